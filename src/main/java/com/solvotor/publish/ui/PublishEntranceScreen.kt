/*
 * Builds the publish entry page in Compose: a backdrop image with a close icon at the top and,
 * anchored to the bottom, a stack of entry cards. PublishEntranceScreen only lays these out and
 * hands each of its click lambdas to one element, so navigation stays with the caller.
 * ImageWorksEntranceCard is the large image-backed card whose second line depends on isCertified.
 * SolidEntranceCard is a reusable plain card used three times with different text and sizes,
 * taking its height as a dimension resource ID.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.tappableElement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.BackgroundBox

import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource

import app.theme.ColorPalette

/**
 * The whole card triggers onImageWorksClick. When isCertified is false, the subtitle is replaced
 * by a certification badge with its own click handler for onCertificationClick, nested inside the
 * card's clickable area. The image uses FillBounds, so it is stretched to the card's full width
 * and fixed height rather than keeping the drawable's proportions.
 */
@Composable
fun ImageWorksEntranceCard(
    isCertified: Boolean,
    onImageWorksClick: () -> Unit,
    onCertificationClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val hazeState = remember { HazeState() }
    val cornerRadius = dimensionResource(R.dimen.dp_28)
    val cardModifier = modifier
        .fillMaxWidth()
        .height(dimensionResource(R.dimen.dp_112))
        .debouncedClick(onClick = onImageWorksClick)

    Box(
        modifier = cardModifier,
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.ic_image_works_entrance),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .hazeSource(hazeState),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    end = dimensionResource(R.dimen.dp_20)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text column whatever width the unweighted arrow box leaves, so
            // long text wraps instead of pushing the arrow out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "发布你的影像作品",
                    color = ColorPalette.titleColor(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
                if (isCertified) {
                    Text(
                        text = "分享才华、收获认可",
                        color = ColorPalette.subtitleColor(),
                        fontSize = 14.sp
                    )
                } else {
                    // Width follows from the fixed height through aspectRatio: if the height
                    // resource resolves to 32dp, the badge is 32 × 3.1875 = 102dp wide.
                    Image(
                        painter = painterResource(R.drawable.ic_certification),
                        contentDescription = "去认证",
                        modifier = Modifier
                            .height(dimensionResource(R.dimen.dp_32))
                            .aspectRatio(3.1875f)
                            .debouncedClick(onClick = onCertificationClick),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
            BackgroundBox(
                modifier = Modifier.size(dimensionResource(R.dimen.dp_28)),
                color = ColorPalette.iconBackground(),
                cornerRadius = dimensionResource(R.dimen.dp_14)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_works_entrance_arrow),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * height is a dimension resource ID, not a dp value, because it goes straight into
 * dimensionResource; an arbitrary Int fails that lookup. horizontalPadding sets only the end
 * padding, and the start padding stays dp_16. Its default can call dimensionResource because
 * default arguments of a composable are evaluated inside the composable call.
 */
@Composable
fun SolidEntranceCard(
    title: String,
    subtitle: String,
    titleSize: TextUnit,
    subtitleSize: TextUnit,
    height: Int,
    horizontalPadding: Dp = dimensionResource(R.dimen.dp_16),
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Order matters: clip comes before background so the fill gets rounded corners. The click
    // handler and background come before padding, so the padded margin is both filled and
    // clickable.
    Row(
        modifier = modifier
            .height(dimensionResource(height))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .background(ColorPalette.cardBackground())
            .debouncedClick(onClick = onClick)
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                end = horizontalPadding
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = ColorPalette.titleColor(),
                fontSize = titleSize,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
            Text(
                text = subtitle,
                color = ColorPalette.subtitleColor(),
                fontSize = subtitleSize
            )
        }
        Image(
            painter = painterResource(R.drawable.ic_works_entrance_arrow),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_24))
        )
    }
}

/**
 * The Box draws its children in order, so the backdrop lies underneath and the close icon and card
 * column sit over it. Each click lambda is passed unchanged to exactly one element, and
 * isCertified reaches only ImageWorksEntranceCard.
 */
@Composable
fun PublishEntranceScreen(
    isCertified: Boolean,
    onCloseClick: () -> Unit,
    onImageWorksClick: () -> Unit,
    onCertificationClick: () -> Unit,
    onInspirationClick: () -> Unit,
    onRoleClick: () -> Unit,
    onStoryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground()),
        contentAlignment = Alignment.TopStart
    ) {
        // FillWidth plus a 375:812 ratio makes the backdrop as wide as the screen and 812/375
        // times as tall; for example, a 390dp width gives about 844.5dp.
        Image(
            painter = painterResource(R.drawable.bg_publish_entrance),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(375f / 812f)
                .align(Alignment.TopCenter),
            contentScale = ContentScale.FillWidth
        )

        // statusBarsPadding comes before the extra padding, so the icon sits below the status bar.
        // The click handler is applied after size, so only the icon's own box takes taps, not the
        // padding around it.
        Image(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = "关闭",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(
                    top = dimensionResource(R.dimen.dp_12),
                    end = dimensionResource(R.dimen.dp_16)
                )
                .size(dimensionResource(R.dimen.dp_24))
                .debouncedClick(onClick = onCloseClick)
        )

        // Less bottom padding when a tappable navigation bar is present
        val tappableBottom = WindowInsets.tappableElement.getBottom(LocalDensity.current)
        // Holds a resource ID, not a size, and is resolved in the Column's padding below.
        // getBottom returns pixels for the current density, and only whether it is above zero is
        // used.
        val bottomPadding = if (tappableBottom > 0) R.dimen.dp_10 else R.dimen.dp_36

        // navigationBarsPadding already lifts the column above the navigation bar, and
        // bottomPadding is added on top of that inset. spacedBy puts the gap only between the
        // three rows.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(
                    start = dimensionResource(R.dimen.dp_20),
                    end = dimensionResource(R.dimen.dp_20),
                    bottom = dimensionResource(bottomPadding)
                ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
            horizontalAlignment = Alignment.Start
        ) {
            ImageWorksEntranceCard(
                isCertified = isCertified,
                onImageWorksClick = onImageWorksClick,
                onCertificationClick = onCertificationClick
            )
            // This is the only card given a wider end padding; the two cards below keep the
            // default.
            SolidEntranceCard(
                title = "创建灵感派对",
                subtitle = "寻找伙伴、激发灵感",
                titleSize = 14.sp,
                subtitleSize = 11.sp,
                height = R.dimen.dp_90,
                horizontalPadding = dimensionResource(R.dimen.dp_20),
                onClick = onInspirationClick,
                modifier = Modifier.fillMaxWidth()
            )
            // Both cards use weight(1f), so they share equally the width left after the gap: each
            // gets (row width − gap) / 2.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                verticalAlignment = Alignment.Top
            ) {
                SolidEntranceCard(
                    title = "创建虚拟角色",
                    subtitle = "构建角色、演绎无限",
                    titleSize = 14.sp,
                    subtitleSize = 11.sp,
                    height = R.dimen.dp_90,
                    onClick = onRoleClick,
                    modifier = Modifier.weight(1f)
                )
                SolidEntranceCard(
                    title = "创建故事",
                    subtitle = "编织情节、点亮想象",
                    titleSize = 14.sp,
                    subtitleSize = 11.sp,
                    height = R.dimen.dp_90,
                    onClick = onStoryClick,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * The preview frame matches the backdrop's 375:812 ratio, so the backdrop exactly fills it. This
 * preview shows the certified subtitle branch.
 */
@Preview(showBackground = true, widthDp = 375, heightDp = 812)
@Composable
fun PublishEntranceScreenCertifiedPreview() {
    PublishEntranceScreen(
        isCertified = true,
        onCloseClick = {},
        onImageWorksClick = {},
        onCertificationClick = {},
        onInspirationClick = {},
        onRoleClick = {},
        onStoryClick = {}
    )
}

/**
 * Uses the same frame but shows the certification badge in place of the subtitle.
 */
@Preview(showBackground = true, widthDp = 375, heightDp = 812)
@Composable
fun PublishEntranceScreenUncertifiedPreview() {
    PublishEntranceScreen(
        isCertified = false,
        onCloseClick = {},
        onImageWorksClick = {},
        onCertificationClick = {},
        onInspirationClick = {},
        onRoleClick = {},
        onStoryClick = {}
    )
}
