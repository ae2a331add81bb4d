/*
 * Draws one list entry as a full-width card with a small elevation. The card shows the item text
 * followed by its index in parentheses.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 单例 item 渲染 composable：卡片中显示条目文本及其索引
 */
internal object PullToRefreshItemLambda {
    @Composable
    fun renderItem(item: String, index: Int) {
        // The padding is applied outside the card. It insets the card 16dp from the sides and
        // leaves 4dp above and below.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            shape = RoundedCornerShape(8.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The index is only shown as text here. The item value itself is never changed.
            Text(
                text = "$item (索引: $index)",
                modifier = Modifier.padding(16.dp),
                style = TextStyle(fontSize = 16.sp)
            )
        }
    }
}
