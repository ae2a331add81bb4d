/*
 * Shows a full-screen QR scanner in Compose by hosting a DecoratedBarcodeView from the ZXing
 * embedded library and drawing the screen's own overlay above it. QrPreview ties the view to the
 * lifecycle owner and the shouldPause flag through calls to h() and j(). It passes decoded text
 * upward through a handled flag that resetKey clears, and hands a torch setter to its caller.
 * ScanCodeScreen stacks the close button, prompts, the torch toggle and a bottom bar over the
 * preview and keeps that setter. ScanFrameBox draws four corner brackets and a line image that
 * sweeps down the frame in a loop.
 */
package com.solvotor.personal.ui.scan

import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

import com.solvotor.resource.R

import kotlin.collections.listOf

/**
 * Hosts the scanner view; the caller learns results only through onResult, and gets a torch setter
 * only through onTorchReady, which is called once the view is created in the factory.
 */
@Composable
fun QrPreview(
    shouldPause: Boolean,
    resetKey: Int,
    onResult: (String) -> Unit,
    onTorchReady: (setter: (Boolean) -> Unit) -> Unit,
    modifier: Modifier = Modifier
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle observer and the barcode callback are built once, so they read these
    // updated-state wrappers to see the latest shouldPause and onResult without building a new
    // view.
    val currentShouldPause by rememberUpdatedState(shouldPause)
    val currentOnResult by rememberUpdatedState(onResult)
    var scannerView: DecoratedBarcodeView? = remember { null }
    // Set to true once a result has been delivered, which blocks later frames; it is read from the
    // view's callback and cleared in the resetKey effect.
    val handledRef = remember { mutableStateOf(false) }

    // Registers an observer on the host lifecycle so that lifecycle events reach the view
    // alongside the Compose effects below.
    DisposableEffect(lifecycleOwner, scannerView) {
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // On resume, j() is called only when the caller has not asked for a pause, so
                // returning to the app does not undo a pause set by shouldPause.
                if (!currentShouldPause) {
                    scannerView?.j()
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                scannerView?.h()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Leaving composition removes the observer first, so no later lifecycle event reaches the
        // view, and then calls h() on it.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            scannerView?.h()
        }
    }

    // Mirrors shouldPause onto the view: true calls h() and false calls j(), and nothing happens
    // while no view is stored.
    LaunchedEffect(shouldPause, scannerView) {
        scannerView?.let { view ->
            if (shouldPause) view.h() else view.j()
        }
    }

    // A new reset key allows the next scan result to be delivered again
    LaunchedEffect(resetKey, scannerView) {
        val view = scannerView ?: return@LaunchedEffect
        handledRef.value = false
        // When paused, the view is left alone so the shouldPause effect stays in charge; otherwise
        // h() is called and then j(), in that order.
        if (!shouldPause) {
            view.h()
            view.j()
        }
    }

    // The factory builds and configures the view once, stores it in scannerView, passes the torch
    // lambda to onTorchReady and calls j(); update only stores the view again.
    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            val view = DecoratedBarcodeView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The library's own viewfinder and status text are hidden and the text is blanked,
                // because ScanCodeScreen draws the frame and prompts itself.
                viewFinder.visibility = View.GONE
                statusView.visibility = View.GONE
                statusView.text = ""
                // The decoder factory is limited to QR_CODE, so other barcode formats are not
                // reported through the callback.
                barcodeView.decoderFactory = DefaultDecoderFactory(
                    listOf(BarcodeFormat.QR_CODE)
                )
                c(object : BarcodeCallback {
                    override fun possibleResultPoints(resultPoints: List<ResultPoint>?) = Unit

                    override fun barcodeResult(result: BarcodeResult?) {
                        // A null result, or one whose j() value trims to nothing, becomes an empty
                        // string and is dropped on the next line.
                        val text = result?.j()?.trim().orEmpty()
                        if (text.isBlank()) return
                        // Drops frames once a result was handled or while paused. For example, if
                        // two frames decode the same code, the first sets the flag and is
                        // delivered, and the second returns here.
                        if (handledRef.value || currentShouldPause) return
                        // The flag is set before i() and the outward callback run, so any frame
                        // arriving meanwhile is already rejected.
                        handledRef.value = true
                        i()
                        currentOnResult(text)
                    }
                })
            }
            scannerView = view
            onTorchReady { on ->
                if (on) view.setTorchOn() else view.setTorchOff()
            }
            view.j()
            view
        },
        update = { view ->
            scannerView = view
        }
    )
}

/**
 * Draws the whole scan screen. The camera preview exists only when hasPermission is true, and the
 * overlay switches between the permission prompt and the torch toggle on the same flag.
 */
@Composable
fun ScanCodeScreen(
    hasPermission: Boolean,
    shouldPause: Boolean,
    resetKey: Int,
    onClose: () -> Unit,
    onRequestPermission: () -> Unit,
    onResult: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds the setter handed up by QrPreview; it stays null without permission or until the
    // preview's factory has run.
    val torchSetterRef = remember { mutableStateOf<((Boolean) -> Unit)?>(null) }
    var torchOn by remember { mutableStateOf(false) }
    // The preview is composed first, so the Column below draws over it inside the same Box.
    Box(modifier = modifier.fillMaxSize()) {
        if (hasPermission) {
            QrPreview(
                shouldPause = shouldPause,
                resetKey = resetKey,
                onResult = onResult,
                onTorchReady = { setter ->
                    torchSetterRef.value = setter
                },
                modifier = Modifier.fillMaxSize()
            )
        }
        // statusBarsPadding keeps the close icon below the status bar while the preview behind
        // still fills the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
        ) {
            // indication = null removes the click ripple; the remembered interaction source keeps
            // one instance across recompositions.
            Icon(
                painter = painterResource(R.drawable.ic_close_white),
                contentDescription = "关闭",
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_20), top = dimensionResource(R.dimen.dp_12))
                    .size(dimensionResource(R.dimen.dp_24))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClose
                    ),
                tint = Color.White
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_140)))

            ScanFrameBox(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))

            // The prompt under the frame depends only on hasPermission.
            Text(
                text = if (hasPermission) "对准二维码，可自动识别" else "请先开启相机权限",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_30)))

            if (!hasPermission) {
                // Modifier order matters here: background and clickable come before padding, so
                // both the rounded fill and the click area include the padding around the text.
                Text(
                    text = "点击开启相机权限",
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .background(Color(0xFF1A1A1A), RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
                        .clickable { onRequestPermission() }
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_20),
                            vertical = dimensionResource(R.dimen.dp_10)
                        )
                )
            } else {
                // The torch toggle appears only when permission is granted, which is also the only
                // case in which QrPreview can supply a setter.
                Column(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    Icon(
                        painter = painterResource(if (torchOn) R.drawable.ic_flashlight_on else R.drawable.ic_flashlight_off),
                        contentDescription = "轻点照亮",
                        tint = Color.White,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_24))
                            .align(Alignment.CenterHorizontally)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // The local flag flips first, so the icon and label always change;
                                // the setter is invoked only when one has been stored, otherwise
                                // the ?. call skips it.
                                torchOn = !torchOn
                                torchSetterRef.value?.invoke(torchOn)
                            }
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))

                    Text(
                        text = if (torchOn) "轻点关闭" else "轻点照亮",
                        color = Color.White,
                        fontSize = 12.sp,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
            }
            // The weighted spacer takes all remaining height and pushes the bottom bar to the
            // screen's bottom edge.
            Spacer(modifier = Modifier.weight(1f))

            // The fixed dp_88 height is applied before the navigation bar inset padding, so the
            // inset is taken from inside the bar and its background also covers the area behind
            // the navigation bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_88))
                    .background(
                        color = Color(0xFF121316),
                        shape = RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_2),
                            topEnd = dimensionResource(R.dimen.dp_2)
                        )
                    )
                    .windowInsetsPadding(
                        WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)
                    )
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "扫一扫",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                    // A small rounded white bar drawn under the title text.
                    Box(
                        modifier = Modifier
                            .size(
                                width = dimensionResource(R.dimen.dp_26),
                                height = dimensionResource(R.dimen.dp_3)
                            )
                            .background(
                                Color.White,
                                RoundedCornerShape(dimensionResource(R.dimen.dp_3))
                            )
                    )
                }
            }
        }
    }

}

/**
 * Preview with permission granted, so QrPreview is composed along with the torch toggle.
 */
@Preview(showBackground = true)
@Composable
private fun ScanCodeScreenPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        ScanCodeScreen(
            hasPermission = true,
            shouldPause = false,
            resetKey = 0,
            onClose = {},
            onRequestPermission = {},
            onResult = {}
        )
    }
}

/**
 * Preview without permission, showing the permission button in place of the camera and torch.
 */
@Preview(showBackground = true)
@Composable
private fun ScanCodeScreenNoCameraPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        ScanCodeScreen(
            hasPermission = false,
            shouldPause = false,
            resetKey = 0,
            onClose = {},
            onRequestPermission = {},
            onResult = {}
        )
    }
}

/**
 * The frame is a dp_221 square. The line image is dp_81 tall and its top offset is the travel
 * distance times an animated progress, so it moves from the top until its bottom edge meets the
 * frame's bottom.
 */
@Composable
fun ScanFrameBox(modifier: Modifier = Modifier) {
    val boxSize = dimensionResource(R.dimen.dp_221)
    val lineHeight = dimensionResource(R.dimen.dp_81)
    val density = LocalDensity.current
    val lineHeightPx = with(density) { lineHeight.toPx() }
    // Holds the measured height in pixels; it is 0 until the first onSizeChanged, and during that
    // time the travel clamps to 0 and the line sits at the top.
    val containerHeightPx = remember { mutableStateOf(0f) }

    val infiniteTransition = rememberInfiniteTransition(label = "scan_line")
    // Linear progress from 0 to 1 over 1500 ms that restarts at 0, so the line jumps back to the
    // top each cycle. Reading .value here recomposes this function on every frame.
    val progress = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "scan_line_progress"
    ).value

    // The measured height is stored after layout, so the frame's real size drives the travel
    // rather than boxSize.
    Box(
        modifier = modifier
            .size(boxSize)
            .onSizeChanged { size ->
                containerHeightPx.value = size.height.toFloat()
            }
    ) {
        val lineColor = Color.White
        // Each Corner fills this Box and places its own bracket, so the four calls differ only in
        // their alignment.
        Corner(Alignment.TopStart, lineColor)
        Corner(Alignment.TopEnd, lineColor)
        Corner(Alignment.BottomStart, lineColor)
        Corner(Alignment.BottomEnd, lineColor)

        // The scan line moves from the top down until its bottom edge reaches the frame's bottom
        val travelPx = (containerHeightPx.value - lineHeightPx).coerceAtLeast(0f)
        // Example: if dp_221 and dp_81 resolve to 221 and 81 dp at density 2, the height is 442 px
        // and the line is 162 px. The travel is then 280 px, and at progress 0.5 the offset is 140
        // px, or 70 dp.
        val offset = with(density) { (travelPx * progress).toDp() }
        // FillBounds stretches the image to the full width and the dp_81 height; the offset moves
        // it down from its TopCenter position.
        Image(
            painter = painterResource(R.drawable.bg_scan_bottom_bar),
            contentDescription = "扫码线",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .fillMaxWidth()
                .height(lineHeight)
                .align(Alignment.TopCenter)
                .offset(y = offset)
        )
    }
}

/**
 * Preview of the frame and moving line alone, centered on black.
 */
@Composable
@Preview
private fun ScanFrameBoxPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) { ScanFrameBox() }
}

/**
 * Draws one L-shaped bracket in a dp_30 square placed at the given corner of the parent.
 */
@Composable
private fun Corner(
    alignment: Alignment,
    color: Color
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = alignment
    ) {
        // Only TopStart and TopEnd count as top, and only TopStart and BottomStart count as start;
        // any other alignment falls back to bottom and end.
        val isTop = alignment == Alignment.TopStart || alignment == Alignment.TopEnd
        val isStart = alignment == Alignment.TopStart || alignment == Alignment.BottomStart

        // Both bars are centered along their own axis in this square. If dp_30, dp_20 and dp_4
        // resolve to 30, 20 and 4 dp, the horizontal bar spans 5–25 dp and the vertical bar spans
        // 5–25 dp the other way, which leaves the 5 dp at the very corner open.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_30))
        ) {
            // The horizontal bar sits on the top or bottom edge, chosen by isTop.
            Box(
                modifier = Modifier
                    .align(if (isTop) Alignment.TopCenter else Alignment.BottomCenter)
                    .size(
                        width = dimensionResource(R.dimen.dp_20),
                        height = dimensionResource(R.dimen.dp_4)
                    )
                    .background(color, RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            )
            // The vertical bar sits on the start or end edge, chosen by isStart; for example,
            // TopEnd gives a top bar plus an end bar.
            Box(
                modifier = Modifier
                    .align(if (isStart) Alignment.CenterStart else Alignment.CenterEnd)
                    .size(
                        width = dimensionResource(R.dimen.dp_4),
                        height = dimensionResource(R.dimen.dp_20)
                    )
                    .background(
                        color,
                        RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                    )
            )
        }
    }
}

/**
 * Shows all four corners in a dp_221 box, like ScanFrameBox without the moving line.
 */
@Preview
@Composable
private fun CornerPreview() {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_221))
            .background(Color.Black)
    ) {
        Corner(Alignment.TopStart, Color.White)
        Corner(Alignment.TopEnd, Color.White)
        Corner(Alignment.BottomStart, Color.White)
        Corner(Alignment.BottomEnd, Color.White)
    }
}
