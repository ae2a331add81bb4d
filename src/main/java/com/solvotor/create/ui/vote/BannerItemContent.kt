/*
 * Renders the banner strip inside a lazy list item by passing the screen state's banners and the
 * click callback to bannerList.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solvotor.common.model.vo.BannerRespVO

class BannerItemContent(
    private val state: CreateVoteSquareUiState,
    private val onBannerClick: (BannerRespVO) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        bannerList(
            banners = state.banners,
            onBannerClick = onBannerClick,
        )
    }
}
