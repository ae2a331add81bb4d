/*
 * Draws a small card icon as a composable that takes a String. The companion holds one shared
 * instance, so callers reuse the same function object.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvotor.resource.R

/**
 * UI content for vote card icon.
 */
class VoteCardIconItem : @Composable ((String) -> Unit) {
    @Composable
    override fun invoke(it: String) {
        renderVoteCardIcon(it)
    }

    @Composable
    private fun renderVoteCardIcon(it: String) {
        // Padding comes after size, so the 4dp start inset is taken from inside the fixed square
        // rather than added to it. Fit then scales the drawable into the remaining area without
        // distorting it.
        Image(
            painter = painterResource(R.drawable.icon_card_get),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_20))
                .padding(start = 4.dp),
            contentScale = ContentScale.Fit,
        )
    }

    companion object {
        @JvmField
        val instance = VoteCardIconItem()
    }
}
