/*
 * Supplies one shared BoxScope slot lambda that draws the entrance-arrow drawable at the dp_28
 * dimension size.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

object EntranceArrowSingletons {
    /**
     * The content description is null, so accessibility services skip the image.
     */
    val arrowIcon: (@Composable BoxScope.() -> Unit) = {
        Image(painterResource(com.solvotor.resource.R.drawable.ic_works_entrance_arrow), null,
            Modifier.size(dimensionResource(com.solvotor.resource.R.dimen.dp_28)))
    }
}
