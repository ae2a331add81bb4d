/*
 * Shows BaseViewExample full screen with a button overlaid at the top-start corner that closes the
 * host activity. The activity's onCreate sets BaseViewExampleWithBack as its content. That
 * composable reads the current Context and hands it to finishHostActivity when the button is
 * clicked.
 */
package com.solvotor.personal.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.carousel.BaseViewExample

@Composable
private fun BaseViewExampleWithBack() {
    // Captured during composition so the click lambda can reach the host later.
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first, so the padded Box and its button layer on top of it.
        BaseViewExample()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Button(
                onClick = { finishHostActivity(context) },
            ) {
                Text("返回")
            }
        }
    }
}

/**
 * When the context is not a ComponentActivity, the as? cast yields null and the click does
 * nothing.
 */
private fun finishHostActivity(context: Context) {
    (context as? ComponentActivity)?.finish()
}

@Preview
@Composable
internal fun BaseViewExampleWithBackPreview() {
    BaseViewExampleWithBack()
}

/** Shows the BaseView states example (NavigationEvent.NavigateToBaseViewExample) with a back button. */
class BaseViewExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside setContent, LocalContext is this activity, which is what lets the cast in
        // finishHostActivity succeed.
        setContent { BaseViewExampleWithBack() }
    }
}
