/*
 * Draws the home screen's top bar. Two text tabs sit centred, a search icon sits at the end, a
 * volume toggle follows it on the recommend tab, and a vote plaza entry floats at the start. All
 * state arrives as parameters, and every tap goes back out through a callback, so the caller must
 * pass new values for the bar to change. HomeTopTab draws each tab label with its underline.
 */
package com.solvotor.cocreate.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.InspirationRankFloatingEntry

import app.theme.ColorPalette as AppColors

@Composable
fun HomeContainerTopBar(
    selectedTab: HomeContainerFragment.InnerTab,
    volumeOn: Boolean,
    showVotePlaza: Boolean,
    votePlazaTopCovers: List<String>,
    onTabSelected: (HomeContainerFragment.InnerTab) -> Unit,
    onSearchClick: () -> Unit,
    onVolumeClick: () -> Unit,
    onVotePlazaClick: () -> Unit
) {
    // The outer Box fills the width below the status bar and has a fixed height. Its children are
    // stacked on top of each other instead of laid out side by side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(dimensionResource(R.dimen.dp_44))
    ) {
        // All three conditions must hold. An empty cover list hides the entry even when
        // showVotePlaza is true, and the entry never shows on the party tab.
        if (selectedTab == HomeContainerFragment.InnerTab.RECOMMEND && showVotePlaza && votePlazaTopCovers.isNotEmpty()) {
            // This is declared before the inner Box, so the inner Box's tabs and icons draw over
            // it wherever they overlap.
            InspirationRankFloatingEntry(
                votePlazaTopCovers,
                onVotePlazaClick,
                Modifier.align(Alignment.CenterStart),
                true
            )
        }
        // The horizontal padding insets the tabs and icons from the screen edges. The floating
        // entry sits outside this Box and does not get this padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_20))
                .height(dimensionResource(R.dimen.dp_44))
        ) {
            // The tabs are centred in the padded Box on their own, so showing or hiding the volume
            // icon does not move them.
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The click only reports the tab. The highlight moves only once the caller passes
                // the new selectedTab back in.
                HomeTopTab(
                    text = "推荐",
                    selected = selectedTab == HomeContainerFragment.InnerTab.RECOMMEND,
                    onClick = {
                        onTabSelected(HomeContainerFragment.InnerTab.RECOMMEND)
                    }
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_28)))
                HomeTopTab(
                    text = "派对",
                    selected = selectedTab == HomeContainerFragment.InnerTab.PARTY,
                    onClick = {
                        onTabSelected(HomeContainerFragment.InnerTab.PARTY)
                    }
                )
            }
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_search_white),
                    contentDescription = "search",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_24))
                        .debouncedClick { onSearchClick() }
                )
                // The extra spacer and the volume icon appear only on the recommend tab, so the
                // party tab shows the search icon alone.
                if (selectedTab == HomeContainerFragment.InnerTab.RECOMMEND) {
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
                    // The icon only reflects volumeOn. Tapping it calls onVolumeClick and does not
                    // flip the state here.
                    Image(
                        painter = painterResource(
                            id = if (volumeOn) {
                                R.drawable.ic_ai_helper_volume
                            } else {
                                R.drawable.ic_ai_helper_volume_silence
                            }
                        ),
                        contentDescription = "volume",
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_24))
                            .debouncedClick { onVolumeClick() }
                    )
                }
            }
        }
    }
}

@Composable
fun HomeTopTab(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The click modifier comes before the padding, so the tappable area also covers the 4dp
    // horizontal padding.
    Column(
        modifier = Modifier
            .debouncedClick { onClick() }
            .padding(horizontal = 4.dp, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = text,
            color = if (selected) AppColors.selectedTabColor() else AppColors.unselectedTabColor(),
            fontSize = 19.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The underline is always laid out and is only transparent when the tab is not selected.
        // This keeps the tab height the same when the selection changes.
        Box(
            modifier = Modifier
                .width(24.dp)
                .height(2.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(if (selected) AppColors.selectedTabColor() else Color.Transparent)
        )
    }
}
