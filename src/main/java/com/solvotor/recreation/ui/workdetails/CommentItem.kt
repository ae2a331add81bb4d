/*
 * Draws the comment section header as a lazy-list item. The class keeps the comment UI state, and
 * its content extension passes the total comment count to the section title composable, laid out
 * full width with dp_16 padding on every side.
 */
package com.solvotor.recreation.ui.workdetails

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.comment.MediaWorkCommentSectionTitle as sectionTitle
import com.solvotor.resource.R

/**
 * 评论项
 * @param state 评论相关状态
 */
class CommentItem(
    private val state: MediaWorkCommentUiState
) {
    @Composable
    fun LazyItemScope.content() {
        // sectionTitle is an import alias for MediaWorkCommentSectionTitle. The count is read from
        // state.commentTotal on each composition, so a new state object is needed to show a new
        // total.
        sectionTitle(
            commentCount = state.commentTotal,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(id = R.dimen.dp_16),
                    vertical = dimensionResource(id = R.dimen.dp_16),
                )
        )
    }
}
