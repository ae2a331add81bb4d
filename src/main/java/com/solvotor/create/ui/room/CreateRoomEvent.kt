package com.solvotor.create.ui.room

/**
 * One-shot events of the create-room page. Sealed, so an exhaustive when must handle all six
 * events or use else.
 */
sealed class CreateRoomEvent {
    data object FinishAfterDisband : CreateRoomEvent()

    data object FinishAfterSetting : CreateRoomEvent()

    data class NavigateToRoomDetail(
        val roomId: Int,
        val storyId: Int,
    ) : CreateRoomEvent()

    data class OpenRoomCoverImageResult(
        val inputText: String,
        val initialImgUrls: List<String>,
    ) : CreateRoomEvent()

    data class OpenRoomCoverImageCreate(
        val roomTitle: String,
        val storyId: Int,
    ) : CreateRoomEvent()

    data class Failure(val message: String) : CreateRoomEvent()
}
