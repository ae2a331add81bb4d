/*
 * Provides one shared composable lambda for a RowScope content slot that draws a fixed-size image,
 * created once and reused.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.solvotor.resource.R

object RoleModelSingletons {
    /**
     * This draws the same image at the same size as the iconButtonContent lambda in
     * RoleCreationSingletons, but it is a separate copy, so changing one does not change the
     * other.
     */
    val iconContent: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_ai_helper_write),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_78), dimensionResource(R.dimen.dp_32))
        )
    }
}
