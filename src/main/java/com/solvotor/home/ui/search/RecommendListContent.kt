/*
 * Lays out at most six recommendations in a padded column inside a box. Each row's click goes to
 * the selection callback with that row's item.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.resource.R

/**
 * 热门推荐列表内容
 *
 * @param list 推荐列表
 * @param onSelect 选择回调
 */
class RecommendListContent(
    private val list: List<UserRecommendVO>,
    private val onSelect: (UserRecommendVO) -> Unit
) {
    /**
     * 最多展示前 6 项推荐
     */
    @Composable
    fun BoxScope.Content() {
        // Padding and spacing both use the dp_12 dimension, so the gap between rows equals the
        // inset from the card edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.dp_12)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            horizontalAlignment = Alignment.Start
        ) {
            // take(6) keeps the first six in list order: a list of 10 shows items 0 to 5, while a
            // shorter or empty list shows everything it has.
            list.take(6).forEach {
                SearchHotPlayItem(it) {
                    onSelect(it)
                }
            }
        }
    }
}
