/*
 * Runs a room's reward screen. The Init event stores the room id, keeps the cover and name it was
 * given, and starts separate coroutines that load the gift rank, gift statistics, gift config list
 * and rules URL. It fetches room details only when the cover or name is blank. Every result goes
 * into one RewardUiState through updateState, and each loader writes its own fields, except
 * isLoading and errorMessage, which rank loading and order submission both write. Buying a gift
 * creates an order, then fetches pay parameters for its order number, and keeps the result as
 * pendingPayment. Afterward, showError or reload settles it.
 */
package com.solvotor.create.ui.reward

import androidx.lifecycle.viewModelScope
import api.AppConfigApi
import api.RoomStoryApi
import api.UserService
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.OrderCreateDto
import com.solvotor.common.model.enums.DailyTaskType
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RewardViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
    private val appConfigRepository: AppConfigApi,
) : BaseViewModel<RewardUiState, RewardEvent>() {

    /**
     * Starts at 0 and only Init changes it. Rank, statistics, order creation and the daily task
     * all read it, so any of them run before Init send 0.
     */
    private var roomId: Long = 0L

    override fun createInitialState(): RewardUiState = RewardUiState()

    override fun onEvent(event: RewardEvent) {
        when (event) {
            is RewardEvent.Init -> {
                // Set before the loaders below launch, because each one reads the field when its
                // coroutine runs.
                roomId = event.roomId
                updateState {
                    copy(
                        storyCover = event.storyCover,
                        storyName = event.storyName
                    )
                }
                // Takes rankType from the current state, which Init does not reset, so a repeated
                // Init reloads whichever tab is already selected.
                loadRank(uiState.value.rankType)
                loadGiftStatistics()
                loadGiftConfigList()
                loadRewardRankingRulesUrl()
                // Example: cover "" and name "A" triggers a room detail fetch, but
                // loadRoomCoverAndTitle fills only blank fields, so "A" is kept.
                if (event.storyCover.isBlank() || event.storyName.isBlank()) {
                    loadRoomCoverAndTitle(event.roomId)
                }
            }

            is RewardEvent.SwitchRankType -> {
                // Requesting the rank type already shown is ignored, so no reload happens.
                if (event.rankType != uiState.value.rankType) {
                    updateState { copy(rankType = event.rankType) }
                    loadRank(event.rankType)
                }
            }

            is RewardEvent.LoadGiftStatistics -> {
                loadGiftStatistics()
            }

            is RewardEvent.LoadGiftConfigList -> {
                loadGiftConfigList()
            }

            is RewardEvent.SubmitRewardOrder -> {
                submitRewardOrder(event)
            }
        }
    }

    fun submitRewardOrder(event: RewardEvent.SubmitRewardOrder) {
        viewModelScope.launch {
            updateState {
                copy(
                    isLoading = true,
                    errorMessage = null
                )
            }
            // The type value is fixed for every order built here. Pay type, gift id and count come
            // from the event, and roomId comes from Init.
            val orderRequest = OrderCreateDto(
                type = 1031,
                payType = event.payType,
                roomId = roomId,
                giftId = event.giftId,
                giftNum = event.giftNum
            )
            val orderResult = coCreationRepository.createOrder(orderRequest)
            // If the result is neither Success nor Failure, orderNo stays "", and the blank check
            // below ends the flow.
            var orderNo = ""
            var finalPayType = event.payType
            if (orderResult is ResultWrapper.Success) {
                val orderData = orderResult.data
                orderNo = orderData?.orderNo.orEmpty()
                // The server's pay type, when present, overrides the requested one and decides
                // which branch parses the pay params. Example: event "WX_PAY" with server
                // "ALI_PAY" takes the orderStr path.
                finalPayType = orderData?.payType ?: event.payType
            } else if (orderResult is ResultWrapper.Failure) {
                val message = orderResult.exception?.message ?: "创建订单失败"
                updateState {
                    copy(
                        isLoading = false,
                        errorMessage = message
                    )
                }
                return@launch
            }
            // Catches both a Success that carries no order number and any other result case,
            // clearing loading with a generic message.
            if (orderNo.isBlank()) {
                updateState {
                    copy(
                        isLoading = false,
                        errorMessage = "创建订单失败"
                    )
                }
                return@launch
            }
            val payParamsResult = coCreationRepository.getOrderPayParams(orderNo, finalPayType)
            val payOrder = when (payParamsResult) {
                is ResultWrapper.Success -> {
                    val payData = payParamsResult.data
                    // Only "ALI_PAY" and "WX_PAY" can produce a PayOrder. Any other type yields
                    // null, which the check after the when handles by clearing loading without
                    // setting an error message.
                    if (finalPayType == "ALI_PAY") {
                        val orderStr = payData?.orderStr.orEmpty()
                        if (orderStr.isBlank()) {
                            updateState {
                                copy(
                                    isLoading = false,
                                    errorMessage = "支付宝参数异常"
                                )
                            }
                            null
                        } else {
                            PayOrder.Alipay(orderNo = orderNo, orderStr = orderStr)
                        }
                    } else if (finalPayType == "WX_PAY") {
                        val partnerId = payData?.wxPartnerId.orEmpty()
                        val prepayId = payData?.wxPrepayId.orEmpty()
                        val nonceStr = payData?.wxNonceStr.orEmpty()
                        val timeStamp = payData?.wxTimeStamp.orEmpty()
                        val sign = payData?.wxSign.orEmpty()
                        // All five fields must be non-blank. A single blank one sets the error and
                        // yields no PayOrder.
                        if (listOf(partnerId, prepayId, nonceStr, timeStamp, sign).any { it.isBlank() }) {
                            updateState {
                                copy(
                                    isLoading = false,
                                    errorMessage = "微信支付参数异常"
                                )
                            }
                            null
                        } else {
                            PayOrder.Wechat(
                                orderNo = orderNo,
                                partnerId = partnerId,
                                prepayId = prepayId,
                                nonceStr = nonceStr,
                                timeStamp = timeStamp,
                                sign = sign
                            )
                        }
                    } else {
                        null
                    }
                }

                is ResultWrapper.Failure -> {
                    val message = payParamsResult.exception?.message ?: "获取支付参数失败"
                    updateState {
                        copy(
                            isLoading = false,
                            errorMessage = message
                        )
                    }
                    // Leaves the coroutine directly, so the null check after the when never runs
                    // for this case.
                    return@launch
                }

                else -> null
            }
            // Reached for invalid parameters (error already set), an unmatched pay type, or a
            // params result that is neither Success nor Failure.
            if (payOrder == null) {
                updateState { copy(isLoading = false) }
                return@launch
            }
            // paidAmount comes from the event's giftPrice, not from the server response.
            updateState {
                copy(
                    pendingPayment = payOrder,
                    paidAmount = event.giftPrice,
                    isLoading = false
                )
            }
        }
    }

    /**
     * Drops pendingPayment along with reporting the error. Callers that pass nothing get the
     * default message.
     */
    fun showError(reason: String = "支付失败，请重试") {
        updateState {
            copy(
                pendingPayment = null,
                isLoading = false,
                errorMessage = reason
            )
        }
    }

    /**
     * Marks payment success and clears the pending payment. It then refreshes the rank for the
     * current tab and the statistics, and reports the daily task. Each of the three runs in its
     * own coroutine, so they can finish in any order.
     */
    fun reload() {
        updateState {
            copy(
                pendingPayment = null,
                paySuccess = true
            )
        }
        loadRank(uiState.value.rankType)
        loadGiftStatistics()
        completeDailyRewardTask()
    }


    /**
     * 清除支付成功状态
     */
    fun clearPayState() {
        // Resets only the flag that reload sets. Rank and statistics data stay as loaded.
        updateState { copy(paySuccess = false) }
    }

    /**
     * 清除待处理支付数据
     */
    fun clearPendingPayment() {
        // Leaves isLoading and errorMessage unchanged, unlike showError.
        updateState { copy(pendingPayment = null) }
    }

    /**
     * Reports the task with the current roomId. A non-blank message in the result is shown as a
     * toast. Failures are only logged, and UI state is not touched.
     */
    fun completeDailyRewardTask() {
        viewModelScope.launch {
            when (val result = userRepository.completeDailyTask(DailyTaskType.WORK_REWARD.value, roomId)) {
                is ResultWrapper.Success -> {
                    val rewardMessage = result.data
                    if (!rewardMessage.isNullOrBlank()) {
                        ToastUtils.showToast(rewardMessage)
                    }
                }

                is ResultWrapper.Failure -> {
                    AppLogger.error("dailyRewardTask:", result.exception.message.toString())
                }

                else -> {}
            }
        }
    }

    /**
     * Shows loading before the request. On success, an empty or missing list selects EmptyState.
     * On failure, the previous rankList and currentUserRank are kept, and only the error and
     * basUiState change.
     */
    fun loadRank(rankType: Int) {
        viewModelScope.launch {
            updateState {
                copy(
                    isLoading = true,
                    basUiState = BasUiState.Loading
                )
            }
            when (val result = coCreationRepository.getRoomGiftRankDetail(roomId, rankType)) {
                is ResultWrapper.Success -> {
                    val data = result.data
                    val rankList = data?.rankList.orEmpty()
                    updateState {
                        copy(
                            isLoading = false,
                            rankList = rankList,
                            currentUserRank = data?.currentUserRank,
                            basUiState = if (rankList.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState {
                        copy(
                            isLoading = false,
                            errorMessage = result.exception?.message,
                            basUiState = BasUiState.DefaultBasUiState
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Changes state only when the config exists and its URL is non-blank, so an earlier value
     * survives a failed fetch.
     */
    fun loadRewardRankingRulesUrl() {
        viewModelScope.launch {
            val config = appConfigRepository.fetchH5Config()
            val rewardRankingRules = config?.rewardRankingRules
            if (!rewardRankingRules.isNullOrBlank()) {
                updateState { copy(rewardRankingRulesUrl = rewardRankingRules) }
            }
        }
    }

    fun loadRoomCoverAndTitle(roomId: Long) {
        // A non-positive id, including the default 0, sends no request.
        if (roomId <= 0L) return
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomDetail(roomId)) {
                is ResultWrapper.Success -> {
                    val data = result.data ?: return@launch
                    // Prefers the room's trimmed cover and falls back to storyCover. Example:
                    // cover "  " with storyCover "x.png" gives "x.png". Title is chosen the same
                    // way on the next line.
                    val cover = data.cover?.trim().orEmpty().ifBlank { data.storyCover?.trim().orEmpty() }
                    val title = data.title?.trim().orEmpty().ifBlank { data.storyName?.trim().orEmpty() }
                    updateState {
                        copy(
                            storyCover = storyCover.ifBlank { cover },
                            storyName = storyName.ifBlank { title }
                        )
                    }
                }

                else -> {}
            }
        }
    }

    fun loadGiftConfigList() {
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomGiftConfigList()) {
                is ResultWrapper.Success -> {
                    // A null payload becomes an empty list.
                    val configs = result.data.orEmpty()
                    updateState { copy(giftConfigList = configs) }
                }

                is ResultWrapper.Failure -> {
                    // On failure the list is emptied rather than kept, unlike rank and statistics
                    // loading.
                    updateState { copy(giftConfigList = emptyList()) }
                }

                else -> {}
            }
        }
    }

    fun loadGiftStatistics() {
        viewModelScope.launch {
            // Only success updates the statistics. Any other result keeps the previous values.
            when (val result = coCreationRepository.getRoomGiftStatistics(roomId)) {
                is ResultWrapper.Success -> {
                    val stats = result.data.orEmpty()
                    updateState { copy(giftStatistics = stats) }
                }

                else -> {}
            }
        }
    }
}
