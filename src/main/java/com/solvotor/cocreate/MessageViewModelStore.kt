/*
 * Returns the hosting activity's ViewModelStore on each call, so ViewModels resolved through it
 * share the activity's lifetime.
 */
package com.solvotor.cocreate

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MessageViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
