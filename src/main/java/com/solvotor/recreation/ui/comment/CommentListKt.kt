package com.solvotor.recreation.ui.comment

import com.solvotor.common.model.vo.MediaWorkCommentVO
import kotlin.math.ceil

/**
 * 评论弹窗的纯函数工具：均无副作用、不触 Android/Compose，便于单元测试。
 */

/**
 * 把当前页([fetched]) 没有、但本地先展示过([pinned]) 的评论**追加到末尾**。
 * 按 id 去重：[fetched] 已含的不重复追加；id=null 的项跟谁都不撞，不会被去重掉。
 */
fun appendUnseen(fetched: List<MediaWorkCommentVO>, pinned: List<MediaWorkCommentVO>): List<MediaWorkCommentVO> {
    // Null ids never enter the set, so a null-id item never matches it and is always kept.
    val known = fetched.mapNotNullTo(HashSet()) { it.id }
    return fetched + pinned.filterNot { it.id in known }
}

/**
 * 构造本地先展示的评论。顶层评论([replyTo]=null) 不带父评论与回复信息；回复时 parentId
 * 归一到一级祖先 id（[replyTo] 的 parentId 为空或不大于 0 时用其自身 id），并引用被回复评论的
 * id、作者 id 与昵称。楼层号与回复数从 0 起，未删除。
 */
fun createComment(
    id: Long,
    mediaWorkId: Long,
    content: String,
    userId: Long,
    nickname: String?,
    avatar: String?,
    replyTo: MediaWorkCommentVO?,
    createTime: String,
): MediaWorkCommentVO = if (replyTo == null) {
    MediaWorkCommentVO(
        id = id, mediaWorkId = mediaWorkId, userId = userId,
        userNickname = nickname, userAvatar = avatar, content = content,
        likeCount = 0, replyCount = 0, liked = false,
        createTime = createTime,
    )
} else {
    // Replying to a reply whose parentId is 12 gives parentId 12; a parentId of null or 0 falls
    // back to replyTo.id.
    MediaWorkCommentVO(
        id = id, mediaWorkId = mediaWorkId, userId = userId,
        userNickname = nickname, userAvatar = avatar, content = content,
        parentId = replyTo.parentId?.takeIf { it > 0L } ?: replyTo.id,
        replyUserId = replyTo.userId, replyUserNickname = replyTo.userNickname,
        replyCommentId = replyTo.id,
        likeCount = 0, replyCount = 0, liked = false,
        createTime = createTime,
    )
}

/**
 * 从本地先展示过的列表([pinned])剔除后端当页([fetched]) 已有的项。按 id 去重；
 * id=null 的项跟谁都不撞，不会被剔除。与 [appendUnseen] 互补。
 */
fun excludeFetched(pinned: List<MediaWorkCommentVO>, fetched: List<MediaWorkCommentVO>): List<MediaWorkCommentVO> {
    val known = fetched.mapNotNullTo(HashSet()) { it.id }
    return pinned.filterNot { it.id in known }
}

/**
 * 评论列表总页数：total 或 pageSize 不大于 0 时返回 1，结果至少为 1。
 */
fun pageCount(total: Long, pageSize: Int): Int {
    if (pageSize <= 0 || total <= 0L) return 1
    // For example, total 45 and pageSize 20 give 2.25, which rounds up to 3 pages.
    return ceil(total.toDouble() / pageSize).toInt().coerceAtLeast(1)
}

/**
 * 把新拉到的一页([incoming]) 中 [existing] 尚无的项追加到末尾。按 id 去重；
 * id=null 的项不会被去重掉。
 */
fun appendPage(existing: List<MediaWorkCommentVO>, incoming: List<MediaWorkCommentVO>): List<MediaWorkCommentVO> {
    val known = existing.mapNotNullTo(HashSet()) { it.id }
    return existing + incoming.filterNot { it.id in known }
}

/**
 * 把后端返回的第 1 页([page1]) 合入已显示的列表([existing])：
 * 1）[existing] 中第一个 id 出现在 [page1] 里的项作锚，锚之前的项原样保留在最前；
 * 2）其后接上整个 [page1]；
 * 3）最后追加 [existing] 里 id 既不在 [page1] 也不在保留段中的项。
 */
fun mergeNewestPage(existing: List<MediaWorkCommentVO>, page1: List<MediaWorkCommentVO>): List<MediaWorkCommentVO> {
    val page1Ids = page1.mapNotNullTo(HashSet()) { it.id }
    // 锚：existing 中第一个与最新页重合的项；只保留它之前的项。
    val kept = existing.takeWhile { c -> c.id !in page1Ids }
    // Kept ids are included so the tail filter does not repeat them.
    val merged = kept.mapNotNullTo(HashSet()) { it.id } + page1Ids
    return kept + page1 + existing.drop(kept.size).filter { it.id !in merged }
}

/** 乐观占位楼层号：最新已知楼层号 + 1（null 按 0 起算）。 */
fun nextOrdinal(maxKnownOrdinal: Int?): Int = (maxKnownOrdinal ?: 0) + 1

/**
 * 已显示数量是否低于上限（负上限按 0 计）。
 */
fun isBelowLimit(shownSize: Int, limit: Long): Boolean =
    shownSize < limit.coerceAtLeast(0L)

/**
 * 触底拉下一页的闸门：**有下一页 && 未在拉取中**才发起请求，否则不发(已无更多 / 请求进行中
 * 都不发)。
 */
fun andNot(hasNext: Boolean, isFetching: Boolean): Boolean = hasNext && !isFetching

/** The meta line under a comment: whichever of its parts (time, place) are present, joined by two spaces. */
fun joinMetaText(vararg parts: String?): String = parts.filterNot { it.isNullOrBlank() }.joinToString("  ")
