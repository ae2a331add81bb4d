/*
 * Two composables: a clickable recommendation carousel page, and an overlapping row of member
 * avatars. HotCarouselPage stacks a fixed-size cover card at the top end over a text column.
 * MemberAvatarGroup builds an avatar summary from the member list, caches it, then draws up to
 * five avatars that each overlap the one before.
 */
package com.solvotor.create.ui.recommend

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.UserRoomMemberRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.AvatarImage
import theme.AppColors


@Composable
fun HotCarouselPage(item: RecommendBannerItem, onClick: () -> Unit = {}) {
    // apply makes AppColors the receiver, so cardBackgroundColor() and primaryTextColor() below
    // resolve as its members without a qualifier.
    AppColors.apply {
        // The whole page is one click target, so a tap on the cover, title or go image all run the
        // same onClick.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = onClick)
        ) {
            // The cover card has a fixed size and is pinned to the top end of the page, while the
            // text column below fills the page; the column's large end padding keeps the text from
            // running under this card.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = dimensionResource(id = R.dimen.dp_10))
                    .width(dimensionResource(id = R.dimen.dp_60))
                    .height(dimensionResource(id = R.dimen.dp_78))
                    .background(cardBackgroundColor(), RoundedCornerShape(dimensionResource(id = R.dimen.dp_8)))
            ) {
                // The same default cover drawable is shown while loading and on failure or error,
                // so the card never shows empty space.
                AvatarImage.RoundedImage(
                    modifier = Modifier.fillMaxSize(),
                    radius = dimensionResource(id = R.dimen.dp_8),
                    imgUrl = item.coverUrl2,
                    contentScale = ContentScale.Crop,
                    drawFail = R.drawable.ic_cover_default,
                    drawError = R.drawable.ic_cover_default,
                    drawLoading = R.drawable.ic_cover_default
                )
            }
            // Declared after the cover box, so Box draws this column on top of the cover wherever
            // the two overlap.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_12),
                        top = dimensionResource(id = R.dimen.dp_12),
                        end = dimensionResource(id = R.dimen.dp_80),
                        bottom = dimensionResource(id = R.dimen.dp_12)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.img_soul_encounter),
                    contentDescription = "灵魂奇遇之",
                    modifier = Modifier.size(
                        dimensionResource(id = R.dimen.dp_80),
                        dimensionResource(id = R.dimen.dp_19)
                    )
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_2)))
                // The title is capped at two lines with an ellipsis, so a long title cannot push
                // the go image off the page.
                Text(
                    text = item.title2,
                    color = primaryTextColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The weighted spacer takes all the height left in the column, which pins the go
                // image to the bottom padding edge.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.icon_hot_go),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_68))
                        .height(dimensionResource(id = R.dimen.dp_30))
                )
            }
        }
    }
}

/**
 * Only list, memberCount, onlineCount, avatarSize, borderWidth and borderColor are read in this
 * body.
 */
@Composable
fun MemberAvatarGroup(
    list: List<UserRoomMemberRespVO>,
    memberCount: Int,
    onlineCount: Int,
    avatarSize: Dp,
    avatarSpacing: Dp,
    avatarRadius: Dp,
    backgroundColor: Color,
    elevation: Dp,
    borderWidth: Dp,
    borderColor: Color
) {
    // Cached by remember and keyed on all three inputs, so the summary is rebuilt only when one of
    // them changes, not on every recomposition.
    val display = remember(list, memberCount, onlineCount) {
        list.toAvatarSummary(memberCount, onlineCount)
    }
    
    // Caps the row at five avatars; with fewer, all are shown, and with none the Box below gets
    // zero width.
    val avatars = display.visibleAvatars2.take(5)
    
    // Each avatar overlaps the previous one by a third of its size
    val visibleWidth = avatarSize - avatarSize / 3
    
    // offset does not change the measured size, so this Box is given the full width of the
    // overlapping row to keep later avatars inside its bounds.
    Box(
        modifier = Modifier
            .height(avatarSize)
            .width(if (avatars.isEmpty()) 0.dp else avatarSize + visibleWidth * (avatars.size - 1))
    ) {
        // Box draws its children in order, so each later avatar is drawn over the right-hand part
        // of the one before it. Example with avatarSize 30.dp: visibleWidth is 20.dp, the offsets
        // are 0, 20, 40, 60 and 80.dp, and the fifth avatar ends at 110.dp, which matches the Box
        // width of 30 + 20 × 4.
        avatars.forEachIndexed { index, avatarUrl ->
            val offsetDp = visibleWidth * index
            
            // clip comes before border, so the image is cut to a circle and the border is drawn on
            // that same circle. The size is set before the offset, so every avatar keeps its full
            // avatarSize.
            AvatarImage.RoundedImage(
                modifier = Modifier
                    .size(avatarSize)
                    .offset(x = offsetDp)
                    .clip(CircleShape)
                    .border(borderWidth, borderColor, CircleShape),
                imgUrl = avatarUrl,
                radius = avatarSize,
                contentScale = ContentScale.Crop,
                drawFail = R.drawable.ic_default_head,
                drawLoading = R.drawable.ic_default_head,
                drawError = R.drawable.ic_default_head
            )
        }
    }
}
