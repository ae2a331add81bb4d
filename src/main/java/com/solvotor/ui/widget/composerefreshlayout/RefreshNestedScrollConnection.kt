/*
 * Turns nested-scroll drags and flings into offset changes on a shared RefreshLayoutState. On a
 * drag, onPreScroll first lets motion against an open header or footer pull it back toward zero,
 * and only then may start a pull. onPostScroll feeds the drag the child left over into the damped
 * pull. On release, onPreFling chooses between refresh, load more and reset. Offset changes are
 * launched on scope rather than applied inline, and dampingFactor is private state carried from
 * one pull step to the next.
 */
package com.solvotor.ui.widget.composerefreshlayout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.pow

/**
 * 刷新嵌套滚动连接器
 * 处理刷新布局的嵌套滚动逻辑
 * 主要功能：
 * 1. 处理下拉刷新和上拉加载更多的滚动事件
 * 2. 处理嵌套滚动事件
 * 3. 处理滚动结束后的处理
 *
 * @param state 刷新布局状态
 * @param coroutineScope 用于分发滚动偏移的协程作用域
 */
class RefreshNestedScrollConnection(
    state: RefreshLayoutState,
    coroutineScope: CoroutineScope,
    pullDownEnabled: Boolean,
    pullUpEnabled: Boolean,
    flingEnabled: Boolean = false,
) : NestedScrollConnection {

    val refreshState = state
    val scope = coroutineScope
    var pullDownEnabled: Boolean = pullDownEnabled
    var pullUpEnabled: Boolean = pullUpEnabled
    /**
     * The enabled flags are vars so the owner can change them on a live connection.
     */
    var flingEnabled: Boolean = flingEnabled

    /**
     * 最大阻尼系数（拖动位移的最大倍率）
     */
    private val maxDamping: Float = 1.0f

    /**
     * 最小阻尼系数（拖动位移的最小倍率）
     */
    private val minDamping: Float = 0.35f

    // 阻尼衰减幂次（越大越“刹车”）
    private val dampingPower: Float = 2.0f
    /**
     * Multiplier applied to the next pull delta; it starts at 1 and is reset to maxDamping at each
     * fling.
     */
    private var dampingFactor: Float = 1.0f

    fun dispatchScroll(delta: Float) {
        scope.launch {
            refreshState.dispatchScrollDelta(delta)
        }
    }

    /**
     * 下拉刷新逻辑
     */
    private fun applyPullScroll(available: Offset): Offset {
        val dragDown = available.y > 0f && pullDownEnabled
        val dragUp = available.y < 0f && pullUpEnabled
        if (!dragDown && !dragUp) return Offset.Zero
        // 1. 获取有效触摸距离（应用阻尼）
        val effectiveDelta = available.y * dampingFactor
        // 2. 计算新偏移量
        val newOffset = refreshState.offsetValue + effectiveDelta
        // This delta equals effectiveDelta; the offset read here is the one before the launched
        // update.
        dispatchScroll(newOffset - refreshState.offsetValue)
        // 3. 更新阻尼系数（距离越大阻尼越强）
        updateDampingFactor(if (available.y > 0) 1 else -1)
        // Consumes the whole raw delta even though only the damped part moves the offset, so the
        // child gets none of it.
        return Offset(0f, available.y)
    }

    /**
     * 逆向滚动逻辑
     */
    private fun reverseOverscroll(available: Offset): Offset {

        val shouldReverse = (available.y < 0f && refreshState.offsetValue > 0f && pullDownEnabled)
                || (available.y > 0f && refreshState.offsetValue < 0f && pullUpEnabled)
        if (!shouldReverse) return Offset.Zero

        val newOffset = refreshState.offsetValue + available.y
        // Clamps at zero so a reverse drag closes the indicator but never carries it to the other
        // side: offset 30 with available -50 gives newOffset -20, clamped to 0, so delta is -30
        // and the other -20 stays for the child.
        val delta = if (refreshState.offsetValue > 0) {
            newOffset.coerceAtLeast(0f) - refreshState.offsetValue
        } else {
            newOffset.coerceAtMost(0f) - refreshState.offsetValue
        }
        dispatchScroll(delta)
        return Offset(0f, delta)
    }


    /**
     * 更新阻尼系数（距离越大，阻尼越强）
     */
    private fun updateDampingFactor(direction: Int) {
        val triggerDistance =
            if (direction > 0) refreshState.refreshDistance else refreshState.loadMoreDistance
        // 非线性阻尼：max(min, (1 - offset / trigger)^power * max)
        val progress = (abs(refreshState.offsetValue) / triggerDistance).coerceIn(0f, 1f)
        val curved = (1f - progress).pow(dampingPower)
        dampingFactor = curved * maxDamping
        dampingFactor = dampingFactor.coerceAtLeast(minDamping)
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // 只处理手动拖拽，不处理 fling
        if (source != NestedScrollSource.Drag) return Offset.Zero
        // 处理逆向滚动
        val reverseOffset = reverseOverscroll(available)
        // A reverse drag that moved anything wins, so the same event never both closes and pulls.
        if (reverseOffset != Offset.Zero) {
            return reverseOffset
        }
        // 处理 lazy 列表预滚动
        // Only while the header is already open; otherwise a list scrolled down takes the drag first.
        if (RefreshLayoutUtilsKt.canTriggerAction(
                flingEnabled && pullDownEnabled,
                refreshState.offsetValue > 0f,
                available.y
            )
        ) {
            // While refresh is busy, all vertical drag is swallowed so the content underneath does
            // not scroll.
            if (refreshState.refreshState.componentStatus.shouldRejectScroll) {
                return Offset(0f, available.y)
            }
            val pullOffset = applyPullScroll(available)
            if (pullOffset != Offset.Zero) {
                return pullOffset
            }
        }
        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (source != NestedScrollSource.Drag) return Offset.Zero
        // Leftover drag toward a busy indicator is not taken and passes on unchanged.
        if (available.y > 0 && refreshState.refreshState.componentStatus.shouldRejectScroll) return Offset.Zero
        if (available.y < 0 && refreshState.loadMoreState.componentStatus.shouldRejectScroll) return Offset.Zero
        return applyPullScroll(available)
    }


    override suspend fun onPreFling(available: Velocity): Velocity {
        dampingFactor = maxDamping
        // Refresh is checked before load more; each needs ReadyForAction and hasMoreData, and the
        // fling velocity is consumed.
        return if (refreshState.refreshState.componentStatus == ActionComponentStatus.ReadyForAction && refreshState.refreshState.hasMoreData) {
            refreshState.startRefresh()
            Velocity.Zero
        } else if (refreshState.loadMoreState.componentStatus == ActionComponentStatus.ReadyForAction && refreshState.loadMoreState.hasMoreData) {
            refreshState.startLoadMore()
            Velocity.Zero
        } else if (!refreshState.refreshState.componentStatus.shouldRejectScroll && !refreshState.loadMoreState.componentStatus.shouldRejectScroll) {
            refreshState.resetToIdle()
            Velocity.Zero
        } else if (flingEnabled && pullDownEnabled) {
            Velocity.Zero
        } else {
            // Otherwise the velocity is left for the child to fling.
            available
        }
    }
}
