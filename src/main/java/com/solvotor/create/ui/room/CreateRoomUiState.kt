/*
 * Holds the whole create-room page state as one immutable value: cover details, room text, story
 * type options and choices, member limit, agreement and submit flags, and progress flags for
 * submitting and AI writing. The constructor defaults describe an empty form, and createSample
 * builds fixed sample states from those defaults.
 */
package com.solvotor.create.ui.room

import com.solvotor.resource.R

/**
 * 创建房间页页面状态。
 */
data class CreateRoomUiState(
    val coverImageRes: Int = R.drawable.ic_cover_default,
    val partyCoverImageUrl: String = "",
    val partyCoverState: PartyCoverState = PartyCoverState.Add,
    val coverImageUrl: String = "",
    val coverTitle: String = "--",
    val coverDescription: String = "--",
    val publishDate: String = "--",
    val roomTitle: String = "",
    val roomDescription: String = "",
    val storyTypeOptions: List<String> = RoomTopicConstants.TOPIC_TAGS,
    val selectedStoryTypes: List<String> = emptyList(),
    val storyType: String = "",
    val maxMembers: Int? = null,
    val maxMembersText: String = "请选择",
    val agreementChecked: Boolean = false,
    val canSubmit: Boolean = false,
    val storyId: Int? = null,
    val storySourceType: Int? = null,
    val roomId: Int? = null,
    val isSubmitting: Boolean = false,
    val isAiWriting: Boolean = false
) {
    companion object {
        /**
         * With filled false, the room text, story types, member limit and roomId stay empty and
         * canSubmit is false; with filled true they get sample values, a limit of 4, and canSubmit
         * true.
         */
        fun createSample(filled: Boolean = false): CreateRoomUiState {
            val roomTitle = if (filled) "深夜推理共创房" else ""
            val roomDescription = if (filled) {
                "一起创作悬疑故事，欢迎热爱推理的朋友加入。"
            } else {
                ""
            }
            val storyTypes = if (filled) listOf("悬疑", "推理") else emptyList()
            val maxMembers = if (filled) 4 else null
            // Keeps the label paired with maxMembers: 4 gives "4人", and null gives the same
            // placeholder as the constructor default.
            val maxMembersText = if (filled) "4人" else "请选择"
            val roomId = if (filled) 1 else null
            // Cover title, description and date are the same in both variants, and every field not
            // passed here keeps its default.
            return CreateRoomUiState(
                coverTitle = "《谁在暗说话》",
                coverDescription = "这是一场语言的盛宴，大家紧跟随语言的节奏一起创作...",
                publishDate = "2025年09月",
                roomTitle = roomTitle,
                roomDescription = roomDescription,
                selectedStoryTypes = storyTypes,
                maxMembers = maxMembers,
                maxMembersText = maxMembersText,
                agreementChecked = !filled,
                canSubmit = filled,
                roomId = roomId
            )
        }
    }
}
