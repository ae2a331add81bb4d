/*
 * Renders a full-screen reading page with a fixed cover image, a back/more bar over it, a
 * scrollable body of text, and an action sheet offering a report option. TeenagerContentScreen
 * creates one sheet state and hands it to the top bar through the more-button lambda, which is how
 * a tap on that icon opens the sheet drawn over the page. Back and report taps are passed up
 * through the two callbacks, and both default to doing nothing. The preview shows the screen with
 * no image and sample text.
 */
package com.solvotor.personal.ui.teen

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.IOSActionSheet as iosActionSheet
import com.solvotor.ui.widget.rememberBottomSheetState
import app.theme.ColorPalette

/**
 * 正文详情页（独立页面版本，无需弹框）
 */
@Composable
fun TeenagerContentScreen(
    imageUrl: String?,
    content: String,
    onBackClick: () -> Unit = {},
    onReportClick: () -> Unit = {}
) {

    // The same state object is read by the top bar's more lambda and by iosActionSheet, so both
    // must keep referring to this one instance.
    val sheetState=rememberBottomSheetState()
    // ===== 弹框操作项配置 =====
    val options = remember(onReportClick) {
        // Keyed on onReportClick so the report item never keeps a stale callback; a caller passing
        // a fresh lambda on every recomposition rebuilds the list each time. The cancel item's own
        // handler is empty.
        listOf(
            ActionItem(
                text = "举报",
                onClick = onReportClick,
                textColor = ColorPalette.reportTextColor
            ),
            ActionItem(
                text = "取消",
                onClick = { },
                textColor = ColorPalette.cancelTextColor
            )
        )
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // The image box takes its height from its width (aspectRatio 1.1 means width / height =
        // 1.1, so a 360dp width gives about 327dp). The text column gets the rest through
        // weight(1f), so only the text scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = ColorPalette.pageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部图片（固定，不滚动）
            Box(modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.1f)) {
                // 背景图（铺满）
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // 轻遮罩
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.08f))
                )

                // Declared after the image and the 8% black overlay, so it is drawn on top of both
                // and pinned to the image's top-start corner.
                TeenagerContentTopBar(
                    onBackClick = onBackClick,
                    onMoreClick = {sheetState.show()},
                    modifier = Modifier.align(Alignment.TopStart)
                )
            }

            // 正文区（可滚动）
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = dimensionResource(R.dimen.dp_20), vertical = dimensionResource(R.dimen.dp_20)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // ifBlank maps whitespace-only content to an empty string, so input such as "\n\n"
                // renders as an empty text rather than blank lines.
                Text(
                    text = content.ifBlank { "" },
                    color = ColorPalette.contentTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            }
        }
        // The sheet is the last child of the outer Box, so it is drawn above the page; it stays
        // hidden until sheetState.show() is called from the top bar.
        iosActionSheet(
            state = sheetState,
            actions = options,
            actionFontSize = 14.sp,
            dividerColor = ColorPalette.dividerColor,
            dividerHeight = 1.dp
        )
    }
}
/**
 * The fixed 780dp height gives the weighted text column a bounded space to fill in the preview.
 */
@Preview(showBackground = true,backgroundColor = 0xFFFFFFFF, heightDp = 780)
@Composable
fun TeenagerContentScreenPreview() {
    // With a null imageUrl the preview needs no network, and the callbacks keep their no-op
    // defaults.
    TeenagerContentScreen(
        imageUrl = null,
        content = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”"
    )
}
/**
 * 顶部栏：返回与更多按钮
 */
@Composable
fun TeenagerContentTopBar(
    onBackClick: () -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // statusBarsPadding moves the icons below the status-bar inset before the start, top and end
    // padding from dimension resources is added.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = dimensionResource(R.dimen.dp_8), top = dimensionResource(R.dimen.dp_16), end = dimensionResource(R.dimen.dp_8))
    ) {
        // With no alignment set, the back icon sits at the Box's default top-start position.
        Image(
            painter = painterResource(id = R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(20.dp)
                .debouncedClick(onClick = onBackClick)
        )

        // CenterEnd centres this icon vertically within the bar's padded height, which the taller
        // 22dp icon sets, so the smaller 20dp back icon sits slightly higher.
        Image(
            painter = painterResource(id = R.drawable.ic_more_white),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(22.dp)
                .debouncedClick(onClick = onMoreClick)
        )
    }
}
