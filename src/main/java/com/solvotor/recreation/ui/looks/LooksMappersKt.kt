/*
 * Converts beauty-square responses into MediaAlbum display models and builds placeholder albums.
 * toLooksItem runs toAlbumItem on each nested album and keeps only the items that map. It returns
 * null when no item is left, so a user with nothing displayable produces no album.
 */
package com.solvotor.recreation.ui.looks

import com.solvotor.common.model.vo.BeautySquareRespVO
import com.solvotor.common.model.vo.RecommendMediaAlbumVO
import media.GalleryMedia
import media.MediaAlbum
import media.MediaAlbumHelper

/**
 * 生成占位用的模拟 MediaAlbum 列表，每项包含 5 个空内容的 GalleryMedia
 */
fun createSampleItems(count: Int = 2): List<MediaAlbum> {
    // Ids follow index*10+imageIndex, so the album at index 1 gets media ids 10 to 14 and userId
    // 2.
    return List(count) { index ->
        MediaAlbum(
            userId = (index + 1).toLong(),
            userName = if (index == 0) "张子涵" else "星星",
            avatarUrl = "",
            tag = if (index == 0) "影视美术" else "",
            items = List(5) { imageIndex ->
                GalleryMedia(
                    id = (index * 10 + imageIndex).toLong(),
                    url = "",
                    thumbnailUrl = "",
                    isVideo = false,
                )
            }
        )
    }
}

private fun RecommendMediaAlbumVO.toAlbumItem(): GalleryMedia? {
    val key = this.id ?: return null
    // A null resolved URL drops this media item; the cover is derived from the raw mediaUrl and
    // the resolved url.
    val url = MediaAlbumHelper.resolveMediaUrl(albumType, mediaUrl, videoCover) ?: return null
    return GalleryMedia(
        id = key,
        url = url,
        thumbnailUrl = MediaAlbumHelper.resolveCoverUrl(mediaUrl, url),
        isVideo = MediaAlbumHelper.isVideo(albumType)
    )
}

fun BeautySquareRespVO.toLooksItem(): MediaAlbum? {
    val idLong = this.userId ?: return null

    // Null albums count as empty, and mapNotNull skips entries lacking an id or URL.
    val albumItems = (this.albums ?: emptyList()).mapNotNull { album ->
        album.toAlbumItem()
    }
    if (albumItems.isEmpty()) return null
    // A missing name or avatar becomes an empty string, and the certification name is trimmed.
    return MediaAlbum(
        userId = idLong,
        userName = userNickname.orEmpty(),
        avatarUrl = userAvatar.orEmpty(),
        tag = officialCertifyName?.trim().orEmpty(),
        items = albumItems,
    )
}
