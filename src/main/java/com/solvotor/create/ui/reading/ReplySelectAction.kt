/*
 * Records the chosen reply in the shared selection state, then sets the sheet-visible state to
 * true, and each call overwrites any earlier selection.
 */
package com.solvotor.create.ui.reading

import androidx.compose.runtime.MutableState
import com.solvotor.common.model.vo.DiscussionRespVO

internal class ReplySelectAction(
    private val selectedReply: MutableState<DiscussionRespVO?>,
    private val replySheetVisible: MutableState<Boolean>
) : (DiscussionRespVO) -> Unit {

    override fun invoke(reply: DiscussionRespVO) = onReplySelected(reply)

    fun onReplySelected(target: DiscussionRespVO) {
        selectedReply.value = target
        replySheetVisible.value = true
    }
}
