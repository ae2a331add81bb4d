/*
 * Draws a like icon that switches between unliked and liked drawables and plays a one-shot
 * animation when the value turns from unliked to liked. LikeIcon keeps a display state and the
 * last seen isLiked value, both reset when animationKey changes. An effect keyed on isLiked and
 * animationKey picks Animating only on a false-to-true change. LikeAnimationIcon then shows the
 * animated drawable and, after a fixed delay, calls back so LikeIcon moves to Liked.
 */
package com.solvotor.ui.widget

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.solvotor.resource.R
import kotlinx.coroutines.delay

/**
 * Milliseconds the animated drawable stays up before the liked icon replaces it; the code never
 * reads the animation's own length.
 */
private const val likeAnimationDelay = 800L

@Composable
private fun LikeAnimationIcon(
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    onAnimationEnd: () -> Unit
) {
    // Lets the delayed effect call the latest callback without restarting the timer when the
    // lambda changes.
    val onAnimationEndState = rememberUpdatedState(onAnimationEnd)
    // Keyed on iconRes, so the timer restarts only when a different animation resource is passed.
    LaunchedEffect(iconRes) {
        delay(likeAnimationDelay)
        onAnimationEndState.value()
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Animated drawables are only decoded through ImageDecoder, so they are shown in a plain ImageView
        AndroidView(
            factory = { ctx ->
                ImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    val drawable = context.resources
                        .let { ImageDecoder.createSource(it, iconRes) }
                        .let { ImageDecoder.decodeDrawable(it) }
                    setImageDrawable(drawable)
                    // Starting is posted to the view's message queue, so it runs after the factory
                    // returns; a decode result that is not animated is shown as a still image.
                    post {
                        (drawable as? AnimatedImageDrawable)?.start()
                    }
                }
            },
            modifier = modifier
        )
    } else {
        // Below API P the resource is drawn as a still, untinted image, but the timer above still
        // moves the state to Liked.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = modifier,
            tint = Color.Unspecified
        )
    }
}

private enum class LikeIconDisplayState {
    Unliked,
    Animating,
    Liked
}

@Composable
fun LikeIcon(
    isLiked: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = 14.dp,
    @DrawableRes unlikedRes: Int = R.drawable.ic_unapproved,
    @DrawableRes likedRes: Int = R.drawable.ic_approved,
    unlikedTint: Color? = null,
    likedTint: Color? = null,
    @DrawableRes animRes: Int = R.drawable.ic_liked_ani,
    contentDescription: String? = null,
    animationKey: Any? = null
) {
    // Remembered per animationKey, so a new key starts from the current isLiked without animating,
    // for example a reused list row showing an already liked item.
    val displayState = remember(animationKey) {
        mutableStateOf(
            if (isLiked) LikeIconDisplayState.Liked else LikeIconDisplayState.Unliked
        )
    }
    val previousLiked = remember(animationKey) {
        mutableStateOf(isLiked)
    }
    // Animate only on a change from unliked to liked
    LaunchedEffect(isLiked, animationKey) {
        // Example: previous false and isLiked true gives Animating, true and true gives Liked, and
        // any false gives Unliked, which also cuts an animation short.
        displayState.value = if (isLiked && !previousLiked.value) {
            LikeIconDisplayState.Animating
        } else if (isLiked) {
            LikeIconDisplayState.Liked
        } else {
            LikeIconDisplayState.Unliked
        }
        previousLiked.value = isLiked
    }

    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.TopStart
    ) {
        val state = displayState.value
        when (state) {
            LikeIconDisplayState.Unliked -> {
                Icon(
                    painter = painterResource(unlikedRes),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(size),
                    tint = unlikedTint ?: Color.Unspecified
                )
            }
            LikeIconDisplayState.Liked -> {
                Icon(
                    painter = painterResource(likedRes),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(size),
                    tint = likedTint ?: Color.Unspecified
                )
            }
            LikeIconDisplayState.Animating -> {
                LikeAnimationIcon(
                    iconRes = animRes,
                    modifier = Modifier.size(size),
                    onAnimationEnd = { displayState.value = LikeIconDisplayState.Liked }
                )
            }
        }
    }
}
