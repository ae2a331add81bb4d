/*
 * Provides reusable composable lambdas for a lazy list of timbres and for a custom slider. Three
 * item lambdas render full-width placeholder rows: a loading indicator, an empty-state message and
 * an error message. The slider lambdas draw a rounded track whose accent-colored part covers the
 * value's fraction of its range, plus a blank box of the same height. Each lambda is a property of
 * an object, so it is created once and only forwards to a renderer in a nested object.
 */
package com.solvotor.publish.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.Loading as loading

/**
 * The opt-in covers the SliderState type taken by the slider lambdas and renderers.
 */
@OptIn(ExperimentalMaterial3Api::class)
object RoleTimbreComposables {
    /**
     * Each item lambda passes its receiver scope on to the renderer, which does not use it.
     */
    val loadingItemLambda: @Composable LazyItemScope.() -> Unit = {
        LoadingItemComposable.renderItem(this)
    }
    val emptyTextLambda: @Composable LazyItemScope.() -> Unit = {
        EmptyTextItemComposable.renderItem(this)
    }
    val errorTextLambda: @Composable LazyItemScope.() -> Unit = {
        ErrorTextItemComposable.renderItem(this)
    }
    /**
     * The track needs the whole SliderState to read both the current value and its range.
     */
    val sliderTrackLambda: @Composable (SliderState) -> Unit = { sliderState ->
        SliderTrackComposable.renderSlider(sliderState)
    }
    /**
     * The spacer ignores the state and only reserves the same height as the track.
     */
    val sliderSpacerLambda: @Composable (SliderState) -> Unit = { sliderState ->
        SliderSpacerComposable.renderSpacer(sliderState)
    }
    object LoadingItemComposable {
        @Composable
        fun renderItem(scope: LazyItemScope) {
            // A fixed 200dp height gives the loading row visible size while data is not yet
            // available.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentAlignment = Alignment.Center
            ) {
                loading()
            }
        }
    }
    object EmptyTextItemComposable {
        @Composable
        fun renderItem(scope: LazyItemScope) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "暂无音色数据",
                    color = ColorPalette.hintTextColor(),
                    fontSize = 14.sp
                )
            }
        }
    }
    object ErrorTextItemComposable {
        @Composable
        fun renderItem(scope: LazyItemScope) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "加载失败，请重试",
                    color = ColorPalette.hintTextColor(),
                    fontSize = 14.sp
                )
            }
        }
    }
    object SliderTrackComposable {
        /**
         * Draws the full line as background, then redraws the same line in the accent color
         * clipped to the progress width. Example: width 300 and progress 0.4 give a clip right
         * edge of 120.
         */
        private fun DrawScope.drawTrack(width: Float, height: Float, progress: Float) {
            // Stroke width equals the canvas height, so a line through the vertical center fills
            // the canvas from top to bottom.
            val centerY = height / 2f
            drawLine(
                color = Color(0xFFE6E6E6),
                start = Offset(0f, centerY),
                end = Offset(width, centerY),
                strokeWidth = height,
                cap = StrokeCap.Round
            )
            val progressWidth = width * progress
            // The current size is saved here so the finally block can put it back after the
            // clipped drawing.
            val s = drawContext.size
            // The save/restore pair limits the clip to the accent line. Without the restore, later
            // drawing in this scope would stay clipped.
            drawContext.canvas.save()
            try {
                // Progress 0 gives a zero-width clip, so no accent is drawn. Progress 1 leaves the
                // full width visible.
                drawContext.transform.clipRect(
                    left = 0f, top = 0f,
                    right = progressWidth, bottom = height,
                    clipOp = ClipOp.Intersect
                )
                // The geometry matches the background line, so the accent overlays it exactly
                // within the clip.
                drawLine(
                    color = ColorPalette.accentColor(),
                    start = Offset(0f, centerY),
                    end = Offset(width, centerY),
                    strokeWidth = height,
                    cap = StrokeCap.Round
                )
            } finally {
                drawContext.canvas.restore()
                drawContext.size = s
            }
        }
        /**
         * The fraction is clamped to 0..1. Example: range 0..10 with value 3 gives 0.3, and value
         * 12 clamps to 1. For range 5..5 the divisor becomes 1, so value 5 gives 0.
         */
        @Composable
        fun renderSlider(sliderState: SliderState) {
            // An empty or inverted range falls back to a divisor of 1
            val fraction = ((sliderState.value - sliderState.valueRange.start) /
                    (sliderState.valueRange.endInclusive - sliderState.valueRange.start).let { if (it > 0f) it else 1f }
                    ).coerceIn(0f, 1f)
            // The height uses the same dimension resource as the spacer, so the two occupy equal
            // space.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_4))
            ) {
                // The measured draw size is passed in, so the track scales to whatever width the
                // layout gives it.
                drawTrack(size.width, size.height, fraction)
            }
        }
    }
    object SliderSpacerComposable {
        @Composable
        fun renderSpacer(sliderState: SliderState) {
            // The box has no content and only reserves layout space.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_4))
            )
        }
    }
}
