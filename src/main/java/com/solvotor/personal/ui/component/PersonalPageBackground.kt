package com.solvotor.personal.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solvotor.ui.widget.RecreationDarkGradientBackground

/** The personal pages' background (the source form of PersonalPageBackgroundKt.java, which Kotlin cannot call). */
@Composable
fun PersonalPageBackground(modifier: Modifier = Modifier) {
    RecreationDarkGradientBackground(modifier)
}
