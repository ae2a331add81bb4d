package com.solvotor.common.flowbus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * 基于 [MutableSharedFlow] 的全局事件总线，简化订阅操作。
 *
 * 解析：
 *
 * [MutableSharedFlow] 设置了缓冲容量，避免生产者的高速度推进与消费者的低速度消费而造成的内存溢出。
 *
 * 注意：重要参数。
 *
 * 1，replay 保持默认值 0 不需要调整。
 *
 * 2，extraBufferCapacity 取值为 64。不要把它设置得太小，否则生产出来的数据都被丢弃了，
 * 也不要设置得太大，否则占用内存过多的问题还是存在。
 */
object FlowBus {

    private val bus: MutableSharedFlow<Any> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 64
    )

    val events: SharedFlow<Any> = bus

    @JvmField val instance: FlowBus = this

    @JvmName("eventFlow")
    fun getEvents(): SharedFlow<Any> = events

    /**
     * 投递；缓冲区已满时事件被丢弃
     */
    fun post(event: Any) {
        // With no collector the event is accepted and lost, since replay is 0 and nothing is kept
        // for later subscribers.
        bus.tryEmit(event)
    }

    /**
     * 订阅通知,只接收类型为 T 的事件
     *
     * 示例：
     * [FlowBus].on<LoginEvent>(owner) { message -> }
     */
    inline fun <reified T : Any> on(owner: LifecycleOwner, crossinline block: (T) -> Unit) {
        // Collection stops only when the owner is destroyed, so events still arrive while it is
        // stopped.
        owner.lifecycleScope.launch {
            // Subtypes of T also match.
            events.filterIsInstance<T>().collect() { message ->
                block(message)
            }
        }
    }

    /** Same as the owner form, collecting in scope until it is cancelled. */
    inline fun <reified T : Any> on(scope: CoroutineScope, crossinline block: (T) -> Unit) {
        scope.launch { events.filterIsInstance<T>().collect { block(it) } }
    }

}
