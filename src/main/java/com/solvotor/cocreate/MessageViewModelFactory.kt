/*
 * Function object that returns the activity's default ViewModelProvider.Factory on each call, for
 * places expecting a factory producer lambda.
 */
package com.solvotor.cocreate

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 为主activity viewModel 提供defaultFactory
 */
class MessageViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
