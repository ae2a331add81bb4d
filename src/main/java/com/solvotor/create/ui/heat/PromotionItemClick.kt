/*
 * Passes the item's id to the given selection callback.
 */
package com.solvotor.create.ui.heat

import com.solvotor.common.model.vo.PromotionServiceItemVO

private fun PromotionServiceItemVO.notifySelected(onSelected: (Long) -> Unit) {
    onSelected(id)
}
