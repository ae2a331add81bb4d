package media

/** A user's row in the album lists (looks square, collected albums): who they are and their media tiles. */
data class MediaAlbum(
    val userId: Long,
    val userName: String = "",
    val avatarUrl: String = "",
    val tag: String = "",
    val items: List<GalleryMedia> = emptyList()
)
