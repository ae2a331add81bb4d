/*
 * Detaches a lifecycle observer from its owner when a Compose disposable effect ends, so the
 * observer stops receiving lifecycle events.
 */
package com.solvotor.create.ui.preivew

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
