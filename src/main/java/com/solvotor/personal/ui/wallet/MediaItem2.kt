/*
 * Draws a transaction history screen with Jetpack Compose: a title bar with a back action, a row
 * of tabs, and a refreshable list of wallet records that can load more. TransactionScreen keeps no
 * data of its own. It reads everything from TransactionUiState and reports tab selection, refresh
 * and load-more through callbacks, so the caller must supply a new state before any change
 * appears. TransactionTabRow builds one TransactionTabItem per tab and highlights the one equal to
 * selectedTab. The preview sends fixed sample records through the same path.
 */
package com.solvotor.personal.ui.wallet

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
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
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import app.carousel.BasUiState
import app.carousel.BaseView as renderState
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CommonTitleView
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * Every callback defaults to a no-op, so the screen can render with only a state and no event
 * wiring, as the preview does.
 */
@RequiresApi(13)
@Composable
fun TransactionScreen(
    state: TransactionUiState,
    onBackClick: () -> Unit = {},
    onTabSelected: (TransactionTab) -> Unit = {},
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {}
) {
    // The full-size box paints the page background behind the whole column, including the space
    // below a short list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground)
    ) {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top) {
            CommonTitleView(
                title = "交易明细",
                color = ColorPalette.titleColor,
                backIconRes = R.drawable.ic_back_white,
                onClick = onBackClick
            )
            // TransactionTab.entries passes every enum constant in declaration order, so the tabs
            // appear on screen in the order the enum declares them.
            TransactionTabRow(
                tabs = TransactionTab.entries,
                selectedTab = state.selectedTab,
                onTabSelected = onTabSelected
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // Keyed by the selected tab so each tab starts with a fresh list scroll state
            key(state.selectedTab) {
                // The same instance goes to RefreshLayout as contentScrollState and to LazyColumn,
                // so both read one scroll position.
                val listState = rememberLazyListState()
                // renderState receives the base UI state and the refreshable list as its content
                // lambda; it decides which of them appears for a given state.
                renderState(
                    state = state.basUiState,
                    content = {
                        RefreshLayout(
                            modifier = Modifier.fillMaxSize(),
                            state = state.refreshLayoutState,
                            onRefresh = onRefresh,
                            onLoadMore = onLoadMore,
                            contentScrollState = listState,
                            pullUpEnabled = true
                        ) {
                            // Content padding sits inside the scrollable area, so the first and
                            // last records are inset from the edges while the list still scrolls
                            // to its bounds.
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                                contentPadding = PaddingValues(
                                    horizontal = dimensionResource(R.dimen.dp_16),
                                    vertical = dimensionResource(R.dimen.dp_8)
                                ),
                                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
                            ) {
                                // One WalletRecordItem is drawn per record, in list order; an
                                // empty records list draws no rows.
                                items(state.records) { record ->
                                    WalletRecordItem(record)
                                }
                            }
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

/**
 * Sample data holds one income record with empty status text and three withdrawal records that
 * differ only in status text and colour.
 */
@RequiresApi(13)
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun TransactionScreenPreview() {
    val selectedTab = TransactionTab.ALL
    val records = listOf(
        WalletRecordUi(
            title = "收益 - 作品打赏",
            time = "09/12 12:21:12",
            amount = "+ 32.0",
            statusText = ""
        ),
        WalletRecordUi(
            title = "提现 - 提现「支付宝」",
            time = "09/12 12:21:12",
            amount = "- 32.0",
            statusText = "提现失败",
            statusColor = Color(0xFFE26B6B)
        ),
        WalletRecordUi(
            title = "提现 - 提现「支付宝」",
            time = "09/12 12:21:12",
            amount = "- 32.0",
            statusText = "提现中",
            statusColor = Color(0xFFE26B6B)
        ),
        WalletRecordUi(
            title = "提现 - 提现「支付宝」",
            time = "09/12 12:21:12",
            amount = "- 32.0",
            statusText = "已成功",
            statusColor = Color(0xFF5AD17E)
        )
    )
    // Only state is passed, so every callback stays a no-op and refreshLayoutState takes its
    // default.
    TransactionScreen(
        state = TransactionUiState(
            selectedTab = selectedTab,
            records = records,
            basUiState = BasUiState.DefaultBasUiState
        )
    )
}

@Composable
fun TransactionTabRow(
    tabs: List<TransactionTab>,
    selectedTab: TransactionTab,
    onTabSelected: (TransactionTab) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_24)),
        verticalAlignment = Alignment.Top
    ) {
        // Selection is decided with ==, so exactly one tab is highlighted when selectedTab is in
        // tabs, and none is highlighted otherwise.
        tabs.forEach { tab ->
            TransactionTabItem(
                tab = tab,
                selected = tab == selectedTab,
                onTabSelected = onTabSelected
            )
        }
    }
}

@Composable
fun TransactionTabItem(
    tab: TransactionTab,
    selected: Boolean,
    onTabSelected: (TransactionTab) -> Unit
) {
    // The clickable area covers both the label and the indicator; nothing here skips a click on
    // the tab that is already selected.
    Column(
        modifier = Modifier
            .debouncedClick { onTabSelected(tab) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selection changes both colour and weight, so the active tab stays distinct even where
        // the two palette colours are close.
        Text(
            text = tab.label,
            color = if (selected) ColorPalette.selectedTextColor else ColorPalette.unselectedTextColor,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.dp_8),
                bottom = dimensionResource(R.dimen.dp_6)
            )
        )
        // The 16 by 2 dp indicator is laid out for every tab and is only made transparent when
        // unselected, so all tabs keep the same height and the row does not shift when the
        // selection changes.
        Box(
            modifier = Modifier
                .width(16.dp)
                .height(2.dp)
                .background(
                    color = if (selected) ColorPalette.selectedTextColor else Color.Transparent,
                    shape = RoundedCornerShape(1.dp)
                )
        )
    }
}
