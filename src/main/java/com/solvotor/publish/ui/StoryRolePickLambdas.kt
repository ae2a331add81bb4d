/*
 * Provides a label lambda and an icon lambda for the template-pick button. Both are object
 * properties, so every caller shares the same lambda instances.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette

internal object StoryRolePickLambdas {
    /**
     * The text colour comes from the theme palette when the lambda composes, so it follows
     * whatever primaryTextColor returns.
     */
    val pickButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "模版创建", fontSize = 14.sp, color = ColorPalette.primaryTextColor())
    }
    /**
     * Shows a drawable whose width and height come from two dimension resources. The null
     * contentDescription leaves the image out of accessibility announcements.
     */
    val pickButtonIcon: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = com.solvotor.resource.R.drawable.ic_ai_helper_write),
            contentDescription = null,
            modifier = Modifier
                .size(
                    dimensionResource(com.solvotor.resource.R.dimen.dp_78),
                    dimensionResource(com.solvotor.resource.R.dimen.dp_32)
                )
        )
    }
}
