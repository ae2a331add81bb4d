/*
 * Compose base activity: onCreate sets a composition that styles the status bar and draws Content
 * in a full-size box on the palette background, then calls setup. Subclasses supply their UI by
 * overriding Content or, through its default, PageContent.
 */
package com.solvotor.ui.base

import android.graphics.Color
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solvotor.ui.ext.SetStatusBarColor as SetStatusBarStyle
import app.theme.ColorPalette

abstract class BaseComposeActivity : BaseCoreActivity() {

    /** The screen's content; hosts override either this or [PageContent]. */
    @Composable
    open fun Content() {
        PageContent()
    }

    @Composable
    open fun PageContent() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SetStatusBarStyle(Color.BLACK, false)
            
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.background)
            ) {
                Content()
            }
        }
        // setup runs only after the composable content has been set.
        setup(savedInstanceState)
    }
}
