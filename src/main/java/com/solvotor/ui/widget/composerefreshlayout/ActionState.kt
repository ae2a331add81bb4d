/*
 * Holds the shared pull state for the refresh header and the load-more footer. Each instance reads
 * a live offset State and exposes a status, a has-more flag and a trigger distance, and each
 * subclass turns the offset into a progress ratio for its own direction. Status and hasMoreData
 * are Compose snapshot state, so composables that read them recompose on change, while
 * triggerDistancePx is a plain field.
 */
package com.solvotor.ui.widget.composerefreshlayout

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs

/**
 * 拉动操作状态（下拉刷新与上拉加载更多共用）
 * @param offsetY 内容偏移量
 */
sealed class ActionState (offsetY: State<Float>){

    /**
     * Kept as the State object, not its value, so each read of offsetYValue sees the current
     * offset.
     */
    private val offsetY: State<Float> = offsetY

    /**
     * Must hold a positive distance before pullProgress is read, since both subclasses divide by
     * it.
     */
    var triggerDistancePx: Float = 0F

    /**
     * 获取内容偏移量
     * @return 内容偏移量
     */
    protected val offsetYValue: Float
        get() = offsetY.value

    /**
     * 组件状态
     */
    var componentStatus by mutableStateOf(ActionComponentStatus.IDLE)

    /**
     * 是否还有更多数据
     * 1. 当还有更多数据时，允许加载更多
     * 2. 当没有更多数据时，不允许加载更多
     */
    var hasMoreData by mutableStateOf(true)

    /**
     * 更新组件状态
     * @param status 组件状态
     */
    fun updateComponentStatus(status: ActionComponentStatus) {
        if (status == componentStatus) return
        componentStatus = status
    }

    /**
     * 拉动进度
     */
    abstract val pullProgress: Float

    /**
     * 上拉加载更多状态
     */
    class PullUpState(offsetY: State<Float>) : ActionState(offsetY) {
        // 上拉加载更多状态 pullProgress
        override val pullProgress: Float
            get() = when {
                // Only a negative (upward) offset counts: offset -60 with trigger 120 gives 0.5.
                // The ratio is not clamped, so pulling past the trigger gives more than 1.
                offsetYValue >= 0 -> 0f
                else -> abs(offsetYValue / triggerDistancePx)
            }
    }

    /**
     * 下拉刷新状态
     */
    class PullDownState(offsetY: State<Float>) : ActionState(offsetY) {
        // 正常模式的拉动进度计算
        override val pullProgress: Float
            get() = when {
                // Mirror of the pull-up rule: only a positive offset counts, and an offset of
                // exactly 0 gives 0.
                offsetYValue > 0  -> abs(offsetYValue / triggerDistancePx)
                else -> 0f
            }
    }


    override fun toString(): String {
        return "ActionState(offsetY=$offsetYValue, componentStatus=$componentStatus, hasMoreData=$hasMoreData, triggerDistancePx=$triggerDistancePx)"
    }
}
