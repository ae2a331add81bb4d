/*
 * Provides a fixed vertical gap, sized by the dp_8 dimension, for use between lazy list items; as
 * a LazyItemScope extension it only runs inside an item block.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.resource.R

object SpacerLambda {
    @Composable
    fun LazyItemScope.SpacerContent() {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
    }
}
