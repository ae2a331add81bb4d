package media

/** How an album entry of the server (albumType 2 = video) becomes the URLs of its tile. */
object MediaAlbumHelper {
    private const val ALBUM_TYPE_VIDEO = 2

    @JvmStatic
    fun isVideo(albumType: Int?): Boolean = albumType == ALBUM_TYPE_VIDEO

    /** The picture of the tile: the video's cover for a video, the image itself otherwise; null when blank. */
    @JvmStatic
    fun resolveCoverUrl(albumType: Int?, mediaUrl: String?, videoCover: String?): String? =
        (if (isVideo(albumType)) videoCover else mediaUrl)?.trim()?.takeIf { it.isNotEmpty() }

    /** The media the tile opens: its own URL, or the tile's picture when it has none. */
    @JvmStatic
    fun resolveCoverImageUrl(mediaUrl: String?, resolvedCoverUrl: String): String =
        mediaUrl?.trim()?.takeIf { it.isNotEmpty() } ?: resolvedCoverUrl

    // The same rules under the names the callers use.
    @JvmStatic fun resolveMediaUrl(albumType: Int?, mediaUrl: String?, videoCover: String?) = resolveCoverUrl(albumType, mediaUrl, videoCover)
    @JvmStatic fun pickCover(albumType: Int?, mediaUrl: String?, videoCover: String?) = resolveCoverUrl(albumType, mediaUrl, videoCover)
    @JvmStatic fun getCoverUrl(albumType: Int?, mediaUrl: String?, videoCover: String?) = resolveCoverUrl(albumType, mediaUrl, videoCover)
    @JvmStatic fun resolveCoverUrl(mediaUrl: String?, resolvedCoverUrl: String) = resolveCoverImageUrl(mediaUrl, resolvedCoverUrl)
    @JvmStatic fun buildThumbnail(mediaUrl: String?, cover: String) = resolveCoverImageUrl(mediaUrl, cover)
    @JvmStatic fun getMediaUrl(mediaUrl: String?, coverUrl: String) = resolveCoverImageUrl(mediaUrl, coverUrl)
    @JvmStatic fun mediaTypeOf(albumType: Int?) = isVideo(albumType)
    @JvmStatic fun getMediaType(albumType: Int?) = isVideo(albumType)
}
