/*
 * Defines two reusable content lambdas that draw inside a caller's Box, since each has a BoxScope
 * receiver. One shows a centered loading indicator and the other an add icon stacked above a
 * label. As vals on an object, each lambda is created once and can be shared wherever a BoxScope
 * content slot is expected.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette
import app.carousel.LoadingIndicator

object CreateRoomLambdas {

    /**
     * The inner full-size Box centers the indicator whatever alignment the parent Box uses.
     */
    val boxContentLambda: @Composable BoxScope.() -> Unit = {
        Box(
            Modifier.fillMaxSize(), Alignment.Center
        ) {
            LoadingIndicator(size = dimensionResource(R.dimen.dp_56))
        }
    }

    /**
     * The Column centers the icon and label as a group on both axes.
     */
    val coverPickerLambda: @Composable BoxScope.() -> Unit = {
        Column(
            Modifier.fillMaxSize(),
            Arrangement.Center,
            Alignment.CenterHorizontally
        ) {
            // A null content description marks the icon as decorative, since the text below labels
            // the action.
            Image(
                painter = painterResource(R.drawable.ic_add_white),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_26))
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
            Text("创建封面", color = ColorPalette.labelColor(), fontSize = 14.sp)
        }
    }
}
