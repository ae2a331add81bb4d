/*
 * Draws the header row of the vote list: a centred title image, plus a tappable "my vote" badge
 * pinned to the right edge that opens MyVoteActivity. invoke forwards to the LazyItemScope
 * extension renderHeader, which builds the layout. The badge's click handler uses a Context that
 * was read during composition and passes it to navigateToMyVote. One instance is shared through
 * the companion.
 */
package com.solvotor.create.ui.vote

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R

/**
 * UI content for "My Vote" header item.
 */
class MyVoteHeaderItem : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        scope.renderHeader()
    }

    @Composable
    private fun LazyItemScope.renderHeader() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = dimensionResource(R.dimen.dp_12)),
        ) {
            // The title is centred in the outer Box on its own and does not account for the badge,
            // so the two can overlap; where they do, the badge is drawn later and sits on top.
            Image(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_40))
                    .align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_title_jing_chuang_chu_lie),
                contentDescription = "精彩出列",
            )
            // The Context is read here, in composable scope, because the clickable lambda runs
            // outside composition and cannot read composition locals itself. It uses this captured
            // value instead.
            val context = LocalContext.current
            // Modifier order matters here. The end padding comes before clickable, so that gap
            // lies outside the touch area and only the badge itself responds to taps.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = dimensionResource(R.dimen.dp_15))
                    .clickable { navigateToMyVote(context) },
                contentAlignment = Alignment.Center,
            ) {
                // matchParentSize sizes the image to the Box without adding to the Box's size. The
                // Box is therefore measured from the Row alone, and the background stretches
                // (FillBounds) to the text and arrow plus their padding.
                Image(
                    modifier = Modifier.matchParentSize(),
                    painter = painterResource(id = R.drawable.my_vote_icon),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                )
                Row(
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_2)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = "我的投票",
                        color = Color.White,
                        fontSize = 12.sp,
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color.White,
                    )
                }
            }
        }
    }

    /**
     * Launching is delegated to MyVoteActivity.launch with the Context captured at composition
     * time.
     */
    private fun navigateToMyVote(context: Context) {
        MyVoteActivity.launch(context)
    }

    companion object {
        @JvmField
        val instance = MyVoteHeaderItem()
    }
}
