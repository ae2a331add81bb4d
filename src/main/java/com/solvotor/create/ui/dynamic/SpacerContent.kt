/*
 * Adds an empty lazy-list item whose height comes from the dp_80 dimension resource; it draws
 * nothing and only reserves vertical space.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.resource.R

object SpacerContent {
    @Composable
    fun Content(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_80)))
    }
}
