/*
 * Shows a bottom sheet over a dimmed backdrop while visible is true, and animates both in from the
 * bottom edge and back out together. The caller owns the visible flag. A tap on the backdrop only
 * calls onDismiss, so the sheet closes only once the caller sets visible to false. The sheet holds
 * a drag handle, a title and a centered body text, and a preview renders it already open.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette as ThemeColors

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

@Composable
fun VideoFeedCommentSheetOverlay(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The offset lambdas receive the content's full height, so the whole overlay starts and ends
    // one height below its resting place: in the 700dp preview it slides 700dp. On enter, the fade
    // takes 200ms and the slide 280ms; on exit, the fade takes 200ms and the slide 240ms, so in
    // both cases the fade ends before the slide does.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(durationMillis = 200)) +
            slideInVertically(
                animationSpec = tween(durationMillis = 280),
                initialOffsetY = { fullHeight -> fullHeight }
            ),
        exit = fadeOut(animationSpec = tween(durationMillis = 200)) +
            slideOutVertically(
                animationSpec = tween(durationMillis = 240),
                targetOffsetY = { fullHeight -> fullHeight }
            )
    ) {
        // Children stack in declaration order, so the sheet is drawn and hit-tested above the
        // backdrop.
        Box(modifier = Modifier.fillMaxSize()) {
            // Dimmed backdrop; tapping it dismisses the sheet
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.45f))
                    .debouncedClick { onDismiss() }
            )
            // fillMaxWidth fixes the width first, so fillMaxSize(0.75f) can only change the
            // height: in the 700dp preview the sheet is full width and 525dp tall. The empty tap
            // detector makes the sheet itself a hit target, so taps inside it do not fall through
            // to the backdrop and trigger onDismiss.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .fillMaxSize(0.75f)
                    .pointerInput(Unit) { detectTapGestures { } }
                    .background(
                        color = Color(0xFF333333),
                        shape = RoundedCornerShape(
                            topStart = dimensionResource(id = R.dimen.dp_10),
                            topEnd = dimensionResource(id = R.dimen.dp_10)
                        )
                    )
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(id = R.dimen.dp_12)),
                    contentAlignment = Alignment.Center
                ) {
                    // The drag handle bar takes 12% of the sheet width, which is 45dp in the
                    // 375dp-wide preview.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.12f)
                            .height(dimensionResource(id = R.dimen.dp_4))
                            .background(
                                color = Color(0xFF444444),
                                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                            )
                    )
                }
                Text(
                    text = "评论",
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.dp_16),
                            bottom = dimensionResource(id = R.dimen.dp_12)
                        ),
                    color = ThemeColors.primaryText(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // Takes the height left below the handle and the title, and centers its text in
                // that space.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = dimensionResource(id = R.dimen.dp_16)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "评论内容待接入",
                        color = ThemeColors.secondaryText(),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/**
 * Because visible is true from the start, the preview shows the sheet already open. The dismiss
 * callback does nothing, so tapping the backdrop has no effect here.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    widthDp = 375,
    heightDp = 700
)
@Composable
fun VideoFeedCommentSheetOverlayPreview() {
    VideoFeedCommentSheetOverlay(
        visible = true,
        onDismiss = {}
    )
}
