/*
 * Converts backend value objects into UI gallery models and into a recommend-work response.
 * toAlbumCollect builds a MediaAlbum from a collect response and runs each album entry through
 * toMediaAlbumItem. Entries are dropped when they lack an id or a cover from MediaAlbumHelper.
 * toRecommendMediaWorkResp copies a work field by field, filling cover and certify tag from
 * ordered fallbacks.
 */
package com.solvotor.personal.ui.component

import com.solvotor.common.model.vo.MediaAlbumCollectRespVO
import com.solvotor.common.model.vo.MediaWorkVO
import com.solvotor.common.model.vo.RecommendMediaAlbumVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import media.GalleryMedia
import media.MediaAlbum
import media.MediaAlbumHelper

/**
 * Returns null on a missing id or unresolved cover, so mapNotNull in toAlbumCollect silently skips
 * that entry.
 */
private fun RecommendMediaAlbumVO.toMediaAlbumItem(): GalleryMedia? {
    val id = id ?: return null
    val cover = MediaAlbumHelper.pickCover(albumType, mediaUrl, videoCover) ?: return null
    return GalleryMedia(
        id = id,
        url = cover,
        thumbnailUrl = MediaAlbumHelper.buildThumbnail(mediaUrl, cover),
        isVideo = MediaAlbumHelper.mediaTypeOf(albumType)
    )
}

internal fun MediaAlbumCollectRespVO.toAlbumCollect(): MediaAlbum? {
    // Without a userId the whole album is discarded; a missing nickname or avatar becomes an empty
    // string instead.
    val uid = userId ?: return null
    return MediaAlbum(
        userId = uid,
        userName = userNickname ?: "",
        avatarUrl = userAvatar ?: "",
        tag = officialCertifyName?.trim().orEmpty(),
        items = albums.orEmpty().mapNotNull { it.toMediaAlbumItem() }
    )
}

/** 将 [MediaWorkVO] 映射为 [RecommendMediaWorkRespVO]，封面与标签各取首个非空的候选值。 */
internal fun MediaWorkVO.toRecommendMediaWorkResp(): RecommendMediaWorkRespVO {
    // Only the first element of mediaUrls is tried: with cover "  ", videoCover null and mediaUrls
    // [" ", "b.jpg"], the result is null.
    val resolvedCover = cover?.trim()?.takeIf { it.isNotBlank() }
        ?: videoCover?.trim()?.takeIf { it.isNotBlank() }
        ?: mediaUrls?.firstOrNull()?.trim()?.takeIf { it.isNotBlank() }
    // As with the cover, only the first tag is a candidate; if every candidate is null or blank,
    // certifyTag is null.
    val resolvedTag = certifyTag?.trim()?.takeIf { it.isNotEmpty() }
        ?: officialCertifyName?.trim()?.takeIf { it.isNotEmpty() }
        ?: tags?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
    // All other fields pass through unchanged, including the raw videoCover and tags.
    return RecommendMediaWorkRespVO(
        id = id,
        cover = resolvedCover,
        title = title,
        content = content,
        videoUrl = videoUrl,
        videoCover = videoCover,
        mediaUrls = mediaUrls,
        mediaType = mediaType,
        tags = tags,
        certifyTag = resolvedTag,
        extendTag = extendTag,
        userId = userId,
        userAvatar = userAvatar,
        userNickname = userNickname,
        likeCount = likeCount,
        liked = liked,
        commentCount = commentCount,
        collectCount = collectCount,
        collected = collected,
        followStatus = followStatus,
        createTime = createTime,
        address = address
    )
}
