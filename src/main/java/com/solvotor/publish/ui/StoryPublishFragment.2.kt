/*
 * Builds a read-only story publishing screen in Compose. A full-screen black Box stacks a cropped
 * cover image under a content Column, with a close icon drawn last at the top end. The Column has
 * three parts: a flexible cover area, a header row, and a bottom panel. Every value comes in as a
 * parameter, and every tap goes out through a callback, so the screen keeps no state except its
 * scroll position. Story fields are shown through DarkInputBox and cannot be edited. In the panel,
 * the field list scrolls while the button row below it stays fixed.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientButton

import app.carousel.LoadingIndicator

import theme.AppColors

/** 暗色输入块：圆角背景，使用 fillMaxWidth() 撑满宽度。 */
@Composable
fun DarkInputBox(
    text: String,
    minHeight: Dp = dimensionResource(R.dimen.dp_48),
    contentAlignment: Alignment = Alignment.CenterStart,
) {
    // heightIn sets only a minimum, so longer text makes the box taller. The padding comes after
    // the background, so the rounded background also covers the padded area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = minHeight)
            .background(AppColors.inputBackground(), RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_14)),
        contentAlignment = contentAlignment,
    ) {
        // No maxLines is set, so all of the text is shown and wraps as needed. The text is white
        // at 90% opacity.
        Text(
            text = text,
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
    }
}
/**
 * Shows a rounded row with a fixed label on the left and a switch image on the right. The image
 * only reflects the checked value it is given; a tap just calls onClick, and the image changes
 * only when the caller passes a new checked value.
 */
@Composable
fun StoryOpenSourcePermissionRow(checked: Boolean, onClick: () -> Unit) {
    // SpaceBetween pushes the label to the start and the switch image to the end of the full-width
    // row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = dimensionResource(R.dimen.dp_48))
            .background(AppColors.inputBackground(), RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "允许故事开源",
            color = AppColors.secondaryText(),
            fontSize = 14.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Normal
        )
        // Only this dp_36 image is clickable, not the whole row. The checked value picks between
        // the open and close switch drawables.
        Image(
            painter = painterResource(
                if (checked) R.drawable.ic_switch_open else R.drawable.ic_switch_close
            ),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_36))
                .clickable(onClick = onClick),
        )
    }
}

/**
 * Shows the publish screen with no state of its own. openSourceEnabled defaults to true and
 * onOpenSourceClick defaults to doing nothing, so a caller that leaves both out gets a switch that
 * shows on and ignores taps.
 */
@Composable
fun StoryPublishContent(
    onBackClick: () -> Unit,
    coverUrl: String?,
    isCoverLoading: Boolean,
    storyName: String,
    opening: String,
    remark: String,
    prologueRoleName: String,
    onPreviewClick: () -> Unit,
    onChangeSettingsClick: () -> Unit,
    openSourceEnabled: Boolean = true,
    onOpenSourceClick: () -> Unit = {},
    onPublishClick: () -> Unit,
) {


    // 整个界面的背景，设置为黑色
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // ================= 背景封面图层 =================
        if (!isCoverLoading && !coverUrl.isNullOrBlank()) {
            // This is drawn first inside the outer Box, so it sits below the content Column and
            // the close icon. Crop fills the whole screen and trims whatever does not fit the
            // image's aspect ratio.
            AsyncImage(
                model = coverUrl,
                contentDescription = "Cover",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // This call uses the same condition as the cover image, so it appears only when a
            // cover is shown. It is pinned to the top-start of the outer Box with dp_110 of top
            // padding.
            aiGeneratedContentTip(
                Modifier
                    .align(Alignment.TopStart)
                    .padding(top = dimensionResource(R.dimen.dp_110))
            )
        }

        // ================= 内容层 =================
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            //预留封面展示区域，如果封面没生成，要先展示loading
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // This condition is the exact opposite of the cover condition above, so the screen
                // shows either the image or the indicator, never both. For example, coverUrl "  "
                // with isCoverLoading false counts as blank, so the indicator shows and no image
                // is drawn.
                if (isCoverLoading || coverUrl.isNullOrBlank()) {
                    // The enclosing Box has weight(1f), so it fills whatever height the header row
                    // and panel leave. The indicator is centred in that space.
                    LoadingIndicator(size = dimensionResource(R.dimen.dp_64))
                }
            }
            // 封面文字 + 更换设定
            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = dimensionResource(R.dimen.dp_20),
                    vertical = dimensionResource(R.dimen.dp_12),
                ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "故事封面",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )

                // The clickable modifier wraps both the label and the arrow, so tapping either one
                // calls onChangeSettingsClick.
                Row(
                    modifier = Modifier.clickable(onClick = { onChangeSettingsClick() }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("更换设定", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                    Icon(
                        painter = painterResource(R.drawable.ic_right_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
                        tint = Color.White
                    )
                }
            }
            //底部内容区域，请用Column排版，最大Y500高，内容较大可以滚动展示
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = dimensionResource(R.dimen.dp_500))
                    .background(
                        AppColors.panelBackground().copy(alpha = 0.95f),
                        RoundedCornerShape(topStart = dimensionResource(R.dimen.dp_16), topEnd = dimensionResource(R.dimen.dp_16))
                    )
                    .padding(start = dimensionResource(R.dimen.dp_20), top = dimensionResource(R.dimen.dp_20), end = dimensionResource(R.dimen.dp_20),bottom = dimensionResource(R.dimen.dp_34)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // ================= 输入信息滚动区域 =================
                val scrollState = rememberScrollState()
                // weight(1f, fill = false) lets this column be as tall as its content, but no
                // taller than the panel space left over. That space is what remains under the
                // dp_500 cap after the panel padding, the spacer below and the button row. When
                // the fields need more height than that, the overflow scrolls, so the buttons stay
                // visible.
                Column(
                    // 给这部分文字设定一个最大高度限制，防止字数太多把底下的按钮挤没了
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 1. 故事名称
                    Text(
                        text = "故事名称",
                        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_8)),
                        color = AppColors.secondaryText(),
                        fontSize = 16.sp
                    )
                    // Uses the default dp_48 minimum height and CenterStart alignment, so a
                    // one-line name sits vertically centred.
                    DarkInputBox(storyName,)

                    // The dp_16 spacers after each field keep the sections evenly spaced inside
                    // the scrolling column.
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))

                    // 2. 故事开场
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimensionResource(R.dimen.dp_8)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With SpaceBetween on the parent Row, this heading sits at the start and
                        // the role name sits at the end of the same line.
                        Text(
                            text = "故事开场",
                            color = AppColors.secondaryText(),
                            fontSize = 14.sp
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // prologueRoleName is shown exactly as given. An empty value leaves
                            // the right side of the heading row blank.
                            Text(
                                text = prologueRoleName,
                                color = Color.White,
                                fontSize = 12.sp
                            )
                        }
                    }
                    // The opening text is shown with the same default styling as the story name.
                    DarkInputBox(opening,)

                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))

                    // 3. 故事内容（有 remark 才展示）
                    if (remark.isNotEmpty()) {
                        // The check uses isNotEmpty, so a remark made only of spaces still shows
                        // this section with a box that looks empty. An empty remark removes the
                        // heading, the box and the gap after it.
                        Text(
                            text = "故事内容",
                            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_8)),
                            color = AppColors.secondaryText(),
                            fontSize = 14.sp
                        )
                        // A taller dp_100 minimum height and TopStart alignment make multi-line
                        // content start at the top-left instead of floating in the middle.
                        DarkInputBox(remark, minHeight = dimensionResource(R.dimen.dp_100), contentAlignment = Alignment.TopStart,)
                        // This spacer is inside the if, so the gap goes away together with the
                        // section.
                        Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
                    }

                    // 4. 故事开源
                    Text(
                        text = "其他权限设定",
                        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_8)),
                        color = AppColors.secondaryText(),
                        fontSize = 14.sp
                    )
                    // The flag and callback are passed through unchanged. Any toggling must happen
                    // in the caller's state, which then recomposes this screen.
                    StoryOpenSourcePermissionRow(openSourceEnabled, onOpenSourceClick)
                    // This trailing gap is part of the scrolling content, so it scrolls with the
                    // last field.
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))


                }

                // This spacer is outside the scrolling column, so it always separates the scroll
                // area from the fixed button row.
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))


                // ================= 最底部按钮区域 (固定不动) =================
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                    verticalAlignment = Alignment.Top
                ) {
                    // 预览按钮
                    GradientButton(
                        text = "预览",
                        modifier = Modifier.weight(1f),
                        height = dimensionResource(R.dimen.dp_40),
                        cornerRadius = dimensionResource(R.dimen.dp_22),
                        gradientColors = listOf(Color(0xFF222222), Color(0xFF222222)),
                        textStyle = LocalTextStyle.current.copy(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        ),
                        onClick = onPreviewClick
                    )

                    // 发布按钮
                    GradientButton(
                        text = "发布",
                        modifier = Modifier.weight(2f),
                        height = dimensionResource(R.dimen.dp_40),
                        cornerRadius = dimensionResource(R.dimen.dp_24),
                        textStyle = LocalTextStyle.current.copy(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        onClick = onPublishClick
                    )
                }
            }

        }

        // 右上角：关闭按钮
        Icon(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = "Close",
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = dimensionResource(R.dimen.dp_16), top = dimensionResource(R.dimen.dp_12), end = dimensionResource(R.dimen.dp_16))
                .size(dimensionResource(R.dimen.dp_20))
                .debouncedClick { onBackClick() }
                .align(Alignment.TopEnd),
            tint = Color.White
        )
    }
}

/**
 * Previews the loading state. A null coverUrl with isCoverLoading true shows the indicator and no
 * cover image. The non-empty remark makes the story content section appear.
 */
@Preview
@Composable
fun StoryPublishScreenPreview() {
    // onOpenSourceClick is left out here, so the default no-op callback is used and the switch
    // shows as on.
    StoryPublishContent(
        onBackClick = {},
        coverUrl = null,
        isCoverLoading = true,
        storyName = "My Story",
        opening = "This is the opening of my story.",
        remark = "This is the story's description.",
        prologueRoleName = "旁白",
        onPreviewClick = {},
        onChangeSettingsClick = {},
        openSourceEnabled = true,
        onPublishClick = {},
    )
}
