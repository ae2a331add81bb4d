/*
 * Closed set of effect values: two payload-free finish signals plus data-carrying navigation,
 * cover-image and failure cases.
 */
package com.solvotor.create.ui.room

/**
 * Because the class is sealed, a when over these cases can be exhaustive without an else branch.
 */
sealed class RoomDetailEffect {
    data object FinishAfterDisband : RoomDetailEffect()

    data object FinishAfterSetting : RoomDetailEffect()

    data class NavigateToRoomDetail(
        val roomId: Int,
        val storyId: Int,
    ) : RoomDetailEffect()

    data class OpenRoomCoverImageResult(
        val inputText: String,
        val initialImgUrls: List<String>,
    ) : RoomDetailEffect()

    data class OpenRoomCoverImageCreate(
        val roomTitle: String,
        val storyId: Int,
    ) : RoomDetailEffect()

    data class Failure(val message: String) : RoomDetailEffect()
}
