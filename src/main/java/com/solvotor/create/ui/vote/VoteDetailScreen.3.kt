/*
 * Renders a floating reaction-vote control that toggles between a compact collapsed form and a
 * wide expanded panel, and reports the chosen reaction to the caller as an integer index. A single
 * local flag decides which form is shown. Both forms are drawn in one Box, so they share its width
 * and padding. The collapsed form's card and the expanded panel's first reaction both call onClick
 * with 0. The panel's other reactions call onClick with 1, 2 and 3.
 */
package com.solvotor.create.ui.vote

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.solvotor.resource.R
import app.theme.AppColors

// Floating vote button: collapsed it shows an expand handle and a vote card,
// expanded it shows a collapse handle and the four reaction icons.
@Composable
fun VoteFloatingButton(
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit
) {
    // Held with remember, so the flag lasts only while this call stays in composition and starts
    // collapsed each time it re-enters. The two handles are the only writers, setting it to false
    // and true respectively.
    var isExpanded by remember { mutableStateOf(false) }

    // The Box overlays both forms in the same space. TopStart is only the default placement,
    // because the collapsed row sets its own CenterEnd alignment.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_20))
            .padding(bottom = dimensionResource(R.dimen.dp_4)),
        contentAlignment = Alignment.TopStart
    ) {
        // Expanding from End and shrinking towards End makes the panel appear to grow leftward out
        // of the right-hand collapsed button and retract back into it.
        AnimatedVisibility(
            visible = isExpanded,
            modifier = Modifier.fillMaxWidth(),
            enter = expandHorizontally(expandFrom = Alignment.End),
            exit = shrinkHorizontally(shrinkTowards = Alignment.End)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The collapse handle is the only way back to the collapsed form from inside the
                // panel, because choosing a reaction calls onClick but leaves isExpanded true.
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_close),
                    contentDescription = "收起",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_50))
                        .width(dimensionResource(R.dimen.dp_16))
                        .clickable { isExpanded = false }
                )

                Spacer(Modifier.width(dimensionResource(R.dimen.dp_6)))

                // With weight(1f), this panel takes whatever width the Row has left after the 16dp
                // handle and the 6dp spacer.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            AppColors.panelBackground(),
                            androidx.compose.foundation.shape.RoundedCornerShape(
                                dimensionResource(R.dimen.dp_8)
                            )
                        )
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_12),
                            vertical = dimensionResource(R.dimen.dp_6)
                        ),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each section gets an equal weight, so the four split the panel evenly. The
                    // index passed to onClick follows their order here, running 0 to 3.
                    renderSection(
                        icon = R.drawable.icon_masterpiece_wow,
                        label = "燃/神作",
                        modifier = Modifier.weight(1f),
                        onClick = { onClick(0) }
                    )
                    renderSection(
                        icon = R.drawable.icon_heartbreak_cry,
                        label = "虐心",
                        modifier = Modifier.weight(1f),
                        onClick = { onClick(1) }
                    )
                    renderSection(
                        icon = R.drawable.icon_lol_burst,
                        label = "搞笑",
                        modifier = Modifier.weight(1f),
                        onClick = { onClick(2) }
                    )
                    renderSection(
                        icon = R.drawable.icon_mind_blown,
                        label = "脑洞大开",
                        modifier = Modifier.weight(1f),
                        onClick = { onClick(3) }
                    )
                }
            }
        }

        // This is a plain if with no animation. When collapsing, the collapsed row appears at once
        // while the expanded panel is still shrinking, so both are drawn together for the length
        // of the exit animation.
        if (!isExpanded) {
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The handle and the vote card share one CenterEnd row. The card is stretched with
                // FillBounds to a fixed 50dp height and its own wrapped width, and tapping it
                // votes with index 0 without expanding.
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_expand),
                    contentDescription = "展开",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_50))
                        .width(dimensionResource(R.dimen.dp_16))
                        .clickable { isExpanded = true }
                )
                // Collapsed state: click to vote
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_card),
                    contentDescription = "立即投票",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_50))
                        .wrapContentWidth()
                        .clickable { onClick(0) },
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}
