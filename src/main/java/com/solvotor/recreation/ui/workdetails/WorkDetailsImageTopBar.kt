/*
 * Builds the top bar for the image work details screen: a back icon, the avatar, the nickname with
 * an optional follow chip, and a more icon in one row with no background of its own. The bar holds
 * no state. The caller passes the author data and follow status, and gets every tap back through
 * its lambdas. The chip is shown only when status is non-null and showFollowButton() is true. The
 * chip's label comes from buttonText(), and WorkDetailsImageFollowChip picks its colours and
 * padding by comparing that label with "关注".
 */
package com.solvotor.recreation.ui.workdetails

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.buttonText
import com.solvotor.recreation.ui.videofeed.model.showFollowButton
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage

/**
 * 图文详情页顶部栏
 * 背景透明
 */
@Composable
fun WorkDetailsImageTopBar(
    avatarUrl: String,
    nickname: String,
    status: VideoFeedFollowStatus?,
    onBackClick: () -> Unit,
    onFollowClick: () -> Unit,
    onMoreClick: () -> Unit,
    onAvatarClickAction: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // statusBarsPadding sits before height, so the 56dp row is measured below the status bar inset
    // and the bar's total height is inset plus 56dp; the 16dp horizontal padding comes last,
    // inside that height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(dimensionResource(R.dimen.dp_56))
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back tap goes through debouncedClick and only forwards to onBackClick; navigation is
        // left to the caller.
        Icon(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .debouncedClick { onBackClick() },
            tint = ColorPalette.topBarContent(),
        )

        // This gap and the other fixed gaps are the only spacing, because the row uses
        // Arrangement.Start.
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))

        // 头像
        RoundedImage(
            imageUrl = avatarUrl.ifBlank { null },
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_30))
                .debouncedClick { onAvatarClickAction() },
            placeholderRes = R.drawable.ic_default_head,
            cornerRadius = dimensionResource(R.dimen.dp_18),
        )

        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))

        // 昵称和关注按钮（同一行）
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The inner Row takes all width left over by the icons, and this Text takes what the
            // chip leaves, so a long nickname is cut with an ellipsis on one line while the chip
            // keeps its natural width; a blank nickname shows "用户".
            Text(
                text = nickname.ifBlank { "用户" },
                modifier = Modifier.weight(1f, fill = true),
                color = ColorPalette.topBarContent(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // 关注按钮
            if (status != null && status.showFollowButton()) {
                // The gap is added only together with the chip, so the nickname runs to the edge
                // of its slot when no chip is shown.
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
                // orEmpty guards a null label; an empty label does not equal "关注", so it gets the
                // muted style.
                WorkDetailsImageFollowChip(
                    text = status.buttonText().orEmpty(),
                    onClick = onFollowClick,
                )
            }
        }

        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))

        Icon(
            painter = painterResource(R.drawable.ic_more_white),
            contentDescription = "更多",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .debouncedClick { onMoreClick() },
            tint = ColorPalette.topBarContent(),
        )
    }
}

@Composable
fun WorkDetailsImageFollowChip(
    text: String,
    onClick: () -> Unit,
) {
    // Styling is chosen from the label text alone: "关注" gets the highlight colour and 18dp side
    // padding, while any other text, including an empty one, gets the muted colour and 12dp.
    val isUnFollow = text == "关注"

    val borderColor = if (isUnFollow) ColorPalette.followHighlight() else ColorPalette.followMuted()
    val textColor = if (isUnFollow) ColorPalette.followHighlight() else ColorPalette.followMuted()

    // clip comes before debouncedClick so anything the click draws stays inside the rounded shape;
    // the border uses the same 16dp radius, and padding is applied last so it lies within the
    // tappable area.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
            .border(
                dimensionResource(R.dimen.dp_1),
                borderColor,
                RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
            )
            .debouncedClick { onClick() }
            .padding(
                horizontal = if (isUnFollow) dimensionResource(R.dimen.dp_18) else dimensionResource(R.dimen.dp_12),
                vertical = dimensionResource(R.dimen.dp_2),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            maxLines = 1,
        )
    }
}

/**
 * Renders at 375dp wide on white; the empty avatarUrl exercises the blank-to-null placeholder
 * path.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, widthDp = 375)
@Composable
fun WorkDetailsImageTopBarPreview() {
    WorkDetailsImageTopBar(
        avatarUrl = "",
        nickname = "Mira",
        status = VideoFeedFollowStatus.NOT_FOLLOWED,
        onBackClick = {},
        onFollowClick = {},
        onMoreClick = {},
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, widthDp = 375)
@Composable
fun WorkDetailsImageTopBarFollowedPreview() {
    // Same bar with FOLLOWED, so the chip's appearance can be compared against the NOT_FOLLOWED
    // preview.
    WorkDetailsImageTopBar(
        avatarUrl = "",
        nickname = "Mira",
        status = VideoFeedFollowStatus.FOLLOWED,
        onBackClick = {},
        onFollowClick = {},
        onMoreClick = {},
    )
}
