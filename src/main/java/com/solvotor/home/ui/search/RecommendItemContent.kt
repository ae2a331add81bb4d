/*
 * Renders the hot-recommendation block as one lazy list item. With no recommendations it shows a
 * hint of fixed height. Otherwise it draws a rounded card and hands the same list and selection
 * callback to RecommendListContent, which draws the rows.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.theme.ColorPalette
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.BackgroundBox

/**
 * 热门推荐项
 * @param list 推荐列表
 * @param onSelect 选择回调
 */
class RecommendItemContent(
    private val list: List<UserRecommendVO>,
    private val onSelect: (UserRecommendVO) -> Unit
) {


    /**
     * 热门推荐项
     */
    @Composable
    fun LazyItemScope.ItemContent() {
        // An empty list shows a hint sized by the dp_180 dimension instead of an empty card.
        if (list.isEmpty()) {
            SearchEmptyHint(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_180)),
                text = "暂无热门玩法"
            )
        } else {
            // The card stretches to full width and uses the palette's card background with dp_14
            // corners.
            BackgroundBox(
                modifier = Modifier.fillMaxWidth(),
                color = ColorPalette.cardBackground(),
                cornerRadius = dimensionResource(R.dimen.dp_14),
            ) {
                // A new RecommendListContent is built on each recomposition. `with` brings it into
                // scope so that its BoxScope extension Content can run inside the card's box
                // content.
                with(
                    RecommendListContent(
                        list = list,
                        onSelect =  onSelect
                    )
                ) {
                    Content()
                }
            }
        }
    }
}
