package com.solvotor.recreation.ui.images

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.solvotor.common.model.vo.MediaAlbumVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.model.vo.UseInfoVO
import media.MediaAlbumHelper

/**
 * 图片卡片的资源解析兜底：
 * 1) 图片作品优先取 mediaUrls 首图；
 * 2) mediaUrls 为空时退到 cover；
 * 3) 视频作品优先 videoCover 作为 cover，兜底再退 cover；
 * 4) tags 为空或仅空白时，firstTag 固定为 null。
 */
internal fun RecommendMediaWorkRespVO.withResolvedCover(): RecommendMediaWorkRespVO {
    // Any mediaType value other than 2 takes the image path.
    val resolvedCover = if (mediaType != 2) {
        mediaUrls?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
            ?: cover?.trim()?.takeIf { it.isNotEmpty() }
    } else {
        videoCover?.trim()?.takeIf { it.isNotEmpty() }
            ?: cover?.trim()?.takeIf { it.isNotEmpty() }
    }
    // Only the first tag is checked; if it is blank, firstTag becomes null even when later tags
    // have text.
    val resolvedTag = tags?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
    return copy(cover = resolvedCover, extendTag = resolvedTag)
}

/**
 * 将 Int 格式化为更适合 UI 展示的字符串（例如 1.2w）。
 */
fun Int.formatCount(): String {
    if (this < 10000) return this.toString()
    // Example: 12345 gives 1.2345, formatted "1.2", so "1.2w"; 20000 gives "2.0", trimmed to "2",
    // so "2w".
    val w = this / 10000.0
    // 保留 1 位小数，去掉多余的 0
    val s = String.format("%.1f", w).trimEnd('0').trimEnd('.')
    return "${s}w"
}

/**
 * 创建占位相册列表。
 *
 * 注意：默认 `hasVideo = false`，不携带真实 `mediaAlbumId`。
 */
fun createPlaceholderAlbums(count: Int = 5): List<PersonalImagesAlbumUiModel> {
    // Ids are positional, 1 through count; a count of 0 gives an empty list.
    return List(count) { index ->
        PersonalImagesAlbumUiModel(
            id = (index + 1).toLong(),
            mediaUrl = "",
            coverUrl = "",
            isVideo = false
        )
    }
}

/**
 * 解析传入的 JSON 字符串，生成对应的照片集 `PersonalImagesAlbumUiModel` 列表。
 *
 * @param urls 照片集列表的 JSON 字符串
 * @return 解析得到的照片集列表，为空或解析失败时返回空列表
 */
fun parseAlbums(urls: String?): List<PersonalImagesAlbumUiModel> {
    val jsonText = urls?.takeIf { it.isNotBlank() } ?: return emptyList()
    // Any parse failure, or a null result, falls back to an empty list.
    return runCatching {
        val type = object : TypeToken<List<PersonalImagesAlbumUiModel>>() {}.type
        GsonUtils.fromJson<List<PersonalImagesAlbumUiModel>>(jsonText, type)
    }.getOrNull() ?: emptyList()
}

/**
 * 将 `UseInfoVO.officialCertifyName` 可选值转换为非空字符串。
 *
 * @return 若 `officialCertifyName` 为 `null`，返回空字符串；否则返回去除首尾空白的字符串。
 */
fun UseInfoVO.certifyNameOrEmpty(): String {
    // A name of only whitespace also becomes empty.
    return officialCertifyName?.trim().orEmpty()
}

/**
 * 将服务端 `MediaAlbumVO` 映射为 UI 模型 `PersonalImagesAlbumUiModel`。
 *
 * 规则：
 * - `id` 是必填字段：为空时丢弃该条数据；
 * - 封面 URL 通过 `MediaAlbumHelper.resolveCoverUrl()` 计算，为空时丢弃该条数据；
 * - `hasVideo` 通过 `MediaAlbumHelper.isVideo()` 计算。
 */
internal fun MediaAlbumVO.toAlbumItem(): PersonalImagesAlbumUiModel? {
    val safeId = id ?: return null
    val coverUrl = MediaAlbumHelper.resolveCoverUrl(
        albumType = albumType,
        mediaUrl = mediaUrl,
        videoCover = videoCover
    ) ?: return null
    return PersonalImagesAlbumUiModel(
        id = safeId,
        mediaUrl = coverUrl,
        coverUrl = MediaAlbumHelper.resolveCoverImageUrl(mediaUrl = mediaUrl, resolvedCoverUrl = coverUrl),
        isVideo = MediaAlbumHelper.isVideo(albumType)
    )
}

internal const val stable: Int = 2
