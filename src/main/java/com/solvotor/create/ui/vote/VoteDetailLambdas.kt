package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds the placeholder and spacer composables as stored lambda values, so list code can pass the
 * same instances as item content.
 */
object VoteDetailLambdas {
    val emptyDataLambda: @Composable LazyItemScope.() -> Unit = {
        with(EmptyDataLambda) { EmptyDataContent() }
    }
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        with(SpacerLambda) { SpacerContent() }
    }
}
