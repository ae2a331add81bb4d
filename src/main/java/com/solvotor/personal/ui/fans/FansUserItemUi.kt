package com.solvotor.personal.ui.fans

/**
 * 粉丝/关注列表中的单个用户项 UI 数据
 *
 * 包含用户ID、头像URL、昵称以及关注关系。
 */
data class FansUserItemUi(
    val id: String,
    val avatarUrl: String,
    val nickname: String,
    val relation: FollowRelation,
)
