/*
 * Supplies the activity's ViewModel store on each call, acting as a store-producer lambda.
 */
package com.solvotor.create.ui.room

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
