/*
 * Draws a reading-screen vote control that switches between a collapsed vote card and an animated
 * panel of reaction buttons, and adds small helpers for discussion taps and vote-sheet state. The
 * switch uses one remembered boolean. ReadingVoteButton creates it, isVoteExpanded reads it,
 * expandVote writes true through setBooleanState, and the close icon writes false through
 * setPanelVisible2. The discussion helpers pass their arguments unchanged to other functions or
 * check simple conditions before changing state or calling callbacks.
 */
package com.solvotor.create.ui.reading

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

// Collapsed: shows the vote card; expanded: shows the reaction buttons with a close icon.
@Composable
fun ReadingVoteButton(
    index: Int,
    onVote: () -> Unit
) {
    // The state is remembered at this call site, so it survives recomposition but goes back to
    // collapsed (false) when the button leaves composition.
    val voteExpanded = remember { mutableStateOf(false) }
    // Both states sit in this Box, which has a fixed height from a dimension resource, so
    // switching between them does not change the row height.
    Box(
        modifier = Modifier.height(dimensionResource(R.dimen.dp_44)),
        contentAlignment = Alignment.Center
    ) {
        // Because expand and shrink both use the End edge, the panel seems to unfold from the side
        // where the collapsed card was.
        AnimatedVisibility(
            visible = isVoteExpanded(voteExpanded),
            enter = expandHorizontally(expandFrom = Alignment.End),
            exit = shrinkHorizontally(shrinkTowards = Alignment.End)
        ) {
            Row(
                modifier = Modifier
                    .background(
                        color = ColorPalette.panelBackground(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_8),
                        vertical = dimensionResource(R.dimen.dp_4)
                    ),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Hiding goes through setPanelVisible2 on the same state that the collapsed branch
                // below reads, so closing the panel brings the card row back.
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_close),
                    contentDescription = "收起",
                    modifier = Modifier
                        .size(16.dp)
                        .debouncedClick {
                            setPanelVisible2(voteExpanded, false)
                        }
                )
                showReplyActionButton(R.drawable.icon_masterpiece_wow, "燃") {}
                showReplyActionButton(R.drawable.icon_heartbreak_cry, "虐心") {}
                showReplyActionButton(R.drawable.icon_lol_burst, "搞笑") {}
                showReplyActionButton(R.drawable.icon_mind_blown, "脑洞") {}
            }
        }
        // This branch is not animated. While the panel's exit animation runs, the card row is
        // already back and centred in the same Box, so the two can overlap briefly.
        if (!isVoteExpanded(voteExpanded)) {
            Row(
                modifier = Modifier
                    .debouncedClick {
                        // A tap on the row only expands the panel. The card image inside has its
                        // own handler, which calls onVote.
                        expandVote(voteExpanded)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_expand),
                    contentDescription = "展开",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_44))
                        .width(dimensionResource(R.dimen.dp_16))
                )
                // wrapContentWidth gives the card the drawable's natural width, and FillBounds
                // stretches the image to the fixed resource height.
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_card),
                    contentDescription = "投票",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_44))
                        .wrapContentWidth()
                        .debouncedClick {
                            invokeAction(onVote)
                        },
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}

/**
 * When this runs during composition, reading value subscribes the caller, so a later write
 * triggers recomposition.
 */
fun isVoteExpanded(state: MutableState<Boolean>) = state.value

fun expandVote(state: MutableState<Boolean>) {
    setBooleanState(state, true)
}

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * These ignore functions have empty bodies, so calling them does nothing.
 */
fun ignoreVoteDismiss() {}

fun ignoreClickAction() {}

fun invokeAction(action: () -> Unit) {
    action()
}

fun ignoreAction() {}

fun ignoreTapAction() {}

const val maxInputLines = 10

/**
 * The three states go to resetExpandState in the same order. Any reset behaviour is defined there.
 */
fun handleVoteStates(
    voteSheetOpen: MutableState<Boolean>,
    expandedDiscussionId: MutableState<Int>,
    voteExpanded: MutableState<Boolean>
) {
    resetExpandState(voteSheetOpen, expandedDiscussionId, voteExpanded)
}

fun ignoreIdChange(id: Long) {}

fun handleDiscussionTap(
    isMockMode: Boolean,
    displayComments: List<DiscussionRespVO>,
    currentCommentPage: Int,
    pageSize: Int,
    item: DiscussionRespVO,
    loadCommentsPage: (Long) -> Unit,
    openVoteSheet: MutableState<Boolean>,
    currentPage: MutableState<Int>
) {
    // All eight arguments are passed unchanged. Note that openVoteSheet here is a MutableState.
    handleItemTap(
        isMockMode, displayComments, currentCommentPage, pageSize, item,
        loadCommentsPage, openVoteSheet, currentPage
    )
}

fun ignoreIdSelected(id: Long) {}

fun handleDiscussionLongPress(
    displayComments: List<DiscussionRespVO>,
    currentCommentPage: Int,
    pageSize: Int,
    openVoteSheet: Boolean,
    item: DiscussionRespVO,
    loadCommentsPage: (Long) -> Unit,
    currentPage: MutableState<Int>,
    optionCrads: MutableState<Boolean>
) {
    // Unlike the tap handler, openVoteSheet is a plain Boolean here and comes before item, so
    // check the argument order when editing either function.
    advancePage(
        displayComments, currentCommentPage, pageSize,
        openVoteSheet, item, loadCommentsPage, currentPage, optionCrads
    )
}

fun ignoreIdPair(id1: Long, id2: Long?) {}

fun setVoteVisibleIfValid(
    item: DiscussionRespVO,
    openVoteSheet: Boolean,
    target: MutableState<Boolean>
) {
    // Both checks must pass, and this function never writes false. For example, if the id is 5 but
    // openVoteSheet is false, target is left as it was.
    if (item.id != null && openVoteSheet) {
        setSheetOpen(target, true)
    }
}

fun dispatchVoteAction(
    openVoteSheet: Boolean,
    onOpenVoteCard: (DiscussionRespVO) -> Unit,
    item: DiscussionRespVO,
    onVoteIntent: () -> Unit
) {
    // Exactly one callback runs. When the flag is true, onOpenVoteCard gets the item; when it is
    // false, onVoteIntent runs and gets no item.
    if (openVoteSheet) {
        onOpenVoteCard(item)
    } else {
        onVoteIntent()
    }
}
