/*
 * Shows one role search result; a click passes 1, the role id as text and the role image to the
 * callback.
 */
package com.solvotor.home.ui.search

import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.SearchRoleVO

/**
 * 搜索角色项
 *
 * @param onSelect 角色点击回调
 */
class SearchRoleItemContent(private val onSelect: (Int, String, String?) -> Unit) {

    /**
     * 搜索角色项
     *
     * @param item 角色项
     */
    @Composable
    fun Content(item: SearchRoleVO) {
        SearchRoleItem(vo = item, onClick = {
            selectRole(item, onSelect)
        })
    }

    companion object {
        /**
         * 角色点击事件
         *
         * @param vo 角色信息
         * @param onSelect 角色点击回调
         */
        private fun selectRole(vo: SearchRoleVO, onSelect: (Int, String, String?) -> Unit) {
            // A null id becomes an empty string, which the blank check below rejects, so the
            // callback never fires for that role.
            val roleId = vo.id?.toString().orEmpty()
            if (roleId.isNotBlank()) {
                onSelect(1, roleId, vo.image)
            }
        }
    }
}
