/*
 * Builds the Compose UI for a version-history screen: a title bar, a heading and a rounded panel
 * holding a vertical timeline of versions, plus a detail bottom sheet, a loading popup and a
 * restore-confirmation dialog. VersionScreen reads everything from a VersionUiState and reports
 * user actions through its callback parameters, keeping no state of its own. Each list row is
 * drawn by VersionTimelineItem, which places an icon column on the left and a card on the right.
 * VersionDetailDialog wraps the selected text in a sheet anchored to the bottom of the screen. The
 * screen's visibility flags decide which overlays are composed.
 */
package com.solvotor.create.ui.version

import androidx.annotation.RequiresApi
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.RoundedImage

import app.carousel.BasUiState
import app.carousel.BaseView as renderState
import app.theme.ColorPalette

import com.solvotor.resource.R

/**
 * Stateless screen: every visible piece comes from state, and every tap is forwarded to a
 * callback. All callbacks except onBackClick default to no-ops, so callers can wire only the ones
 * they need.
 */
@RequiresApi(13)
@Composable
fun VersionScreen(
    state: VersionUiState,
    onBackClick: () -> Unit,
    onItemClick: (Long) -> Unit = {},
    onDetailDismiss: () -> Unit = {},
    onItemLongClick: (Long) -> Unit = {},
    onRecoverConfirm: () -> Unit = {},
    onRecoverCancel: () -> Unit = {}
){
    // Stacks the title bar, the heading text and the list panel from top to bottom; the panel is
    // last and fills whatever height is left.
    Column (
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundBrush),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        CommonTitle(
            title = state.pageTitle,
            color = ColorPalette.textPrimary,
            backIconRes = R.drawable.ic_back_white,
            onClick = onBackClick
        )
        Text(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_20)
            ),
            text = "共创内容管理",
            color = ColorPalette.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        // Only the top two corners are rounded, so the panel reads as a sheet rising to the bottom
        // edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(
                    RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.dp_10),
                        topEnd = dimensionResource(R.dimen.dp_10)
                    )
                )
                .background(ColorPalette.panelBrush),
            contentAlignment = Alignment.TopStart
        ) {
            // The list is handed to renderState as its content lambda together with
            // state.basUiState, so whether the rows appear depends on that call and that state.
            renderState(
                state = state.basUiState,
                content = {
                    LazyColumn (
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = dimensionResource(R.dimen.dp_20),
                            top = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_20),
                            bottom = dimensionResource(R.dimen.dp_24)
                        ),
                        verticalArrangement = Arrangement.Top
                    ){
                        // Keys come from item.id, and LazyColumn rejects a key that is used twice,
                        // so ids must be unique within versions. With a single version, index 0 is
                        // also lastIndex, so isFirst and isLast are both true and that row draws
                        // no dashed line at all.
                        itemsIndexed(
                           items = state.versions,
                            key = { _, item -> item.id }
                        ){ index, item ->
                            VersionTimelineItem(
                                versionItem = item,
                                isFirst = index == 0,
                                isLast = index == state.versions.lastIndex,
                                onViewDetails = { onItemClick(item.chapterId ?: 0L) },
                                onRestore = { onItemLongClick(item.versionNum) }
                            )
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
    // Driven only by isRecoverSubmitting, so it stays up for as long as the state holds that flag.
    DotLoadingPopup(
        visible = state.isRecoverSubmitting
    )
    // The detail sheet is composed only while showDetailDialog is true; clearing the flag removes
    // it and drops its scroll position.
    if (state.showDetailDialog){
        VersionDetailDialog(
            content = state.detailContent,
            state = state.detailViewState,
            onDismiss = onDetailDismiss
        )
    }
    // Always composed, with visibility passed as a flag; both the cancel button and a dismiss
    // route to onRecoverCancel, so the two exits reach the same handler.
    com.solvotor.ui.widget.CenterDialog(
        visible = state.showRecoverConfirmDialog,
        onDismiss = onRecoverCancel,
        showCancel = true,
        showConfirm = true,
        title = "恢复当前版本",
        message = "是否恢复当前版本？",
        cancelText = "取消",
        confirmText = "确定",
        onCancel = onRecoverCancel,
        onConfirm = onRecoverConfirm
    )
}
/**
 * Preview with sample data from VersionUiState.create() and no-op callbacks.
 */
@RequiresApi(13)
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun VersionScreenPreview(){
    val state = VersionUiState.create()
    VersionScreen(
        state = state,
        onBackClick = {},
        onItemClick = {},
        onDetailDismiss = {},
        onItemLongClick = {},
        onRecoverConfirm = {},
        onRecoverCancel = {}
    )
}
/**
 * Draws one timeline row. The left column holds the dashed line, the icon with the version number
 * and the date; the right column holds the card. isFirst and isLast control which line segments
 * are drawn and whether trailing space is added.
 */
@Composable
internal fun VersionTimelineItem(
    versionItem: VersionItemUi,
    isFirst: Boolean,
    isLast: Boolean,
    onViewDetails: () -> Unit,
    onRestore: () -> Unit
){
    // Non-last rows end with a 28dp spacer under the card, which makes the row 28dp taller than
    // the card and moves the row centre 14dp below the card centre. Shifting the icon up 14dp puts
    // it back level with the card's centre. The last row has no spacer, so it needs no shift.
    val iconOffsetY = if (isLast) dimensionResource(R.dimen.dp_0) else -dimensionResource(R.dimen.dp_14)
    val lineTopGap = dimensionResource(R.dimen.dp_22)
    val lineBottomGap = dimensionResource(R.dimen.dp_32)
    // IntrinsicSize.Min gives the row a bounded height equal to its content, which lets the left
    // column's fillMaxHeight and the Canvas stretch to the card-plus-spacer height inside the lazy
    // list.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box (
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_52))
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ){
            // Dashed timeline segments above and below the version icon
            Canvas(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxHeight()
                    .width(dimensionResource(R.dimen.dp_2))
            ) {
                // The line runs down the middle of the 2dp-wide canvas, and cy is the icon's
                // centre after the same offset the icon column uses. Example at one pixel per dp:
                // a 200px non-last row gives cy = 100 - 14 = 86, yStart = 86 - 22 = 64 and yEnd =
                // 86 + 32 = 118.
                val x = size.width / 2f
                val cy = size.height / 2f + iconOffsetY.toPx()
                val topGap = lineTopGap.toPx()
                val bottomGap = lineBottomGap.toPx()
                // Clamping keeps both gap ends inside the canvas when the row is shorter than the
                // gaps around cy.
                val yStart = maxOf(0f, cy - topGap)
                val yEnd = minOf(size.height, cy + bottomGap)
                // The upper segment joins this row to the one above, so the first row skips it. It
                // is also skipped when the clamp leaves no room above the gap. In the example it
                // runs from 0 to 64.
                if (!isFirst && yStart > 0f){
                    // The stroke width equals the canvas width, so the dashes fill the 2dp strip.
                    // The pattern is 10px on and 10px off in pixels, so its look changes with
                    // screen density.
                    drawLine(
                        color = ColorPalette.textPrimary.copy(alpha = 0.65f),
                        start = Offset(x, 0f),
                        end = Offset(x, yStart),
                        strokeWidth = size.width,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f,10f), 0f)
                    )
                }
                // The lower segment joins this row to the next, so the last row skips it. It is
                // also skipped when yEnd is clamped to the bottom. In the example it runs from 118
                // to 200.
                if (!isLast && yEnd < size.height){
                    drawLine(
                        color = ColorPalette.textPrimary.copy(alpha = 0.65f),
                        start = Offset(x, yEnd),
                        end = Offset(x, size.height),
                        strokeWidth = size.width,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f,10f), 0f)
                    )
                }
            }

            // Centred in the full-height box and moved by the same iconOffsetY as cy, so the gap
            // left in the dashed line stays around this column.
            Column (
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(y=iconOffsetY),
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // The version number text is drawn over the 40dp icon, centred within it.
                Box(
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_40)),
                    contentAlignment = Alignment.TopStart
                ){
                    //版本图标
                    Icon(
                        modifier = Modifier.matchParentSize(),
                        painter = painterResource(R.drawable.ic_version_manager),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                    //版本号
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = versionItem.versionNumber,
                        color = ColorPalette.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(
                    modifier = Modifier.height(dimensionResource(R.dimen.dp_8))
                )
                Text(
                    text = versionItem.dateText,
                    color = ColorPalette.textSecondary,
                    fontSize = 12.sp
                )
            }
        }
        // Fixed gap between the timeline column and the card column.
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        // weight(1f) gives the card column all the width left after the 52dp timeline column and
        // the 12dp spacer.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // The card is at least 136dp tall and can grow with its content; the action row at the
            // bottom is placed over this box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = dimensionResource(R.dimen.dp_136))
                    .background(
                        color = ColorPalette.cardBrush,
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The 44dp bottom padding keeps the text clear of the action row, which sits 12dp
                // above the card's bottom edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_16),
                            top = dimensionResource(R.dimen.dp_12),
                            bottom = dimensionResource(R.dimen.dp_44)
                        )
                ) {
                    // Label followed by one avatar per co-creator; an empty coCreatorAvatars list
                    // leaves only the label.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "共创者：",
                            color = ColorPalette.textSecondary,
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each avatar is clipped to a circle at 24dp, and the same default
                            // head drawable is passed as resId, placeholderRes and errorRes.
                            versionItem.coCreatorAvatars.forEach { avatarUrl ->
                                RoundedImage(
                                    modifier = Modifier
                                        .size(dimensionResource(R.dimen.dp_24))
                                        .clip(CircleShape),
                                    imageUrl = avatarUrl,
                                    resId = R.drawable.ic_default_head,
                                    cornerRadius = dimensionResource(R.dimen.dp_24),
                                    contentScale = ContentScale.Crop,
                                    placeholderRes = R.drawable.ic_default_head,
                                    errorRes = R.drawable.ic_default_head
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // The description is cut to two lines with an ellipsis, so a long text cannot
                    // push the card taller than two lines of text allow.
                    Text(
                        text = versionItem.description,
                        color = ColorPalette.textPrimary,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                // The latest version offers only the details link; older versions add a restore
                // action, since restoring the current version would have no purpose.
                if (versionItem.isLatest) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(
                                start = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_12)
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier
                                .clickable{ onViewDetails() },
                            text = "查看详情",
                            color = ColorPalette.accentColor,
                            fontSize = 12.sp
                        )
                    }
                } else {
                    // SpaceBetween pushes the details link to the start and the restore action to
                    // the end of the full-width row.
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen.dp_16),
                                end = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_12)
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier
                                .clickable{ onViewDetails() },
                            text = "查看详情",
                            color = ColorPalette.accentColor,
                            fontSize = 12.sp
                        )
                        // The whole icon-and-label row is one click target for the restore
                        // callback.
                        Row(
                            modifier = Modifier.clickable{onRestore()}, verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,

                        ) {
                            Image(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen.dp_16))
                                    .clip(CircleShape),
                                painter = painterResource(R.drawable.ic_hist_gray),
                                contentDescription = null,
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                            Text(
                                text = "恢复当前版本",
                                color = ColorPalette.textSecondary,
                                fontSize = 12.sp
                            )
                        }
                    }

                }
            }
            // The 28dp space between rows is added only below non-last rows, which matches the
            // iconOffsetY choice above.
            if (!isLast) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_28)))
            }
        }
    }
}
/**
 * Shows the given text in a bottom sheet inside a full-screen dialog. Tapping the dimmed area or
 * pressing back calls onDismiss, and state is handed to renderState around the text content.
 */
@Composable
private fun VersionDetailDialog(
    content: String,
    state: BasUiState,
    onDismiss: () -> Unit
) {
    // The scroll state is created here and passed to VersionTextContent along with the text.
    val scrollState = rememberScrollState()
    // usePlatformDefaultWidth = false lets the dialog content span the whole window, so the scrim
    // can cover the screen and the sheet can reach both edges.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = true
        )
    ) {
        // Full-screen scrim that dismisses on tap; indication = null suppresses the ripple over
        // the dimmed area, and the interaction source is remembered so it survives recomposition.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(scrimColor)
                .clickable(
                    indication = null,
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    onClick = { onDismiss() }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The sheet sits at the bottom of the scrim, between 320dp and 452dp tall, with only
            // the top corners rounded. It carries a clickable modifier with enabled set to false.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 320.dp, max = 452.dp)
                    .align(Alignment.BottomCenter)
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_16),
                            topEnd = dimensionResource(R.dimen.dp_16)
                        )
                    )
                    .background(ColorPalette.dialogSurface)
                    .clickable(enabled = false) { }
                    .padding(horizontal = dimensionResource(R.dimen.dp_20))
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The 80 by 6dp gray bar is a drag handle drawn for appearance; no drag
                    // gesture is attached to it.
                    Box(
                        modifier = Modifier
                            .width(80.dp)
                            .height(6.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(surfaceGray)
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                // The text content is passed as a lambda, so renderState decides, based on state,
                // whether the text is composed.
                renderState(
                    state = state,
                    content = {
                        VersionTextContent(scrollState, content).content()
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_36)))
            }
        }
    }
}
/**
 * Preview of the detail sheet using the first sample version's detail text; first() throws
 * NoSuchElementException if the sample list is empty.
 */
@RequiresApi(13)
@Preview(showBackground = true, backgroundColor = 0xFF000000, name = "查看详情弹框")
@Composable
private fun VersionDetailDialogPreview() {
    val content = VersionUiState.create().versions.first().detailContent
    VersionDetailDialog(
        content = content,
        state = BasUiState.DefaultBasUiState,
        onDismiss = {}
    )
}
/**
 * Black at 42% alpha, painted behind the detail sheet.
 */
private val scrimColor = Color.Black.copy(alpha = 0.42f)
/**
 * Fill colour of the detail sheet's handle bar.
 */
private val surfaceGray = Color(0xFF6A6A6A)
