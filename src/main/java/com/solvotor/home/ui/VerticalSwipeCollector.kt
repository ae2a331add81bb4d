/*
 * Collects a flow of integer positions. Each position selects the matching recommended user and,
 * once the position nears the end of the count, fires an action callback. Every dependency is a
 * State that is read at emit time, so the latest list, callbacks, count and flag apply without
 * rebuilding the collector.
 */
package com.solvotor.home.ui

import androidx.compose.runtime.State
import com.solvotor.common.model.vo.UserRecommendVO
import kotlinx.coroutines.flow.FlowCollector

class VerticalSwipeCollector(
    private val recommendedUsers: State<List<UserRecommendVO>>,
    private val onUserSelected: State<(UserRecommendVO) -> Unit>,
    private val counterValue: State<Int>,
    private val flagState: State<Boolean>,
    private val onActionCallback: State<() -> Unit>
) : FlowCollector<Int> {
    suspend fun handleIndex(index: Int): Any? {
        // An index past the list gives null from getOrNull, so no user is selected.
        getRecommendedUsers(recommendedUsers).getOrNull(index)?.let { getOnUserSelected(onUserSelected)(it) }
        // Counts the items after this one. For example, a count of 10 and index 6 give 3, which
        // fires the callback when the flag is on.
        val remaining = getCounterValue(counterValue) - 1 - index
        // 距离末尾不超过 3 条时触发回调
        if (isFlagActive(flagState) && remaining <= 3) {
            getOnActionCallback(onActionCallback).invoke()
        }
        return Unit
    }

    /**
     * Drops handleIndex's result so emit returns Unit.
     */
    override suspend fun emit(value: Int): Unit = handleIndex(value).let { }
}

private fun getRecommendedUsers(state: State<List<UserRecommendVO>>): List<UserRecommendVO> = state.value

private fun getOnUserSelected(state: State<(UserRecommendVO) -> Unit>): (UserRecommendVO) -> Unit = state.value

private fun getCounterValue(state: State<Int>): Int = state.value

private fun isFlagActive(state: State<Boolean>): Boolean = state.value

private fun getOnActionCallback(state: State<() -> Unit>): () -> Unit = state.value
