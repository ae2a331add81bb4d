/*
 * Selecting a reply stores it in shared Compose state and then flags the panel open, so observers
 * recompose.
 */
package com.solvotor.create.ui.vote

import androidx.compose.runtime.MutableState

import com.solvotor.common.model.vo.DiscussionRespVO

class ReplySelectListener(
    private val discussion: MutableState<DiscussionRespVO?>,
    private val panelOpen: MutableState<Boolean>
) {
    fun onReplySelected(target: DiscussionRespVO) {
        discussion.value = target
        panelOpen.value = true
    }
}
