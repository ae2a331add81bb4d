/*
 * Renders the placeholder item shown in a lazy list when there are no votes: a centred,
 * hint-coloured text placed 80dp below the top of a full-width box. The class is itself a
 * composable function of LazyItemScope, so its one shared instance can be passed directly as a
 * list item's content.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette

/**
 * UI content for empty vote list placeholder.
 */
class EmptyVoteItem : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        scope.renderEmptyVote()
    }

    @Composable
    private fun LazyItemScope.renderEmptyVote() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 80.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "暂无投票",
                color = ColorPalette.hintTextColor(),
            )
        }
    }

    companion object {
        @JvmField
        val instance = EmptyVoteItem()
    }
}
