package app.recreation.ui

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO

/** Cover height (dp) of a work card in the two-column feeds: video covers stand taller than images. */
object RecreationItemSizer {
    private const val IMAGE_COVER_HEIGHT = 180
    private const val VIDEO_COVER_HEIGHT = 230

    fun estimatedWorkItemHeightDp(vo: RecommendMediaWorkRespVO): Int =
        if (vo.mediaType == 2) VIDEO_COVER_HEIGHT else IMAGE_COVER_HEIGHT
}
