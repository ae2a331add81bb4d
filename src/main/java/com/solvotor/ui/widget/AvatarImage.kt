/*
 * These composables draw an image clipped to a rounded or circular shape. Glide loads it from a
 * URL string, a drawable resource or, failing both, a placeholder drawable. A separate Coil view
 * shows animated GIFs. CircularImage forwards to the single-radius RoundedImage with a very large
 * radius. GradientBorderCircularImage draws its own brush border and inset, then calls
 * CircularImage with the border turned off. Both RoundedImage overloads build a shape, add an
 * optional solid border, clip, and hand every source and fallback argument to RoundedImageContent,
 * which picks what to show. No state is kept between calls.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.solvotor.resource.R

/**
 * Circular wrapper over RoundedImage that takes a solid Color border. Its defaults differ from
 * RoundedImage's: showLoading is true here and false there, and placeholderScale and errorScale
 * are Crop here rather than Inside, so callers switching between the two see different loading
 * visuals.
 */
@Composable
fun CircularImage(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    resId: Int? = null,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    placeholderRes: Int? = null,
    errorRes: Int? = null,
    loadingContent: (@Composable () -> Unit)? = null,
    showLoading: Boolean = true,
    placeholderScale: ContentScale = ContentScale.Crop,
    errorScale: ContentScale = ContentScale.Crop
) {
    // A rounded-corner shape scales its corners down when they exceed the box, so any radius of at
    // least half the shorter side gives a circle. An 84.dp square needs only 42.dp.
    RoundedImage(
        modifier = modifier,
        imageUrl = imageUrl,
        resId = resId,
        cornerRadius = 1000.dp, // Large value to ensure circular shape
        borderWidth = borderWidth,
        borderColor = borderColor,
        contentScale = contentScale,
        contentDescription = contentDescription,
        placeholderRes = placeholderRes,
        errorRes = errorRes,
        loadingContent = loadingContent,
        showLoading = showLoading,
        placeholderScale = placeholderScale,
        errorScale = errorScale
    )
}

/**
 * Circular image with a Brush border, which lets the border be a gradient. RoundedImage only
 * accepts a solid Color, so the border is built here in the modifier chain.
 */
@Composable
fun GradientBorderCircularImage(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    resId: Int? = null,
    borderWidth: Dp = 1.dp,
    borderBrush: Brush = SolidColor(Color.White),
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    placeholderRes: Int? = null,
    errorRes: Int? = null,
    loadingContent: (@Composable () -> Unit)? = null,
    showLoading: Boolean = false,
    placeholderScale: ContentScale = ContentScale.Crop,
    errorScale: ContentScale = ContentScale.Crop
) {
    CircularImage(
        modifier = if (borderWidth > 0.dp) {
            modifier
                .clip(CircleShape)
                .border(borderWidth, borderBrush, CircleShape)
                .padding(borderWidth)
        } else {
            // With no border the image fills the whole clipped circle.
            modifier.clip(CircleShape)
        },
        imageUrl = imageUrl,
        resId = resId,
        borderWidth = 0.dp,
        borderColor = Color.Transparent,
        contentScale = contentScale,
        contentDescription = contentDescription,
        placeholderRes = placeholderRes,
        errorRes = errorRes,
        loadingContent = loadingContent,
        showLoading = showLoading,
        placeholderScale = placeholderScale,
        errorScale = errorScale
    )
}

/**
 * Dark background so the default white border stands out around the 84.dp avatar.
 */
@Preview(showBackground = true, backgroundColor = 0xFF111111)
@Composable
fun GradientBorderCircularImagePreview() {
    Column(
        modifier = Modifier
            .background(Color(0xFF111111))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GradientBorderCircularImage(
            modifier = Modifier.size(84.dp),
            resId = R.drawable.ic_default_head,
            contentDescription = "Gradient border avatar"
        )
    }
}

/**
 * Plays an animated image through Coil, using a loader that has a GIF-capable decoder added. The
 * file string is passed unchanged as the request data.
 */
@Composable
fun LocalGifView(file: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // The ImageDecoder-based decoder needs API 28 (P) or newer. Older devices fall back to
            // GifDecoder. Without either, Coil would show only a static frame.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // The custom imageLoader must be passed here. The default loader has no GIF decoder
    // registered.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(file)
            .build(),
        contentDescription = "Gif from assets",
        imageLoader = imageLoader,
        modifier = modifier
    )
}

/**
 * Overload with a separate radius for each corner. Start and end follow layout direction, so they
 * swap in right-to-left layouts.
 */
@Composable
fun RoundedImage(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    resId: Int? = null,
    topStart: Dp = 8.dp,
    topEnd: Dp = 8.dp,
    bottomEnd: Dp = 8.dp,
    bottomStart: Dp = 8.dp,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    placeholderRes: Int? = null,
    errorRes: Int? = null,
    loadingContent: (@Composable () -> Unit)? = null,
    showLoading: Boolean = false,
    placeholderScale: ContentScale = ContentScale.Inside,
    errorScale: ContentScale = ContentScale.Inside
) {
    // Arguments are positional and must stay in topStart, topEnd, bottomEnd, bottomStart order.
    // Reordering them would silently move radii between corners.
    val shape: RoundedCornerShape = RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)

    // The border sits before the clip in the chain. It traces the same shape, and the child
    // content is clipped to that shape. The image is not padded, so a wide border overlaps the
    // image's edge.
    Box(
        modifier = modifier
            .then(
                if (borderWidth > 0.dp) {
                    Modifier.border(borderWidth, borderColor, shape)
                } else {
                    Modifier
                }
            )
            .clip(shape),
        contentAlignment = Alignment.Center
    ) {
        RoundedImageContent(
            imageUrl = imageUrl,
            resId = resId,
            placeholderRes = placeholderRes,
            errorRes = errorRes,
            contentDescription = contentDescription,
            contentScale = contentScale,
            placeholderScale = placeholderScale,
            errorScale = errorScale,
            loadingContent = loadingContent,
            showLoading = showLoading
        )
    }
}

/**
 * Overload with one radius for all four corners. CircularImage resolves to this one because it
 * passes cornerRadius.
 */
@Composable
fun RoundedImage(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    resId: Int? = null,
    cornerRadius: Dp = 8.dp,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    placeholderRes: Int? = null,
    errorRes: Int? = null,
    loadingContent: (@Composable () -> Unit)? = null,
    showLoading: Boolean = false,
    placeholderScale: ContentScale = ContentScale.Inside,
    errorScale: ContentScale = ContentScale.Inside
) {
    // Border and clip use the same shape, so the border outline matches the clipped image.
    val shape: RoundedCornerShape = RoundedCornerShape(cornerRadius)

    Box(
        modifier = modifier
            .then(
                if (borderWidth > 0.dp) {
                    Modifier.border(borderWidth, borderColor, shape)
                } else {
                    Modifier
                }
            )
            .clip(shape),
        contentAlignment = Alignment.Center
    ) {
        RoundedImageContent(
            imageUrl = imageUrl,
            resId = resId,
            placeholderRes = placeholderRes,
            errorRes = errorRes,
            contentDescription = contentDescription,
            contentScale = contentScale,
            placeholderScale = placeholderScale,
            errorScale = errorScale,
            loadingContent = loadingContent,
            showLoading = showLoading
        )
    }
}

/**
 * Chooses the image source by precedence: a non-empty URL, then resId, then placeholderRes. If all
 * are absent, nothing is drawn and the parent Box stays empty at its own size.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RoundedImageContent(
    imageUrl: String?,
    resId: Int?,
    placeholderRes: Int?,
    errorRes: Int?,
    contentDescription: String?,
    contentScale: ContentScale,
    placeholderScale: ContentScale,
    errorScale: ContentScale,
    loadingContent: (@Composable () -> Unit)?,
    showLoading: Boolean,
    modifier: Modifier = Modifier.fillMaxSize()
) {
    when {
        // Load from URL
        !imageUrl.isNullOrEmpty() -> {
            // An empty string counts as no URL, so "" with a resId falls through to the resource
            // branch. This is the only branch that honours showLoading, loadingContent,
            // placeholderScale and errorScale.
            GlideImage(
                model = imageUrl,
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = contentScale,
                loading = placeholder {
                    // The placeholder image and the progress indicator stack centred in one Box,
                    // so the indicator draws on top of the placeholder.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Show placeholder if available
                        placeholderRes?.let {
                            Image(
                                painter = painterResource(it),
                                contentDescription = contentDescription,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = placeholderScale
                            )
                        }

                        if (showLoading) {
                            // invoke returns Unit, which is never null, so a supplied
                            // loadingContent always replaces the default 24.dp indicator. The
                            // indicator shows only when loadingContent is null. When showLoading
                            // is false, neither appears, even if loadingContent is given.
                            loadingContent?.invoke() ?: CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = MaterialTheme.colorScheme.primary
                            )
                        }
                    }
                },
                failure = placeholder {
                    // Show error placeholder or default placeholder
                    errorRes?.let {
                        // On failure, errorRes wins. Without it the placeholder drawable is reused
                        // with placeholderScale. With neither, the failure slot renders nothing.
                        Image(
                            painter = painterResource(it),
                            contentDescription = contentDescription,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = errorScale
                        )
                    } ?: run {
                        placeholderRes?.let {
                            Image(
                                painter = painterResource(it),
                                contentDescription = contentDescription,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = placeholderScale
                            )
                        }
                    }
                }
            )
        }

        // Load from resource
        resId != null -> {
            // Local resource branch. Loading and failure use plain drawable placeholders, so
            // placeholderScale, errorScale, showLoading and loadingContent have no effect here.
            GlideImage(
                model = resId,
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = contentScale,
                loading = placeholderRes?.let { placeholder(it) },
                failure = errorRes?.let { placeholder(it) }
            )
        }

        // Show placeholder only
        placeholderRes != null -> {
            // With no URL or resId, the placeholder is loaded as the main image with
            // placeholderScale. This branch sets no loading or failure slots.
            GlideImage(
                model = placeholderRes,
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = placeholderScale
            )
        }
    }
}
