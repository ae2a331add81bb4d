/*
 * Keeps one animated vertical offset that serves both pull-down refresh (positive values) and
 * pull-up load-more (negative values). Drag deltas go through dispatchScrollDelta, which clamps
 * the offset and sets the matching state to Dragging or ReadyForAction. startRefresh and
 * startLoadMore mark an action as in progress. finishRefresh and finishLoadMore then show a
 * success or failure result, wait, and move to Resetting. Drag, snap and animateOffsetTo writes
 * share one MutatorMutex, so a newer call cancels one that is still running.
 */
package com.solvotor.ui.widget.composerefreshlayout

import android.util.Log
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatorMutex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.absoluteValue

class RefreshLayoutState {

    /**
     * 核心位移：负数是上拉，正数是下拉
     */
    private val offset = Animatable(0f)

    // 内部管理这两个独立的状态机
    val refreshState = ActionState.PullDownState(offset.asState())
    /**
     * Both states wrap the same offset State, so each one reads the shared signed value rather
     * than its own copy.
     */
    val loadMoreState = ActionState.PullUpState(offset.asState())

    val offsetValue get() = offset.value

    private val mutatorMutex = MutatorMutex()

    val isRefreshInProgress get() = refreshState.componentStatus.isActionInProgress()
    val isLoadMoreInProgress get() = loadMoreState.componentStatus.isActionInProgress()

    /**
     * This is the largest pull-down offset dispatchScrollDelta allows; for example, a trigger of
     * 200 gives 300.
     */
    val refreshDistance get() = refreshState.triggerDistancePx + 100
    /**
     * This is the size of the most negative offset dispatchScrollDelta allows; abs keeps the
     * result positive whatever sign the trigger distance has.
     */
    val loadMoreDistance get() = abs(loadMoreState.triggerDistancePx) + 100


    /**
     * Animates the Animatable directly, outside mutatorMutex. Refresh is marked in progress only
     * after the animation completes, so a cancellation during animateTo never reaches
     * startRefresh.
     */
    suspend fun refresh(animationSpec: AnimationSpec<Float> = spring()) {
        // 下拉刷新时，偏移量为正
        offset.animateTo(refreshState.triggerDistancePx, animationSpec)
        startRefresh()
    }


    suspend fun loadMore(animationSpec: AnimationSpec<Float> = spring()) {
        // 上拉加载更多时，偏移量为负
        offset.animateTo(-loadMoreState.triggerDistancePx, animationSpec)
        startLoadMore()
    }

    /**
     * 重置状态到IDLE
     */
    fun resetToIdle() {
        // Each state is switched only when it is not already IDLE, and that includes a state whose
        // action is still in progress.
        if (refreshState.componentStatus != ActionComponentStatus.IDLE) {
            refreshState.updateComponentStatus(ActionComponentStatus.IDLE)
        }
        if (loadMoreState.componentStatus != ActionComponentStatus.IDLE) {
            loadMoreState.updateComponentStatus(ActionComponentStatus.IDLE)
        }
    }


    fun startRefresh() {
        refreshState.updateComponentStatus(ActionComponentStatus.ActionInProgress)
    }

    fun startLoadMore() {
        loadMoreState.updateComponentStatus(ActionComponentStatus.ActionInProgress)
    }


    /**
     * 结束加载更多动作，并根据 [hasData] 更新底部状态。
     *
     * @param success true 表示加载成功；false 表示失败。
     * @param hasData 是否“还有更多数据”。
     */
    suspend fun finishLoadMore(
        success: Boolean,
        hasData: Boolean,
        resultDelay: Long = 100
    ) {
        // The result and Resetting are applied only when a load was in progress; otherwise only
        // hasMoreData changes.
        if (loadMoreState.componentStatus == ActionComponentStatus.ActionInProgress) {
            val status = if (success) ActionComponentStatus.ActionSuccess
            else {
                ActionComponentStatus.ActionFailed
            }
            loadMoreState.updateComponentStatus(status)
            delay(resultDelay)
            loadMoreState.updateComponentStatus(ActionComponentStatus.Resetting)
        }

        // This runs in every case, and when a load was in progress it runs after the result delay.
        loadMoreState.hasMoreData = hasData

    }


    /**
     * 结束刷新后设置是否还有更多数据
     */
    suspend fun finishRefresh(success: Boolean, hasData: Boolean = true, resultDelay: Long = 300) {
        Log.d("basUiState1", refreshState.toString())
        val status = if (success) {
            ActionComponentStatus.ActionSuccess
        } else {
            ActionComponentStatus.ActionFailed
        }
        // From ActionInProgress the result shows for resultDelay ms before Resetting. A state
        // already showing success or failure goes straight to Resetting, and any other state is
        // left as it is.
        when (refreshState.componentStatus) {
            ActionComponentStatus.ActionInProgress -> {
                refreshState.updateComponentStatus(status)
                // The delay and the Resetting update run on Dispatchers.Default, and the caller
                // resumes on its own context afterwards.
                withContext(Dispatchers.Default) {
                    delay(resultDelay)
                    refreshState.updateComponentStatus(ActionComponentStatus.Resetting)
                }
                Log.d("basUiState2", refreshState.toString())
            }

            ActionComponentStatus.ActionSuccess, ActionComponentStatus.ActionFailed -> {
                refreshState.updateComponentStatus(ActionComponentStatus.Resetting)
            }

            else -> {

            }

        }
        // This sets the load-more state's flag, not the refresh state's flag.
        loadMoreState.hasMoreData = hasData
    }

    suspend fun animateOffsetTo(targetValue: Float) = mutatorMutex.mutate {
        if (offsetValue != targetValue) {
            offset.animateTo(targetValue)
        }
    }


    suspend fun snapOffsetTo(targetValue: Float) = mutatorMutex.mutate {
        offset.snapTo(targetValue)
    }

    suspend fun dispatchScrollDelta(delta: Float) {
        // Deltas smaller than 0.001 are dropped before the mutex is taken, so tiny jitter cannot
        // cancel an animation that is running.
        if (delta.absoluteValue < 0.001f) return
        mutatorMutex.mutate {
            val currentOffset = offsetValue
            var newOffset = currentOffset + delta

            when {
                // 下拉刷新处理
                newOffset > 0f -> {
                    // Example: with a trigger of 200, an offset of 150 plus a delta of 60 gives
                    // 210, which is ReadyForAction only if hasMoreData is set. The offset is then
                    // capped at 300.
                    val triggered =
                        newOffset >= refreshState.triggerDistancePx && refreshState.hasMoreData
                    val status =
                        if (triggered) ActionComponentStatus.ReadyForAction else ActionComponentStatus.Dragging
                    refreshState.updateComponentStatus(status)
                    newOffset = newOffset.coerceAtMost(refreshState.triggerDistancePx + 100f)
                }
                // 上拉加载处理
                newOffset < 0f -> {
                    val triggered =
                        abs(newOffset) >= loadMoreState.triggerDistancePx && loadMoreState.hasMoreData
                    val status =
                        if (triggered) ActionComponentStatus.ReadyForAction else ActionComponentStatus.Dragging
                    loadMoreState.updateComponentStatus(status)
                    newOffset = newOffset.coerceAtLeast(-loadMoreState.triggerDistancePx - 100f)
                }
                // 回到中间：自动回到 IDLE
                else -> {
                    // A delta that lands exactly on 0 sends both states back to IDLE.
                    resetToIdle()
                }
            }
            // Snaps only when the value actually changed, which it may not, for example when
            // already held at a clamp.
            if (newOffset != currentOffset) offset.snapTo(newOffset)
        }
    }


}

/**
 * The state kept across recompositions (RefreshLayoutStateKt.java is the compiled form of this
 * function and stays out of the build).
 */
@androidx.compose.runtime.Composable
fun rememberRefreshLayoutState(): RefreshLayoutState =
    androidx.compose.runtime.remember { RefreshLayoutState() }
