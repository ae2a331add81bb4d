/*
 * Shows the ic_gift_empty drawable as an icon with no accessibility description.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.solvotor.resource.R

internal object GiftIconLambda {
    @Composable
    fun renderGiftIcon() {
        // Color.Unspecified keeps the drawable's own colors instead of tinting it with the content
        // color.
        Icon(
            painter = painterResource(R.drawable.ic_gift_empty),
            contentDescription = null,
            modifier = Modifier,
            tint = Color.Unspecified,
        )
    }
}
