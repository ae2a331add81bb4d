package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds the composable content lambdas used by the create-vote screen.
 * Each UI content composable is implemented as a separate class and instantiated once.
 */
class VoteScreenLambdas {

    /**
     * Each property points at the single shared instance of its item class, so every screen reuses
     * the same lambda objects.
     */
    val myVoteHeaderItem: @Composable LazyItemScope.() -> Unit = MyVoteHeaderItem.instance
    val emptyVoteItem: @Composable LazyItemScope.() -> Unit = EmptyVoteItem.instance
    val voteCardIcon: @Composable (String) -> Unit = VoteCardIconItem.instance

    companion object {
        val instance = VoteScreenLambdas()
    }
}
