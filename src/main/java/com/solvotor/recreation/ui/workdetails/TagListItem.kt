/*
 * Shows the work's image media section as a lazy-list item, passing the URL list and the click
 * callback through unchanged.
 */
package com.solvotor.recreation.ui.workdetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 标签列表项
 * @param mediaUrls 作品图片地址列表
 * @param onMediaClick 作品点击事件
 */
class TagListItem(
    private val mediaUrls: List<String>,
    private val onMediaClick: (Int) -> Unit
) {
    @Composable
    fun LazyItemScope.content() {
        WorkDetailsImageMediaSection(mediaUrls, onMediaClick)
    }
}
