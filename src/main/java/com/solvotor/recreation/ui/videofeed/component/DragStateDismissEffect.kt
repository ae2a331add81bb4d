/*
 * Resets the given MediaWorkCommentSheetDragState when visible is true, else does nothing; visible
 * is fixed at construction, so each value needs its own instance.
 */
package com.solvotor.recreation.ui.videofeed.component

import com.solvotor.recreation.ui.comment.MediaWorkCommentSheetDragState
import kotlinx.coroutines.CoroutineScope

internal class DragStateDismissEffect(
    private val visible: Boolean,
    private val dragState: MediaWorkCommentSheetDragState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (visible) {
            dragState.reset()
        }
    }
}
