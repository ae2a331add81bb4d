/*
 * Shows one user search result and reports a click as the user's id, in text form, through the
 * single-argument callback.
 */
package com.solvotor.home.ui.search

import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.SearchUserVO

/**
 * 搜索的用户项
 *
 * @param onSelect 点击回调
 */
class SearchUserItemContent(private val onSelect: (String) -> Unit) {

    /**
     * 搜索的用户项
     *
     * @param item 用户信息
     */
    @Composable
    fun Content(item: SearchUserVO) {
        SearchUserItem(vo = item, onClick = {
            selectUser(item, onSelect)
        })
    }

    companion object {
        /**
         * 用户信息点击事件
         *
         * @param vo 用户信息
         * @param onSelect 用户点击回调
         */
        private fun selectUser(vo: SearchUserVO, onSelect: (String) -> Unit) {
            // With a null id, orEmpty yields an empty string that isNotBlank rejects, so the click
            // is dropped without any callback.
            val userId = vo.id?.toString().orEmpty()
            if (userId.isNotBlank()) {
                onSelect(userId)
            }
        }
    }
}
