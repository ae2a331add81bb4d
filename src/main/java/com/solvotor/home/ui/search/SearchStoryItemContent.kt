/*
 * Shows one story search result; a click passes 2, the story id as text and the story cover to the
 * callback.
 */
package com.solvotor.home.ui.search

import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.SearchStoryVO

/**
 * 展示故事项
 *
 * @param onSelect 选择故事回调
 */
class SearchStoryItemContent(private val onSelect: (Int, String, String?) -> Unit) {
    /**
     * 展示故事项
     *
     * @param item 故事信息
     */
    @Composable
    fun Content(item: SearchStoryVO) {
        SearchStoryItem(vo = item, onClick = {
            selectStory(item, onSelect)
        })
    }

    companion object {
        /**
         * 故事点击事件
         *
         * @param vo 故事信息
         * @param onSelect 故事点击回调
         */
        private fun selectStory(vo: SearchStoryVO, onSelect: (Int, String, String?) -> Unit) {
            // A null id turns into an empty string and fails the blank check, so clicking such a
            // story does nothing.
            val storyId = vo.id?.toString().orEmpty()
            if (storyId.isNotBlank()) {
                onSelect(2, storyId, vo.cover)
            }
        }
    }
}
