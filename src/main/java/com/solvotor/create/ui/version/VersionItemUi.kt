package com.solvotor.create.ui.version

/**
 * UI 版本数据模型
 */
data class VersionItemUi(
    val id: String,                   // 版本ID
    val versionNumber: String,        // 版本号
    val versionNum: Long,             // 数字版本号
    val dateText: String,             // 日期文本
    val description: String,          // 版本描述
    val chapterId: Long? = null,      // 章节ID（如果有）
    val detailContent: String,        // 详细内容
    val coCreatorAvatars: List<String> = emptyList(), // 协作者头像列表
    val isLatest: Boolean             // 是否为最新版本
)
