/*
 * Produces ViewModel creation extras, preferring a caller-supplied producer and otherwise falling
 * back to the activity's defaults.
 */
package com.solvotor.create.ui.room

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer and a producer that returns null both end up with the activity's default
        // extras.
        return if (extrasProducer != null) extrasProducer.invoke() ?: activity.defaultViewModelCreationExtras else activity.defaultViewModelCreationExtras
    }
}
