/*
 * Passes share outcomes to collectors through a hot flow with no replay. tryEmit never suspends,
 * so a result is dropped when nobody is collecting or the single buffer slot is full.
 */
package wechat.share

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ShareResultBus {
    private val events = MutableSharedFlow<ShareResult>(extraBufferCapacity = 1)
    val results: SharedFlow<ShareResult> = events.asSharedFlow()

    fun emit(result: ShareResult) {
        events.tryEmit(result)
    }

    sealed class ShareResult {
        data class Success(val code: String) : ShareResult()
        data class Failed(val errCode: Int, val errStr: String? = null) : ShareResult()
        data object Cancel : ShareResult()
    }
}
