/*
 * Compose activity base whose onCreate sets the subclass Content as the window content, then calls
 * setup with the saved state; useStatusBarStyle returns false.
 */
package com.solvotor.ui.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable

abstract class BaseDialogComposeActivity : BaseCoreActivity() {

    @Composable
    abstract fun Content()

    override fun useStatusBarStyle(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Content()
        }
        setup(savedInstanceState)
    }
}
