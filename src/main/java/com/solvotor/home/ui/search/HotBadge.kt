/*
 * Shows a fixed-size image as one lazy-list item; the class implements the composable function
 * type taking LazyItemScope, so an instance can be passed directly as item content.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.solvotor.resource.R

@Suppress("FunctionName")
class HotBadge(
    private val keywords: List<String>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Only a non-empty keyword list adds the 6dp gap before the image; an empty list shows the
        // image alone.
        if (keywords.isNotEmpty()) {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))
        }
        Image(
            painter = painterResource(R.drawable.ic_hot_play),
            contentDescription = "hot",
            modifier = Modifier.size(
                width = dimensionResource(R.dimen.dp_62),
                height = dimensionResource(R.dimen.dp_18)
            )
        )
    }
}
