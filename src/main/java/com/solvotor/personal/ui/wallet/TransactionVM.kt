/*
 * Loads a paged list of wallet transactions for the selected tab and turns each record into
 * display strings for its amount, status badge and time. onEvent resets or advances the page
 * counter, and loadData then fetches that page in viewModelScope, maps the items, and either
 * replaces or appends to the records in state. The page counter and the last reported total
 * persist between calls and decide whether more pages remain. The refresh layout state is told
 * when each refresh or load-more finishes, whether it succeeded or failed.
 */
package com.solvotor.personal.ui.wallet

import androidx.lifecycle.viewModelScope
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.launch
import app.carousel.BasUiState
import app.theme.ColorPalette

@HiltViewModel
class TransactionVM @Inject constructor(
    private val userRepository: UserService
) : BaseViewModel<TransactionUiState, TransactionAction>() {

    /**
     * Item count that the server reported on the last successful reply; it is compared with the
     * list size to decide whether more pages remain.
     */
    private var total: Long = 0
    /**
     * One-based page number sent with the next request; every event except OnLoadMore resets it to
     * 1 before loading.
     */
    private var page = 1

    override fun createInitialState(): TransactionUiState = TransactionUiState()

    override fun onEvent(event: TransactionAction) {
        when (event) {
            TransactionAction.LoadData -> {
                page = 1
                loadData()
            }

            is TransactionAction.SelectTab -> {
                // Tabs are compared by reference, so choosing the tab that is already selected
                // triggers no reload.
                if (event.tab === uiState.value.selectedTab) return
                // Old records are cleared before the request so the previous tab's rows do not
                // show while the new tab loads.
                updateState { it.copy(selectedTab = event.tab, records = emptyList(), basUiState = BasUiState.Loading) }
                page = 1
                loadData()
            }

            TransactionAction.OnRefresh -> {
                page = 1
                loadData(isLoadMore = false)
            }

            TransactionAction.OnLoadMore -> {
                // Advanced before the request; a failed load-more steps it back so the same page
                // is requested again next time.
                page++
                loadData(isLoadMore = true)
            }
        }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        viewModelScope.launch {
            // A load-more keeps the current content on screen and relies on the layout's footer
            // instead of the full loading state.
            if (!isLoadMore) updateState { it.copy(basUiState = BasUiState.Loading) }
            // The tab is captured before the suspending fetch so the reply can be checked against
            // whichever tab is selected when it arrives.
            val requestTab = uiState.value.selectedTab
            val status = requestTab.type
            val result = userRepository.fetchWalletTradeList(page.toString(), status)
            // A reply for a tab that is no longer selected is dropped; a load-more still ends its
            // footer, keeping the new tab's more-data flag.
            if (requestTab !== uiState.value.selectedTab) {
                val layoutState = uiState.value.refreshLayoutState
                if (isLoadMore) layoutState.finishLoadMore(false, layoutState.loadMoreState.hasMoreData)
                return@launch
            }
            when (result) {
                is ResultWrapper.Success -> {
                    val listData = result.data
                    val newItems = listData?.list ?: emptyList()
                    // A null data body counts as zero items and a total of zero.
                    total = listData?.total ?: 0

                    val mappedItems = newItems.map { item ->
                        val changeAmount = item.changeAmount ?: 0.0
                        
                        // Format the amount with its sign and the absolute value
                        val absoluteAmount = abs(changeAmount)
                        // Groups thousands and always shows two decimals, so -1234.5 becomes "-
                        // 1,234.50", and zero gets a plus sign, giving "+ 0.00".
                        val formatter = DecimalFormat("#,##0.00")
                        val sign = if (changeAmount >= 0) "+" else "-"
                        val formattedAmount = "$sign ${formatter.format(absoluteAmount)}"
                        
                        // Parse status badge only for type 9001
                        val type = item.type
                        // A withdrawStatus outside 0 to 4, a null extraData, or any other type
                        // falls through to an empty badge text with the neutral color.
                        val (statusText, statusColor) = when (type) {
                            9001L -> {
                                when (item.extraData?.withdrawStatus) {
                                    0L, 1L -> "\u63d0\u73b0\u4e2d" to ColorPalette.warningColor()
                                    2L -> "\u5df2\u6210\u529f" to ColorPalette.successColor()
                                    3L -> "\u63d0\u73b0\u5931\u8d25" to ColorPalette.warningColor()
                                    4L -> "\u5df2\u53d6\u6d88" to ColorPalette.neutralColor()
                                    else -> null
                                }
                            }
                            else -> null
                        } ?: ("" to ColorPalette.neutralColor())
                        
                        // Parse date & time
                        val formattedDate = item.dateline?.let { dateline ->
                            var timeVal = dateline.toLong()
                            // Timestamps given in seconds are converted to milliseconds
                            if (timeVal < 1000000000000L) timeVal *= 1000
                            
                            // A dateline of 1,700,000,000 is below 10^12, so it becomes
                            // 1,700,000,000,000 ms. The year comparison then leaves out the year
                            // for times in the current year, using the device's default time zone
                            // and locale.
                            val cal = Calendar.getInstance()
                            cal.timeInMillis = timeVal
                            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                            val targetYear = cal.get(Calendar.YEAR)
                            
                            val format = if (targetYear == currentYear) "MM/dd HH:mm:ss" else "yyyy/MM/dd HH:mm:ss"
                            SimpleDateFormat(format, Locale.getDefault()).format(Date(timeVal))
                        } ?: ""
                        
                        WalletRecordUi(
                            title = item.title ?: "",
                            time = formattedDate,
                            amount = formattedAmount,
                            statusText = statusText,
                            statusColor = statusColor
                        )
                    }
                    
                    // A load-more appends to the rows already shown, while a first load, tab
                    // switch or refresh replaces them.
                    val finalItems = if (isLoadMore) {
                        uiState.value.records + mappedItems
                    } else {
                        mappedItems
                    }

                    updateState { it.copy(
                        records = finalItems,
                        basUiState = if (finalItems.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState
                    ) }
                    
                    // If the reply reports a total of 45 and 40 rows are now held, more remain;
                    // once 45 are held, the layout is told there is no more data.
                    val hasMore = finalItems.size < total
                    val layoutState = uiState.value.refreshLayoutState
                    if (isLoadMore) {
                        layoutState.finishLoadMore(true, hasMore)
                    } else {
                        layoutState.finishRefresh(true, hasMore)
                    }
                }
                is ResultWrapper.Failure -> {
                    // The error screen appears only when nothing is shown yet; with existing rows,
                    // a failed request leaves them visible.
                    updateState { it.copy(
                        basUiState = if (it.records.isNotEmpty()) BasUiState.DefaultBasUiState else BasUiState.Error(
                            result.exception.message.orEmpty(),
                            ColorPalette.emptyIconColor()
                        )
                    ) }
                    val layoutState = uiState.value.refreshLayoutState
                    if (isLoadMore) {
                        // Undoes the increment made by OnLoadMore, and the load-more is finished
                        // as failed with no more data reported.
                        page--
                        layoutState.finishLoadMore(false, false)
                    } else {
                        layoutState.finishRefresh(false)
                    }
                }
            }
        }
    }
}
