/*
 * Supplies CreationExtras for a ViewModel lookup, using the given producer when present and
 * otherwise the activity's default extras.
 */
package com.solvotor.cocreate

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
