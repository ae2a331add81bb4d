package media

/** One tile of an album: the picture it shows, the smaller one to load first, and whether it plays. */
data class GalleryMedia(
    val id: Long,
    val url: String,
    val thumbnailUrl: String = url,
    val isVideo: Boolean = false,
    val isLocal: Boolean = false
)
