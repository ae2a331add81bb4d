/*
 * Click action that logs the item's sender name at debug level under the "InteractionScreen" tag
 * and then selects the item.
 */
package com.solvotor.message.ui.interaction

import androidx.compose.material.ExperimentalMaterialApi
import com.solvotor.message.ui.interaction.InteractionMessageItemUi as InteractionItem
import com.solvotor.common.utils.AppLogger

@OptIn(ExperimentalMaterialApi::class)
internal class LogAndSelectAction(
    private val item: InteractionItem,
    private val onSelect: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        AppLogger.instance.debug("InteractionScreen", item.senderName.toString())
        // Selection passes the sender id, not the item id.
        onSelect(item.senderId)
    }
}
