/*
 * Drives a wallet screen: it loads the income summary and a paged list of trade records from
 * UserService and publishes them as WalletUiState through updateState. onEvent is the entry point.
 * LoadData and OnRefresh request the summary and a page of records, while OnLoadMore advances the
 * page counter before loadData appends the next page. Each trade record becomes display text: a
 * signed two-decimal amount, a timestamp formatted against the current year and, for one record
 * type, a status label and color. Results are also reported to the refresh layout held in the
 * state so that its refresh or load-more indicator can finish.
 */
package com.solvotor.personal.ui.wallet

import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import app.theme.ColorPalette
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.launch

@HiltViewModel
class WalletVM @Inject constructor(
    private val userRepository: UserService
) : BaseViewModel<WalletUiState, WalletEvent>() {

    /**
     * One-based page number sent with each list request; onEvent changes it before loadData reads
     * it, and a failed load-more steps it back.
     */
    private var page = 1
    /**
     * Total record count from the last successful list response, compared with the merged list
     * size to tell whether more pages remain.
     */
    private var total = 0L


    override fun createInitialState() = WalletUiState()

    /**
     * Both amounts are formatted to two decimals, so a missing value shows as 0.00; a failure
     * leaves the previous values in place.
     */
    fun fetchWalletInfo() {
        viewModelScope.launch {
            when (val result = userRepository.fetchWalletInfo()) {
                is ResultWrapper.Success -> {
                    val income = result.data?.income ?: 0.0// 从接口获取的总收益
                    val formattedIncome = String.format("%.2f", income)

                    val withdrawable = result.data?.withdraw ?: 0.0// 可提现收益
                    val formattedWithdrawable = String.format("%.2f", withdrawable)

                    updateState {
                        it.copy(totalIncome = formattedIncome, withdrawableIncome = formattedWithdrawable)
                    }
                }
                is ResultWrapper.Failure -> {
                }
            }
        }
    }

    /**
     * With isLoadMore false the fetched page replaces the records; otherwise it is appended to
     * them.
     */
    private fun loadData(isLoadMore: Boolean = false) {
        viewModelScope.launch {
            if (!isLoadMore) {
                // Only a full load shows the loading state; load-more keeps the current list
                // visible.
                updateState { it.copy(basUiState = BasUiState.Loading) }
            }
            when (val result = userRepository.fetchWalletTradeList(page.toString(), null)) {
                is ResultWrapper.Success -> {
                    val listVO = result.data?.list.orEmpty()
                    total = result.data?.total ?: 0L
                    val records = listVO.map { vo ->
                        val value = vo.changeAmount ?: 0.0
                        val isPositive = value >= 0
                        val number = abs(value)
                        val formatted = String.format("%.2f", number)
                        // Zero counts as positive, and a space separates the sign from the number,
                        // so -12.5 becomes "- 12.50" and 0 becomes "+ 0.00".
                        val amount = "${if (isPositive) "+" else "-"} $formatted"
                        val amountColor = if (isPositive) ColorPalette.w2() else ColorPalette.r2()

                        var statusText = ""
                        var statusColor = ColorPalette.t1()
                        // Only records of type 9001 get a status. withdrawStatus 0 and 1 share one
                        // label, and 2, 3 and 4 each have their own. Any other value, or any other
                        // type, leaves the label empty with the default color.
                        if (vo.type == 9001L) {
                            when (vo.extraData?.withdrawStatus) {
                                0L, 1L -> {
                                    statusText = "提现中"
                                    statusColor = ColorPalette.r2()
                                }
                                2L -> {
                                    statusText = "已成功"
                                    statusColor = ColorPalette.z0()
                                }
                                3L -> {
                                    statusText = "提现失败"
                                    statusColor = ColorPalette.r2()
                                }
                                4L -> {
                                    statusText = "已取消"
                                    statusColor = ColorPalette.t1()
                                }
                            }
                        }

                        val title = vo.title ?: ""
                        // 时间戳（毫秒）转时间
                        val formattedTime = run {
                            vo.dateline?.let { dateline ->
                                var parsedMillis = dateline.toLong()

                                // 如果是秒，转成毫秒
                                if (parsedMillis < 1000000000000L) {
                                    // Values below 10^12 are taken as seconds, so 1700000000
                                    // becomes 1700000000000 milliseconds; larger values are
                                    // already treated as milliseconds.
                                    parsedMillis *= 1000
                                }

                                val calendar = Calendar.getInstance().apply {
                                    timeInMillis = parsedMillis
                                }
                                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                                // The year is shown only when the record falls outside the current
                                // calendar year, using the device's default locale and time zone.
                                val dateFormat = if (calendar.get(Calendar.YEAR) == currentYear) {
                                    SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault())
                                } else {
                                    SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                                }
                                dateFormat.format(Date(parsedMillis)) ?: ""
                            }
                        } ?: ""

                        WalletRecordUi(
                            title = title,
                            time = formattedTime,
                            amount = amount,
                            statusText = statusText,
                            statusColor = statusColor
                        )
                    }
                    // The existing records are read before updateState, so a load-more appends to
                    // what is on screen; an empty merged list selects the empty state.
                    val mergeList = if (isLoadMore) uiState.value.records + records else records
                    updateState {
                        it.copy(
                            records = mergeList,
                            basUiState = if (mergeList.isEmpty()) {
                                BasUiState.EmptyState(
                                    textColor = ColorPalette.G0()
                                )
                            } else BasUiState.DefaultBasUiState
                        )
                    }

                    if (isLoadMore) {
                        // The second argument is whether fewer records are loaded than the total,
                        // e.g. 20 loaded of 25 gives true and 25 of 25 gives false.
                        uiState.value.refreshLayoutState.finishLoadMore(true, mergeList.size < total)
                    } else {
                        uiState.value.refreshLayoutState.finishRefresh(true)
                    }
                }
                is ResultWrapper.Failure -> {
                    // An error is shown only when nothing is loaded yet; with records on screen
                    // the list stays and only the refresh layout reports the failure.
                    updateState {
                        it.copy(
                            basUiState = if (it.records.isEmpty()) {
                                BasUiState.Error(
                                    message = result.exception.message ?: "",
                                    textColor = ColorPalette.G0()
                                )
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }
                    if (isLoadMore) {
                        // Undoes the increment made by OnLoadMore so the next attempt asks for the
                        // same page again.
                        page--
                        uiState.value.refreshLayoutState.finishLoadMore(false, false)
                    } else {
                        uiState.value.refreshLayoutState.finishRefresh(false, false)
                    }
                }
            }
        }
    }

    override fun onEvent(event: WalletEvent) {
        when (event) {
            // Unlike OnRefresh, this does not reset page, so the list request uses whatever page
            // value is current.
            WalletEvent.LoadData -> {
                fetchWalletInfo()
                loadData()
            }

            WalletEvent.OnRefresh -> {
                page = 1
                fetchWalletInfo()
                loadData()
            }

            // The page is incremented before the request; loadData decrements it again on failure.
            WalletEvent.OnLoadMore -> {
                page++
                loadData(true)
            }
        }
    }

}
