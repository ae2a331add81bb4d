/*
 * Renders a room's floating vote bar and handles vote-item taps outside of composition. The bar
 * always shows a prompt tied to onStartVoting. After it, the voted flag picks one of two paths: a
 * non-clickable "voted" chip that can list voters, or a clickable "go vote" button that
 * showVoteAction can hide. onVoteItemClick updates the two caller-owned vote states before it
 * notifies onVote, and setVoteBarExpanded writes a Boolean state.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.clickAction
import com.solvotor.ui.widget.CommonLine

// Floating bar shown when a task has ended: prompts to start voting and shows
// either the "voted" chip with the voters or the "go vote" button.
@Composable
fun RoomDetailFloatingTaskVoteBar(
    voted: Boolean,
    showVoteAction: Boolean = true,
    voters: List<TaskSummaryParticipantItem>,
    modifier: Modifier = Modifier,
    onVoteClick: () -> Unit,
    onStartVoting: () -> Unit,
) {

    // The clip comes before background so the fill takes the 6dp rounded corners. The padding
    // comes after background so the inset sits inside the colored area. The end inset (4dp) is
    // smaller than the start inset (12dp), so the trailing chip sits close to the bar's edge.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
            .background(ColorPalette.floatingBarBackground())
            .padding(
                start = dimensionResource(R.dimen.dp_12),
                top = dimensionResource(R.dimen.dp_5),
                end = dimensionResource(R.dimen.dp_4),
                bottom = dimensionResource(R.dimen.dp_5)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The prompt is wired to onStartVoting whatever the voted value is, so tapping it still
        // works after the user has voted.
        Text(
            text = "本次任务完结，请开始投票",
            modifier = Modifier.clickAction(
                onClick = onStartVoting
            ),
            color = ColorPalette.floatingBarText(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
        // showVoteAction is only checked on the not-voted path. When voted is true, the voted chip
        // is shown even if showVoteAction is false.
        if (voted) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                    .background(ColorPalette.votedChipBackground())
                    .padding(
                        start = dimensionResource(R.dimen.dp_12),
                        top = dimensionResource(R.dimen.dp_4),
                        end = dimensionResource(R.dimen.dp_6),
                        bottom = dimensionResource(R.dimen.dp_4)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_vote_white),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_16))
                        .height(dimensionResource(R.dimen.dp_16))
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                Text(
                    text = "已投票",
                    color = ColorPalette.chipContent(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
                // With an empty voters list the chip shows only the icon and label. The divider
                // and both 4dp spacers appear only when an avatar stack follows them.
                if (voters.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    CommonLine(
                        length = dimensionResource(R.dimen.dp_12),
                        lineWidth = dimensionResource(R.dimen.dp_1),
                        color = ColorPalette.chipContent()
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    voteAvatarStack(voters)
                }
            }
        } else {
            // When voted is false and showVoteAction is false, nothing follows the prompt except
            // the 10dp spacer above, which stays as trailing space.
            if (showVoteAction) {
                // clickAction comes before padding, so the tap area covers the padded button and
                // not just its icon and label. The voted chip above has no click handler at all.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                        .background(ColorPalette.voteButtonBackground())
                        .clickAction(
                            onClick = onVoteClick
                        )
                        .padding(
                            start = dimensionResource(R.dimen.dp_14),
                            top = dimensionResource(R.dimen.dp_4),
                            end = dimensionResource(R.dimen.dp_14),
                            bottom = dimensionResource(R.dimen.dp_4)
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_vote_white),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_16))
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(
                        text = "去投票",
                        color = ColorPalette.chipContent(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * Does nothing once voted is true. Otherwise it resets selectedVoteId, records voteId in
 * confirmVoteId, and only then calls onVote, so state readers are updated before the callback
 * runs. A null voteId takes the same path and reaches onVote as null.
 */
fun onVoteItemClick(
    voted: Boolean,
    voteId: Long?,
    onVote: (Long?) -> Unit,
    selectedVoteId: MutableState<Long?>,
    confirmVoteId: MutableState<Long?>
) {
    if (!voted) {
        selectedVoteId.setLongValue(null)
        confirmVoteId.setLongState(voteId)
        onVote.invoke(voteId)
    }
}

/**
 * Writing to the MutableState makes Compose recompose every reader of it. Setting the same value
 * again causes no change that readers would observe.
 */
fun MutableState<Boolean>.setVoteBarExpanded(expanded: Boolean) {
    value = expanded
}
