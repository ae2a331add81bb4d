/*
 * Holds two identical composable lazy-item lambdas, each adding a horizontal spacer as wide as the
 * dp_8 dimension resource; as object properties, each is created once and shared by every caller.
 */
package com.solvotor.personal.ui.certified

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.resource.R

internal object CertifiedTypeScreenSingletons {
    val `lambda-1`: (@Composable LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.Companion.width(dimensionResource(R.dimen.dp_8)))
    }
    val `lambda-2`: (@Composable LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.Companion.width(dimensionResource(R.dimen.dp_8)))
    }
}
