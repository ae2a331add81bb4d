/*
 * Supplies the activity's default ViewModel factory each time it is invoked, acting as a
 * factory-producer lambda.
 */
package com.solvotor.create.ui.room

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
