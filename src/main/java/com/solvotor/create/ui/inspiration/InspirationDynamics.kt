/*
 * Gives each room dynamic one of five fixed card sizes and supplies display accessors for
 * RoomDynamicVO that tolerate null fields. pickSizeForNumber and pickSizeForDynamic both hash a
 * string with hashString and use the remainder as an index into sizeTable, so an equal string
 * always gets the same size. sampleDynamics builds two fixed records.
 */
package com.solvotor.create.ui.inspiration

import com.solvotor.common.model.vo.RoomDynamicVO
import kotlin.random.Random

private val sizeTable = intArrayOf(130, 162, 178, 198, 220)

/**
 * With no argument, each call draws a new random number, so the size returned is random too.
 */
fun pickSizeForNumber(number: Int = Random.nextInt()): Int {
    val hash = hashString(number.toString())
    // The hash is never negative, so the remainder is 0 to 4; for example, a hash of 12 gives
    // index 2, which is 178.
    return sizeTable[hash % sizeTable.size]
}

// FNV-1a over the characters, then an integer avalanche mix; result is non-negative.
private fun hashString(value: String): Int {
    var hash = -0x7EE3623B
    for (char in value) {
        hash = hash xor char.code
        hash *= 0x01000193
    }
    hash = hash xor (hash ushr 16)
    hash *= 2146121005
    hash = hash xor (hash ushr 15)
    hash *= -2073252167
    hash = hash xor (hash ushr 16)
    // Clearing the sign bit keeps the index into sizeTable from going negative.
    return hash and Int.MAX_VALUE
}

fun sampleDynamics(): List<RoomDynamicVO> = listOf(
    RoomDynamicVO(
        1L,
        1L,
        1L,
        "圣诞笑声",
        "https://media.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
        "IMAGE",
        "音乐节最舒展的焦点",
        "音乐节最舒展的焦点",
        "https://media.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
        "https://media.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
        323,
        23,
        true,
        null
    ),
    RoomDynamicVO(
        2L,
        2L,
        2L,
        "圣诞笑声",
        "https://media.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
        "IMAGE",
        "音乐节最舒展的焦点",
        "音乐节最舒展的焦点",
        "https://media.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
        "https://media.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
        3230,
        238090,
        true,
        null
    )
)

fun RoomDynamicVO.pickSizeForDynamic(): Int {
    val hash = hashString(stableId)
    return sizeTable[hash % sizeTable.size]
}

/**
 * When id is null, the object's hashCode() is used, so the size then follows that value.
 */
val RoomDynamicVO.stableId: String
    get() = id?.toString().orEmpty().ifBlank { hashCode().toString() }

val RoomDynamicVO.isVideo: Boolean
    get() = type == "VIDEO"

val RoomDynamicVO.displayNickname: String
    get() = userNickname?.trim().orEmpty().ifBlank { "匿名用户" }

val RoomDynamicVO.avatarUrl: String
    get() = userAvatar?.trim().orEmpty()

/**
 * Without a video cover, the first comma-separated media URL is used, so "a.jpg, b.jpg" gives
 * "a.jpg".
 */
val RoomDynamicVO.coverUrl: String
    get() = videoCover?.trim().orEmpty()
        .ifBlank { mediaUrls?.split(",")?.firstOrNull()?.trim().orEmpty() }

val RoomDynamicVO.displayTitle: String
    get() = title?.trim().orEmpty()
        .ifBlank { content?.trim().orEmpty() }
        .ifBlank { "未命名动态" }

/**
 * A null liked counts as not liked.
 */
val RoomDynamicVO.isLiked: Boolean
    get() = liked == true

val RoomDynamicVO.likeCountValue: Int
    get() = likeCount ?: 0
