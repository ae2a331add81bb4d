/*
 * Shows a work's title, body text and subtitle as a lazy-list item by passing them to the image
 * info section.
 */
package com.solvotor.recreation.ui.workdetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.MediaWorkVO

/**
 * 标题描述项
 * @param vo 作品简略信息类
 * @param subtitle 子标题描述
 */
class TitleContentItem(
    private val vo: MediaWorkVO,
    private val subtitle: String
) {
    @Composable
    fun LazyItemScope.content() {
        // A null title or content from the VO becomes an empty string, so the section always gets
        // non-null text.
        val title = vo.title ?: ""
        val content = vo.content ?: ""
        WorkDetailsImageInfoSection(title, content, subtitle)
    }
}
