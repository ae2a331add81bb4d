/*
 * Draws the same overlay as the activity version, but the button pops the host FragmentActivity's
 * fragment back stack instead of finishing the activity, so only the top fragment transaction is
 * undone.
 */
package com.solvotor.personal.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.carousel.BaseViewExample

@Composable
private fun BaseViewExampleWithBack() {
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        BaseViewExample()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Button(
                onClick = { popFragmentBackStack(context) },
            ) {
                Text("返回")
            }
        }
    }
}

/**
 * popBackStack only enqueues the pop, and does nothing when the back stack is empty. A context
 * that is not a FragmentActivity makes the chain null, so nothing happens.
 */
private fun popFragmentBackStack(context: Context) {
    (context as? FragmentActivity)?.supportFragmentManager?.popBackStack()
}
