/*
 * Holds the immutable state of a story promotion screen: story details, the chosen tab, exposure
 * and hot service lists with their selections and loading flags, hot availability, trending
 * duration and payment progress. Choices are stored as ids, and computed getters resolve them
 * against the current lists on each read.
 */
package com.solvotor.create.ui.heat

import com.solvotor.create.ui.reward.PayOrder
import com.solvotor.common.model.vo.PromotionHotAvailableVO
import com.solvotor.common.model.vo.PromotionServiceItemVO

/**
 * Service lookups fall back in order: the matching id, then (for exposure only) the first
 * isDefault item, then the first item. With ids 1 and 2 (default) and selectedServiceId 9, item 2
 * is picked. An empty list yields null.
 */
data class HeatForWorkUiState(
    val storyId: String = "",
    val storyTitle: String = "",
    val storyDescription: String = "",
    val storyCover: String = "",
    val publishDate: String = "",
    val selectedTabIndex: Int = 0,
    val price: String = "0.00",
    /** 曝光服务列表 */
    val exposureServices: List<PromotionServiceItemVO> = emptyList(),
    /** 用户选中的曝光服务 id */
    val selectedServiceId: Long? = null,
    val isLoadingServices: Boolean = false,
    /** 火遍全网服务列表 */
    val hotServices: List<PromotionServiceItemVO> = emptyList(),
    val selectedHotServiceId: Long? = null,
    val isLoadingHotServices: Boolean = false,
    val hotAvailableInfo: PromotionHotAvailableVO? = null,
    val isLoadingHotAvailable: Boolean = false,
    val selectedTrendingDurationHours: Int = 6,
    val isPayLoading: Boolean = false,
    val paySuccess: Boolean = false,
    val paidAmount: Double = 0.0,
    val errorMessage: String? = null,
    val pendingPayment: PayOrder? = null
) {
    /** 当前选中的火遍全网服务 */
    val selectedHotService: PromotionServiceItemVO?
        get() = hotServices.firstOrNull { it.id == selectedHotServiceId }
            ?: hotServices.firstOrNull()

    /** 当前选中的曝光服务（未选中时取 isDefault=true 或第一项） */
    val selectedService: PromotionServiceItemVO?
        get() = exposureServices.firstOrNull { it.id == selectedServiceId }
            ?: exposureServices.firstOrNull { it.isDefault }
            ?: exposureServices.firstOrNull()
}
