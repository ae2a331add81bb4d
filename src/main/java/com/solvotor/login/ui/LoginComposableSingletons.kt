/*
 * Provides two composable lambdas with a BoxScope receiver, each drawing a centered 16sp label in
 * the palette's button-text color. Because they are stored in an object, each lambda is created
 * once and reused by every caller.
 */
package com.solvotor.login.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

object LoginComposableSingletons {
    /**
     * Centers its label by nesting a full-size Box with center alignment, so it does not rely on
     * how the caller's Box aligns content.
     */
    val agreeTextContent: @Composable() (BoxScope.() -> Unit) = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "同意",
                color = ColorPalette.gradientButtonText,
                fontSize = 16.sp
            )
        }
    }


    /**
     * Centers its label through BoxScope's align modifier, so the result depends on the bounds of
     * the Box that invokes it.
     */
    val loginTextContent: @Composable() (BoxScope.() -> Unit) = {

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(id = R.string.txt_login),
            color = ColorPalette.gradientButtonText,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
