package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @描述: 推荐作品详情
 */
@Keep
data class RecommendWorkDetailRespVO(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("type")
    val type: Int? = null, // 作品类型
    @SerializedName("name")
    val name: String? = null, // 作品名
    @SerializedName("cover")
    val cover: String? = null, // 封面图片
    @SerializedName("userId")
    val userId: Long? = null, // 作者ID
    @SerializedName("nickname")
    val nickname: String? = null, // 作者昵称
    @SerializedName("avatar")
    val avatar: String? = null, // 作者头像
    @SerializedName("views")
    val views: Long? = null, // 阅读量
    @SerializedName("heats")
    val heats: Long? = null, // 热度
    @SerializedName("collects")
    val collects: Long? = null, // 收藏量
    @SerializedName("remark")
    val remark: String? = null, // 作品介绍
    @SerializedName("prologue")
    val prologue: String? = null, // 引子
    @SerializedName("isCollect")
    val isCollect: Boolean? = null, // 是否被用户收藏
    @SerializedName("hasReadEnough")
    val hasReadEnough: Boolean? = null, // 用户是否已经阅读足够时长
    @SerializedName("publishTime")
    val publishTime: String? = null, // 上传时间
    @SerializedName("ttsVoice")
    val ttsVoice: AiUserTtsVoiceDTO? = null, // 播报声音
    @SerializedName("roleList")
    val roleList: List<StoryRoleInfo>? = null, // 角色列表
    @SerializedName("tags")
    val tags: List<String>? = null, // 作品标签列表
)
