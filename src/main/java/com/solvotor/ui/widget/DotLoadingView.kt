/*
 * Draws a three-dot pulsing loading indicator with Compose and provides a full-screen popup that
 * hosts a loading indicator. Each dot owns an Animatable scale that a coroutine drives through an
 * endless keyframe cycle, shrinking from 1 to 0.1 and back. Staggered start delays make the dots
 * pulse in sequence rather than together. Drawing reads the animated value inside graphicsLayer,
 * so frames change only layer scale. DotLoadingView animates three dots from one effect, while
 * LoadingDot animates a single dot chosen by index.
 */
package com.solvotor.ui.widget

import android.annotation.SuppressLint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.carousel.LoadingIndicator

@SuppressLint("FrequentlyChangingValue")
@Composable
fun DotLoadingView(
    modifier: Modifier = Modifier,
    isClickable: Boolean = true,
    colors: List<Color> = listOf(
        Color(0xFF3792EB),
        Color(0xFF1576D6),
        Color(0xFFF0FBE4)
    ),
    spacing: Dp = 2.dp,
    durationMillis: Int = 750
) {
    // Three remembered Animatables, created in the same order on every composition so each index
    // keeps its own animation state; all start at full scale.
    val scales = List(3) { remember { Animatable(1f) } }

    // When enabled, an empty click handler makes the full-screen Box absorb taps so they do not
    // reach content underneath.
    val clickableModifier = if (isClickable) {
        Modifier.clickable { }
    } else {
        Modifier
    }

    // Keyed on Unit, the effect starts once when the view enters composition and is cancelled when
    // it leaves; a later change to durationMillis does not restart it.
    LaunchedEffect(Unit) {
        // Each dot waits its own delay before starting, so the dots begin 120 ms apart and keep
        // that phase offset on every cycle.
        val delays = listOf(120L, 240L, 360L)
        scales.forEachIndexed { index, anim ->
            launch {
                delay(delays[index])
                // The dot does not settle at targetValue: infiniteRepeatable replays the keyframes
                // until the coroutine is cancelled, so animateTo does not return normally.
                anim.animateTo(
                    targetValue = 0.1f,
                    animationSpec = infiniteRepeatable(
                        animation = keyframes {
                            this.durationMillis = durationMillis
                            1f at 0
                            // Shrinking takes 30% of the cycle and recovery takes the rest; for
                            // 750 ms the dot reaches 0.1 at 225 ms and is back to 1 at 750 ms.
                            0.1f at (durationMillis * 0.3).toInt()
                            1f at durationMillis
                        },
                        repeatMode = RepeatMode.Restart
                    )
                )
            }
        }

    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(clickableModifier),
        contentAlignment = Alignment.Center
    ) {
        // The caller's modifier styles this inner card, not the full-screen Box around it.
        Row(
            modifier = modifier
                .size(78.dp, 72.dp)
                .background(Color(0x4C000000), RoundedCornerShape(8.dp)),
            horizontalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            repeat(3) { i ->
                Canvas(
                    modifier = Modifier
                        .size(16.dp)
                        .graphicsLayer {
                            // Reading value inside the graphicsLayer block defers the read to the
                            // draw phase, so each animation frame updates the layer without
                            // recomposing.
                            scaleX = scales[i].value
                            scaleY = scales[i].value
                        }
                ) {
                    // Falls back to a fixed color when colors has fewer than three entries, so a
                    // short list does not throw.
                    val color = colors.getOrElse(i) { Color(0xFF1576D6) }
                    drawCircle(
                        color = color,
                        radius = size.width / 2,
                        center = androidx.compose.ui.geometry.Offset(size.width / 2, size.height / 2)
                    )
                }
            }
        }
    }
}

/**
 * Full-screen popup showing a loading indicator while [visible].
 * When [persistent], touches are swallowed and dismiss requests are ignored.
 */
@SuppressLint("FrequentlyChangingValue")
@Composable
fun DotLoadingPopup(
    visible: Boolean,
    persistent: Boolean = true,
    onDismiss: () -> Unit = {},
) {
    // When visible turns false, the Popup leaves composition and is removed.
    if (visible) {
        Popup(
            alignment = Alignment.Center,
            onDismissRequest = {
                if (!persistent) onDismiss()
            }
        ) {
            val modifier = Modifier
                .fillMaxSize()
                .then(
                    if (persistent) {
                        // A click handler with no indication absorbs every touch on the
                        // full-screen area without showing a ripple.
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // ignore
                        }
                    } else Modifier
                )

            Box(
                modifier = modifier,
                contentAlignment = Alignment.Center
            ) {
                LoadingIndicator()
            }
        }
    }
}

@Composable
fun LoadingDot(index: Int) {
    val animatable = remember { Animatable(1f) }

    LaunchedEffect(Unit) {
        // Index scales the start delay: index 0 starts at once and index 2 after 240 ms, the same
        // 120 ms stagger as DotLoadingView.
        delay(index * 120L)
        animatable.animateTo(
            targetValue = 0.1f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    durationMillis = 750
                    1f at 0
                    // 225 is 30% of the 750 ms cycle, the same shrink point DotLoadingView
                    // computes from durationMillis.
                    0.1f at 225
                    1f at 750
                },
                repeatMode = RepeatMode.Restart
            )
        )
    }

    Canvas(
        modifier = Modifier
            .size(12.dp)
            .graphicsLayer {
                scaleX = animatable.value
                scaleY = animatable.value
            }
    ) {
        val colors = listOf(
            Color(0xFF3792EB),
            Color(0xFF1576D6),
            Color(0xFFF0FBE4)
        )
        // With no center given, drawCircle centers the circle on the canvas.
        drawCircle(
            color = colors.getOrElse(index) { Color(0xFF1576D6) },
            radius = size.width / 2
        )
    }
}

/**
 * Renders DotLoadingView with all default arguments.
 */
@Preview(showBackground = true)
@Composable
fun BallPulseIndicatorPreview() {
    DotLoadingView()
}
