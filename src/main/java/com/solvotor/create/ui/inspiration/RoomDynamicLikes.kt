/*
 * Returns a new list in which items matching likeId get the new like state; updateLike only
 * delegates.
 */
package com.solvotor.create.ui.inspiration

import com.solvotor.common.model.vo.RoomDynamicVO

fun List<RoomDynamicVO>.updateLike(
    likeId: Long,
    isLike: Boolean,
    likeCount: Int?
): List<RoomDynamicVO> {
    return withLikeState(likeId, isLike, likeCount)
}

fun List<RoomDynamicVO>.withLikeState(
    likeId: Long,
    isLike: Boolean,
    likeCount: Int? = null
): List<RoomDynamicVO> {
    return mapTo(ArrayList(size)) { item ->
        if (item.id == likeId) {
            // A given likeCount is used as is; otherwise the count moves by one and is floored at
            // zero, e.g. null unliked gives 0, 5 liked gives 6.
            val nextCount = likeCount ?: ((item.likeCount ?: 0) + if (isLike) 1 else -1).coerceAtLeast(0)
            item.copy(likeCount = nextCount, liked = isLike)
        } else {
            item
        }
    }
}
