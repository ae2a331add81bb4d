/*
 * Supplies two ready-made composable lambdas with a RowScope receiver, so they fit row-shaped
 * content slots such as button contents. Because they are object vals, each lambda is built once
 * and the same instance is reused on every call.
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
import com.solvotor.resource.R

object RoleCreationSingletons {
    /**
     * The label text and 14sp size are fixed, while the color is read from the palette each time
     * it composes.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "模版创建",
            color = ColorPalette.l1(),
            fontSize = 14.sp
        )
    }

    /**
     * A null contentDescription marks the image as decorative, and its 78×32 size comes from
     * dimension resources.
     */
    val iconButtonContent: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_ai_helper_write),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_78), dimensionResource(R.dimen.dp_32))
        )
    }
}
