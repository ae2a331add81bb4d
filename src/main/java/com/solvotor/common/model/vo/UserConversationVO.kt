/*
 * Describes one conversation with a role or story as an immutable value: who it belongs to, how it
 * is shown, its latest message and unread state, and the voice and opening text attached to it.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members; no parameter has
 * a default, so every field must be passed, and all but id and conversationType accept null.
 */
@Keep
data class UserConversationVO(val id: Long,            // 会话ID

                              val conversationType: Int, // 会话类型
                              val roleId: Long?,// 角色ID
                              val storyId: Long?,        // 故事ID
                              val name: String?,         // 会话名称(角色/故事名称)
                              val avatar: String?,       // 会话头像(角色/故事头像)
                              val userId: Long?,// 用户ID
                              val userNickname: String?, // 用户昵称
                              val userAvatar: String?,   // 用户头像
                              val collects: Int?,
                              val isCollect: Boolean?,
                              val unreadCount: Int?,     // 未读消息数
                              val lastMessage: String?,  // 最新消息内容
                              val lastMessageType: Int?, // 最新消息类型
                              val pinned: Boolean?,      // 是否置顶
                              val createTime: String?,   // 创建时间
                              val publishTime: String?,  // 发布时间
                              val remark: String?,       // 备注

                              val prologue: String?,         // 开场白
                              val ttsVoice: VoiceVO?,          // 语音音色

                              val allowOpen: Int?   // 故事是否开放
)
