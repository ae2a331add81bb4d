/*
 * Draws the wallet screen in Jetpack Compose from a WalletUiState: a title bar, a summary card
 * with two income figures, a header row for the transaction list, and a refreshable list of
 * records. WalletCenterScreen reads every shown value from the passed state. It keeps no state of
 * its own besides the remembered list scroll state. User actions leave only through its lambda
 * parameters, and each of these defaults to an empty lambda. WalletSummaryCard and
 * WalletRecordItem show the strings they are given without formatting them, and
 * WalletCenterPreview feeds the screen fixed sample data.
 */
package com.solvotor.personal.ui.wallet

import androidx.annotation.RequiresApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

import app.carousel.BasUiState
import app.carousel.BaseView as renderState

import app.theme.ColorPalette

/**
 * The preview uses four sample records. Two have an empty statusText and two have a status text
 * with a color, so both layouts of WalletRecordItem appear. Only records, the two totals and
 * basUiState are set, so every other WalletUiState field, including refreshLayoutState read by the
 * screen, takes its constructor default.
 */
@RequiresApi(13)
@Preview(showBackground = true)
@Composable
fun WalletCenterPreview() {
    val sampleList = listOf(
        WalletRecordUi(
            title = "收益 - 相关作品「谁在瞎说话」",
            time = "09/12 12:21:12",
            amount = "+ 32.0",
            statusText = ""
        ),
        WalletRecordUi(
            title = "提现 - 提现「支付宝」",
            time = "09/12 12:21:12",
            amount = "- 32.0",
            statusText = "提现中/提现失败",
            statusColor = Color(0xFFE26B6B)
        ),
        WalletRecordUi(
            title = "收益 - 相关作品「谁在瞎说话」",
            time = "09/12 12:21:12",
            amount = "+ 32.0",
            statusText = ""
        ),
        WalletRecordUi(
            title = "提现 - 提现「支付宝」",
            time = "09/12 12:21:12",
            amount = "- 32.0",
            statusText = "已成功",
            statusColor = Color(0xFF5AD17E)
        )
    )
    WalletCenterScreen(
        state = WalletUiState(
            totalIncome = "342.02",
            withdrawableIncome = "242.02",
            records = sampleList,
            basUiState = BasUiState.DefaultBasUiState
        )
    )
}

/**
 * Callbacks are wired as follows: the back icon calls onBackClick, the summary card calls
 * onWithdrawClick and the header's trailing row calls onTransferClick. Pull-down refresh calls
 * onSettingsClick and pull-up loading calls onMoreClick.
 */
@Composable
fun WalletCenterScreen(
    state: WalletUiState,
    onBackClick: () -> Unit = {},
    onRefreshAction: () -> Unit = {},
    onWithdrawClick: () -> Unit = {},
    onTransferClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onMoreClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.mDefaultBackgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Children stack in a fixed order: title, card, header, list. The list area is given
        // fillMaxSize last, so it takes whatever height is left below the header.
        Column {
            CommonTitle(
                title = "我的钱包",
                color = ColorPalette.White,
                backIconRes = R.drawable.ic_back_white,
                onClick = onBackClick
            ) {}
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // The card uses the same dp_16 horizontal inset as the header row and the list's
            // content padding, so the three line up on both edges.
            WalletSummaryCard(
                totalIncome = state.totalIncome,
                withdrawable = state.withdrawableIncome,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                onClick = onWithdrawClick
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "交易明细",
                    color = ColorPalette.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
                // Only this inner label-and-arrow row is tappable, through debouncedClick, and it
                // calls onTransferClick. The section title beside it does not react to taps.
                Row(
                    modifier = Modifier.debouncedClick { onTransferClick() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "查看更多",
                        color = Color(0xFF9A9A9A),
                        fontSize = 13.sp
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    // The arrow is drawn into a fixed 12 by 16 box of dimension resources with
                    // Crop, so it covers the box and is cut at the edges if the drawable's
                    // proportions differ.
                    Image(
                        painter = painterResource(id = R.drawable.ic_right_arrow),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_12))
                            .height(dimensionResource(R.dimen.dp_16)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // renderState receives state.basUiState and the whole list as its content lambda, so
            // the list is composed only inside that lambda.
            renderState(
                state.basUiState,
                modifier = Modifier.fillMaxSize(),
                content = {
                val lazyListState = rememberLazyListState()
                RefreshLayout(
                    modifier = Modifier.fillMaxSize(),
                    state = state.refreshLayoutState,
                    pullUpEnabled = true,
                    pullDownEnabled = true,
                    contentScrollState = lazyListState,
                    onRefresh = onSettingsClick,
                    onLoadMore = onMoreClick
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = lazyListState,
                        contentPadding = PaddingValues(
                            horizontal = dimensionResource(R.dimen.dp_16),
                            vertical = dimensionResource(R.dimen.dp_8)
                        ),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
                    ) {
                        // One WalletRecordItem is shown per record, in list order, with no keys,
                        // so items are identified by position. An empty records list shows no
                        // cards.
                        items(state.records) { record ->
                            WalletRecordItem(record)
                        }
                    }
                }
            })
        }
    }
}

@Composable
fun WalletRecordItem(item: WalletRecordUi) {
    // Clipping to 12dp corners comes before the background, so the fill follows the rounded shape.
    // Padding comes after it, so the content sits inside the fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF2E2E2E))
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_14)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // With weight(1f, fill = false), the Row first measures the unweighted spacer and amount,
        // then lets this column take at most the remaining width. The amount is therefore never
        // squeezed, and a long title is cut to one line with an ellipsis.
        Column(
            modifier = Modifier.weight(1f, fill = false),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.title,
                color = ColorPalette.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // On top of the column's dp_4 spacing, this dp_5 spacer widens the gap under the
            // title.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_5)))
            // The status line appears only when statusText has a non-whitespace character. The
            // first preview record has an empty status, so it shows just the title and time. The
            // second shows its status in statusColor.
            if (item.statusText.isNotBlank()) {
                Text(
                    text = item.statusText,
                    color = item.statusColor,
                    fontSize = 12.sp
                )
            }
            Text(
                text = item.time,
                color = Color(0xFF9A9A9A),
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        // The sign is detected by the exact prefix "- " including the space. For example, "- 32.0"
        // gives true, while "+ 32.0" and "-32.0" both give false. The amount text is shown
        // unchanged either way.
        val isMinus = item.amount.startsWith("- ")
        val amountColor = if (isMinus) ColorPalette.White else ColorPalette.White
        Text(
            text = item.amount,
            color = amountColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * The caller's modifier is applied first, so the width and padding from WalletCenterScreen come
 * before the fixed height and the clip.
 */
@Composable
private fun WalletSummaryCard(
    totalIncome: String,
    withdrawable: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping comes before clickable, so the press indication stays inside the rounded corners,
    // and the whole card area reacts to taps.
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_154))
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // The background image fills the card behind the text. Crop scales it to cover the dp_154
        // height and cuts off any overflow.
        Image(
            painter = painterResource(id = R.drawable.ic_wallet_card),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // SpaceBetween puts the total block at the top, the divider in the middle and the
        // withdrawable row at the bottom of the padded card height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "当前收益",
                    color = ColorPalette.White.copy(alpha = 0.85f),
                    fontSize = 12.sp
                )
                // Values appear exactly as passed, with no number formatting. In the preview,
                // "342.02" appears as is.
                Text(
                    text = "$totalIncome",
                    color = ColorPalette.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // A divider of dp_1 thickness separates the two figures.
            CommonLine(dimensionResource(R.dimen.dp_1), color = Color(0x1AFFFFFF))
            // This Row has a single child, so SpaceBetween leaves the withdrawable column at the
            // start edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "可提现收益",
                        color = ColorPalette.White.copy(alpha = 0.85f),
                        fontSize = 12.sp
                    )
                    Text(
                        text = "$withdrawable",
                        color = ColorPalette.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
