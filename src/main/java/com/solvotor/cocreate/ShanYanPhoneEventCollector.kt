/*
 * Logs each ShanYan result event and hands it to handleShanYanPhoneEvent in a new coroutine on the
 * activity's lifecycle scope.
 */
package com.solvotor.cocreate

import androidx.lifecycle.lifecycleScope
import com.solvotor.common.utils.AppLogger
import events.ShanYanResultEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ShanYanPhoneEventCollector(
    private val activity: MainActivity
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Throws ClassCastException for any other type, so ShanYanPhoneEventFilter must sit
        // upstream.
        val event = value as ShanYanResultEvent
        AppLogger.instance.debug("MainViewModel", "ShanYanPhoneEvent: $event")
        // launch 出去，collector 立即返回，新事件继续被消费
        activity.lifecycleScope.launch {
            handleShanYanPhoneEvent(activity, event)
        }
    }
}
