package com.solvotor.create.ui.inspiration

import com.solvotor.common.model.dto.RoomDetailDto

fun defaultState(): InspirationUiState = InspirationUiState(
    roomDetail = sampleRoomDetail(),
)

fun sampleRoomDetail(): RoomDetailDto = RoomDetailDto(
    memberList = emptyList(),
    remark = "一起创作一部关于人类首次星际旅行的科幻小说，探索未知宇宙的奥秘宇宙的奥秘宇宙的奥秘宇宙的奥秘宇宙的奥秘",
    status = 5L,
    storyCover = "https://media.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
    storyName = "《谁在瞎说话》- 灵感互动讨论",
    storyCreatorUserNickname = "Mira",
    storyTags = listOf("青春校园", "青春校园", "青春校园"),
    userNickname = "叮当的小卖铺",
    userStatus = 0L,
)

val RoomDetailDto.displayCover: String
    get() = cover?.trim().orEmpty()
        .ifBlank { storyCover?.trim().orEmpty() }

val RoomDetailDto.displayRoomTitle: String
    get() = title?.trim().orEmpty()

val RoomDetailDto.displayRemark: String
    get() = remark?.trim().orEmpty()

val RoomDetailDto.displayStoryName: String
    get() = storyName?.trim().orEmpty()

val RoomDetailDto.storyCoverCandidate: String
    get() = storyCover?.trim().orEmpty()

val RoomDetailDto.displayCreatorNickname: String
    get() = storyCreatorUserNickname?.trim().orEmpty()

val RoomDetailDto.avatarUrls: List<String>
    get() = (memberList ?: emptyList())
        .map { it.avatar?.trim().orEmpty() }

val RoomDetailDto.memberCount: Int
    get() = (memberList ?: emptyList()).size

val RoomDetailDto.tags: List<String>
    get() = (storyTags ?: emptyList())
        .map { it.trim() }
        .filter { it.isNotBlank() }

val RoomDetailDto?.isUserEnrolled: Boolean
    get() = this?.userStatus.let { it == 0L || it == 1L || it == 2L }

val RoomDetailDto?.isUserAccepted: Boolean
    get() = this?.userStatus.let { it == 0L || it == 1L }

/** Cover shown for the room: its own cover, else the story cover. */
fun RoomDetailDto.getCoverImage(): String = displayCover

/** The room's title as shown. */
fun RoomDetailDto.getTitle(): String = displayRoomTitle

/**
 * A room is active until it has ended (status 2). An unknown room counts as active, so the task tab
 * is kept while its detail is still loading.
 */
fun isActiveStatus(dto: RoomDetailDto?): Boolean = dto?.status != 2L

/** Only an enrolled member may end a task. */
fun isEnrolledStatus(dto: RoomDetailDto?): Boolean = dto.isUserEnrolled
