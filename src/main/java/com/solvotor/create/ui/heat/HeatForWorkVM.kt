/*
 * Runs a screen that charges for promoting a story. All screen data lives in one immutable state
 * object inside a StateFlow. It loads promotion service lists from RoomStoryApi, tracks the chosen
 * service and its price, and places paid orders. updateStory records the story and starts the
 * exposure-service load, and setOrderType(1) starts the two trending loads. submitOrder creates an
 * order, fetches payment parameters for it and publishes a PayOrder as pendingPayment. The
 * paySuccess, errorMessage and pendingPayment flags stay set until the matching reset call or
 * applyPrice clears them.
 */
package com.solvotor.create.ui.heat

import com.solvotor.create.ui.reward.PayOrder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.OrderCreateDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt injects the API. Every request runs in viewModelScope, so any request still running is
 * cancelled when the ViewModel is cleared.
 */
@HiltViewModel
class HeatForWorkVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
) : ViewModel() {

    /**
     * Single mutable source of truth. Each change goes through update, which retries the copy
     * against the latest value, so coroutines finishing at the same time do not overwrite each
     * other's fields.
     */
    private val uiState = MutableStateFlow(HeatForWorkUiState())

    /**
     * Read-only view for the UI, so only this class can change the state.
     */
    val uiStateFlow = uiState.asStateFlow()

    /** 当前支付的故事 id，为 0 时下单不携带 */
    private var selectedStoryId: Long = 0L

    /**
     * Clears only errorMessage and leaves the selection, price and payment fields as they are.
     */
    fun resetForm() {
        uiState.update { it.copy(errorMessage = null) }
    }

    fun resetPayState() {
        uiState.update { it.copy(paySuccess = false) }
    }

    /**
     * Clears pendingPayment, not isPayLoading or any of the service loading flags.
     */
    fun resetLoading(){
        uiState.update { it.copy(pendingPayment = null) }
    }

    /**
     * Orders use the Long selectedStoryId, not the String storyId. Leaving it at 0 makes
     * submitOrder send a null roomId. Each call also reloads the exposure services, which resets
     * the selected service and price to the default.
     */
    fun updateStory(
        storyId: String,
        storyTitle: String,
        storyDescription: String,
        storyCover: String,
        publishDate: String,
        selectedStoryId: Long = 0L
    ) {
        this.selectedStoryId = selectedStoryId
        uiState.update {
            it.copy(
                storyId = storyId,
                storyTitle = storyTitle,
                storyDescription = storyDescription,
                storyCover = storyCover,
                publishDate = publishDate
            )
        }
        loadExposureServices()
    }

    fun loadExposureServices() {
        viewModelScope.launch {
            uiState.update { it.copy(isLoadingServices = true) }
            when (val result = coCreationRepository.getPromotionServiceList()) {
                is ResultWrapper.Success -> {
                    val services = result.data ?: emptyList()
                    // The default is the first service flagged isDefault, and if none is flagged,
                    // the first in the list. For a null or empty list, nothing is selected and the
                    // price reads "0.00".
                    val defaultService = services.find { it.isDefault } ?: services.firstOrNull()
                    val priceText = defaultService?.let { formatPrice(it.price) } ?: "0.00"
                    uiState.update {
                        it.copy(
                            exposureServices = services,
                            selectedServiceId = defaultService?.id,
                            price = priceText,
                            isLoadingServices = false
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    uiState.update { it.copy(isLoadingServices = false) }
                }
                else -> Unit
            }
        }
    }

    fun loadPromotionHotAvailable() {
        viewModelScope.launch {
            uiState.update { it.copy(isLoadingHotAvailable = true) }
            when (val result = coCreationRepository.getPromotionHotAvailable()) {
                is ResultWrapper.Success -> {
                    uiState.update {
                        it.copy(
                            hotAvailableInfo = result.data,
                            isLoadingHotAvailable = false
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    uiState.update { it.copy(isLoadingHotAvailable = false) }
                }
                else -> Unit
            }
        }
    }

    fun loadPromotionHotServices() {
        viewModelScope.launch {
            uiState.update { it.copy(isLoadingHotServices = true) }
            when (val result = coCreationRepository.getPromotionServices()) {
                is ResultWrapper.Success -> {
                    // Sorting is ascending by sort, so the lowest sort value becomes the default.
                    // On an empty list, selectedHotServiceId becomes null but the previous
                    // duration is kept.
                    val services = (result.data ?: emptyList()).sortedBy { s -> s.sort }
                    val defaultService = services.firstOrNull()
                    uiState.update {
                        it.copy(
                            hotServices = services,
                            selectedHotServiceId = defaultService?.id,
                            selectedTrendingDurationHours = defaultService?.durationHours ?: it.selectedTrendingDurationHours,
                            isLoadingHotServices = false
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    uiState.update { it.copy(isLoadingHotServices = false) }
                }
                else -> Unit
            }
        }
    }

    fun setErrorMessage(reason: String = "支付失败，请重试") {
        // Also clears pendingPayment, so a prepared payment is dropped along with the error.
        uiState.update { it.copy(isPayLoading = false, errorMessage = reason, pendingPayment = null) }
    }

    fun applyPrice(orderNo: String) {
        // The amount is parsed from the displayed price text. For example, "12.50" records 12.5,
        // and a null or non-numeric price records 0.0.
        val payAmount = uiState.value.price?.toDoubleOrNull() ?: 0.0
        uiState.update {
            it.copy(
                isPayLoading = false,
                paySuccess = true,
                paidAmount = payAmount,
                pendingPayment = null
            )
        }
    }

    fun selectService(id: Long) {
        uiState.update {
            // If the id matches no exposure service, the id is still stored and the old price is
            // kept. For example, selecting 7 with no service 7 changes only selectedServiceId.
            val selectedService = it.exposureServices?.find { item -> item.id == id }
            val priceText = selectedService?.let { item -> formatPrice(item.price) } ?: it.price
            it.copy(
                selectedServiceId = id,
                price = priceText,
                isLoadingServices = false
            )
        }
    }

    fun setOrderType(orderType: Int) {
        // Any index other than 1 only switches the tab. Each switch to 1 runs both trending loads
        // again, each in its own coroutine with its own loading flag.
        uiState.update { it.copy(selectedTabIndex = orderType) }
        if (orderType == 1) {  // 跳转到 Trending Tab 时自动加载数据
            loadPromotionHotAvailable()
            loadPromotionHotServices()
        }
    }

    fun setDuration(hours: Int) {
        uiState.update {
            // A hot service with exactly these hours supplies both the hours and the service id.
            // Otherwise, the requested hours are stored as given and the previous
            // selectedHotServiceId stays.
            val target = it.hotServices?.find { item -> item.durationHours == hours }
            it.copy(
                selectedTrendingDurationHours = target?.durationHours ?: hours,
                selectedHotServiceId = target?.id ?: it.selectedHotServiceId
            )
        }
    }

    fun submitOrder(payType: String, orderType: Int) {
        // Type 1041 takes the id from selectedService and 1042 from selectedHotService. Any other
        // type sends a null serviceId and is not stopped by the check below.
        val serviceId = when (orderType) {
            1041 -> uiState.value.selectedService?.id
            1042 -> uiState.value.selectedHotService?.id
            else -> null
        }
        // 这两种订单类型必须选中服务才能下单
        if (orderType == 1041 ||
            orderType == 1042) {
            // This return happens before isPayLoading is set, so a missing selection leaves the
            // state unchanged and shows no error.
            if (serviceId == null) return
        }

        viewModelScope.launch {
            // Shows loading and drops any earlier error before the network calls begin.
            uiState.update { it.copy(isPayLoading = true, errorMessage = null) }

            // 第一步：创建订单
            var orderNo = ""
            var resolvedPayType = payType
            // The roomId is sent only when a non-zero story id was given through updateStory.
            when (val result = coCreationRepository.createOrder(
                OrderCreateDto(
                    type = orderType,
                    payType = payType,
                    roomId = if (selectedStoryId != 0L) selectedStoryId else null,
                    serviceId = serviceId,
                )
            )) {
                is ResultWrapper.Success -> {
                    orderNo = result.data?.orderNo ?: ""
                    // The server's payType replaces the requested one when present. This resolved
                    // value, not the argument, picks the parameter request and the payment branch.
                    resolvedPayType = result.data?.payType ?: payType
                }
                is ResultWrapper.Failure -> {
                    // The exception message is shown when there is one, otherwise a fixed text.
                    uiState.update {
                        it.copy(
                            isPayLoading = false,
                            errorMessage = result.exception?.message ?: "创建订单失败"
                        )
                    }
                    return@launch
                }
                else -> Unit
            }
            // A success without data, or a result that is neither Success nor Failure, leaves
            // orderNo empty. Either case ends here with the create-order error.
            if (orderNo.isBlank()) {
                uiState.update { it.copy(isPayLoading = false, errorMessage = "创建订单失败") }
                return@launch
            }

            // 第二步：获取预付参数
            when (val paramsResult = coCreationRepository.getOrderPayParams(
                orderNo,
                resolvedPayType
            )) {
                is ResultWrapper.Success -> {
                    val payParams = paramsResult.data
                    val paymentOrder: PayOrder
                    // Pay types are matched as exact, case-sensitive strings against the resolved
                    // value.
                    if (resolvedPayType == "ALI_PAY") {
                        val orderStr = payParams?.orderStr
                        // A null or whitespace-only orderStr stops the flow before any PayOrder is
                        // built.
                        if (orderStr.isNullOrBlank()) {
                            uiState.update { it.copy(isPayLoading = false, errorMessage = "支付宝参数异常") }
                            return@launch
                        }
                        paymentOrder = PayOrder.Alipay(
                            orderNo = orderNo,
                            orderStr = orderStr,
                        )
                    } else if (resolvedPayType == "WX_PAY") {
                        // Missing WeChat fields become empty strings, so one blank check covers
                        // both null and empty. A single blank field fails the whole payment.
                        val partnerId = payParams?.wxPartnerId ?: ""
                        val prepayId = payParams?.wxPrepayId ?: ""
                        val nonceStr = payParams?.wxNonceStr ?: ""
                        val timeStamp = payParams?.wxTimeStamp ?: ""
                        val sign = payParams?.wxSign ?: ""
                        if (partnerId.isBlank() || prepayId.isBlank() || nonceStr.isBlank() ||
                            timeStamp.isBlank() || sign.isBlank()
                        ) {
                            uiState.update { it.copy(isPayLoading = false, errorMessage = "微信支付参数异常") }
                            return@launch
                        }
                        paymentOrder = PayOrder.Wechat(
                            orderNo = orderNo,
                            partnerId = partnerId,
                            prepayId = prepayId,
                            nonceStr = nonceStr,
                            timeStamp = timeStamp,
                            sign = sign,
                        )
                    } else {
                        // A pay type other than ALI_PAY or WX_PAY only clears loading, with no
                        // error message and no pendingPayment.
                        uiState.update { it.copy(isPayLoading = false) }
                        return@launch
                    }
                    // pendingPayment stays set until resetLoading, setErrorMessage or applyPrice clears
                    // it.
                    uiState.update { it.copy(isPayLoading = false, pendingPayment = paymentOrder) }
                }
                is ResultWrapper.Failure -> {
                    // As with order creation, the exception message wins over the fixed fallback.
                    // No pendingPayment is set.
                    uiState.update {
                        it.copy(
                            isPayLoading = false,
                            errorMessage = paramsResult.exception?.message ?: "获取支付参数失败"
                        )
                    }
                }
                else -> Unit
            }
        }
    }
}
