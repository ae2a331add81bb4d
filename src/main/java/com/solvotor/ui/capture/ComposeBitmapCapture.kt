package com.solvotor.ui.capture

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draws a composable into a bitmap (the invite poster). The content is drawn on a software canvas,
 * so the pictures in it must be software bitmaps: see the helpers below.
 */
object ComposeBitmapCapture {

    /**
     * Composes [content] in a transparent view on the activity's window (composition needs one),
     * [targetWidthPx] wide and as tall as it wants, and returns its drawing; null without an
     * activity or with nothing to draw.
     */
    suspend fun capture(context: Context, targetWidthPx: Int, content: @Composable () -> Unit): Bitmap? =
        withContext(Dispatchers.Main.immediate) {
            val activity = context as? Activity ?: return@withContext null
            val root = activity.window.decorView as ViewGroup
            val view = ComposeView(activity).apply {
                alpha = 0f
                setContent(content)
            }
            root.addView(view, ViewGroup.LayoutParams(targetWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT))
            try {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(targetWidthPx, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return@withContext null
                Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
                    .also { view.draw(Canvas(it)) }
            } finally {
                root.removeView(view)
            }
        }
}

/** A picture from the network as a software bitmap at most [sizePx] on each side; null on failure. */
suspend fun loadNetworkBitmapAsync(context: Context, url: String, sizePx: Int): Bitmap? =
    withContext(Dispatchers.IO) {
        runCatching {
            Glide.with(context.applicationContext).asBitmap().load(url)
                .disallowHardwareConfig().submit(sizePx, sizePx).get()
        }.getOrNull()
    }

/** A drawable resource as a software bitmap. */
@Composable
fun rememberSoftwareDrawableImageBitmap(@DrawableRes id: Int): ImageBitmap {
    val context = LocalContext.current
    return remember(id) {
        ContextCompat.getDrawable(context, id)!!.toBitmap(config = Bitmap.Config.ARGB_8888).asImageBitmap()
    }
}

/** [bitmap] as a software bitmap: a hardware one is copied. */
@Composable
fun rememberSoftwareImageBitmap(bitmap: Bitmap?): ImageBitmap? = remember(bitmap) {
    val hardware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap?.config == Bitmap.Config.HARDWARE
    (if (hardware) bitmap?.copy(Bitmap.Config.ARGB_8888, false) else bitmap)?.asImageBitmap()
}
