/*
 * Keeps one shared composable lambda that renders the create-role button label as bold 16sp text.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object StoryRoleCreateButtonLambdas {
    /**
     * The RowScope receiver means it can only be invoked from a Row-scoped content slot.
     */
    val createButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "生成角色", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
