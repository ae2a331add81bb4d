/*
 * Shows a screen for composing a post, with an optional media strip, a title and a body. It holds
 * no text or media data of its own. Everything it displays comes from a WorkPostUiState, and every
 * user action goes out through a callback, so the caller must feed each edit back into the state
 * before a field changes. From top to bottom it stacks a bar with back and publish controls, a
 * horizontally scrolling strip of thumbnails with an optional add tile, a divider, a title field
 * and a body field. Both text fields cut input down to a fixed length before passing it up. The
 * strip scrolls back to its start whenever the state's trigger counter changes.
 */
package com.solvotor.recreation.ui.post

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.BackgroundGradientDirection
import com.solvotor.ui.widget.GradientBackgroundBox
import app.theme.ColorPalette

private const val MAX_MEDIA_COUNT = 9
private const val MIN_MEDIA_COUNT = 1
/**
 * These limits use Kotlin String length, which counts UTF-16 code units, so a character outside
 * the Basic Multilingual Plane uses two of the allowed units.
 */
private const val MAX_TITLE_LENGTH = 25
private const val MAX_BODY_LENGTH = 500

/**
 * onRemoveMedia defaults to a no-op, so a caller that omits it gets thumbnails that do nothing
 * when tapped.
 */
@Composable
internal fun WorkPostScreen(
    state: WorkPostUiState,
    onBackClick: () -> Unit,
    onTitleChange: (String) -> Unit,
    onBodyChange: (String) -> Unit,
    onAddImageClick: () -> Unit,
    onRemoveMedia: (Int) -> Unit = {},
    onPublishClick: () -> Unit,
) {
    // imePadding comes after statusBarsPadding. Together with the body field's weight, this means
    // an opening keyboard shrinks the body area instead of pushing the title or media strip off
    // screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background)
            .statusBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WorkPostTopBar(
            publishEnabled = state.canPublish,
            onBackClick = onBackClick,
            onPublishClick = onPublishClick,
        )
        // The add tile's visibility comes only from state.canAddImage; this screen does no
        // counting against any media limit itself.
        WorkPostMediaRow(
            mediaItems = state.mediaItems,
            showAddButton = state.canAddImage,
            scrollToStartTrigger = state.scrollTrigger,
            onAddClick = onAddImageClick,
            onRemove = onRemoveMedia,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_16)),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_1))
                .background(ColorPalette.divider),
        )
        WorkPostTitleField(
            value = state.titleText,
            onValueChange = onTitleChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_16),
                ),
        )
        // weight(1f) gives the body field all the height left after the bar, media strip, divider
        // and title.
        WorkPostBodyField(
            value = state.bodyText,
            onValueChange = onBodyChange,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        )
    }
}

@Composable
private fun WorkPostTopBar(
    publishEnabled: Boolean,
    onBackClick: () -> Unit,
    onPublishClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_12),
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // clickable is applied after size, so the touch target is exactly the 24dp icon;
        // contentDescription supplies the label read by screen readers.
        Icon(
            painter = painterResource(R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .clickable { onBackClick() },
            tint = ColorPalette.primary,
        )
        // The button is enabled only when state.canPublish is true, as passed in from
        // WorkPostScreen.
        WorkPostPublishButton(enabled = publishEnabled, onClick = onPublishClick)
    }
}

@Composable
private fun WorkPostMediaRow(
    mediaItems: List<WorkPostMediaItem>,
    showAddButton: Boolean,
    scrollToStartTrigger: Int,
    onAddClick: () -> Unit,
    onRemove: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // Scroll back to the first item whenever the trigger is bumped.
    LaunchedEffect(scrollToStartTrigger) {
        // LaunchedEffect also runs on first composition, so the check for a trigger above zero
        // keeps an initial value of 0 from scrolling. mediaItems is read as it was when the effect
        // launched, and a new list with an unchanged trigger does not rerun the effect. Example:
        // the trigger goes from 0 to 1 with three items, and the row animates to the first
        // thumbnail; a later recomposition that keeps the trigger at 1 does not scroll again.
        if (scrollToStartTrigger > 0 && mediaItems.isNotEmpty()) {
            listState.animateScrollToItem(0)
        }
    }
    val horizontalPadding = dimensionResource(R.dimen.dp_16)
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(start = horizontalPadding, end = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Compose requires keys within one lazy list to be unique. A duplicate item.id, or an id
        // equal to "add_media", makes the row fail. The index captured for onRemove is the one
        // from the latest composition, so after a removal the remaining items are recomposed with
        // their shifted indices.
        itemsIndexed(
            items = mediaItems,
            key = { _, item -> item.id },
        ) { index, item ->
            WorkPostMediaItemView(item = item, onClick = { onRemove(index) })
        }
        // The add tile is always emitted after every thumbnail, so it sits at the end of the
        // strip.
        if (showAddButton) {
            item(key = "add_media") {
                WorkPostAddMediaItem(onClick = onAddClick)
            }
        }
    }
}

@Composable
private fun WorkPostAddMediaItem(onClick: () -> Unit) {
    // clip comes before background so the surface fill gets rounded corners, and the border uses
    // the same 8dp shape so its outline matches the fill.
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_100))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .border(
                width = dimensionResource(R.dimen.dp_1),
                color = ColorPalette.border,
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
            )
            .background(ColorPalette.surface)
            .debouncedClick(onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "+",
            color = ColorPalette.primary,
            fontSize = 32.sp,
            fontWeight = FontWeight.Thin,
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun WorkPostMediaItemView(item: WorkPostMediaItem, onClick: () -> Unit) {
    // A tap anywhere on the 100dp tile calls onClick; in WorkPostMediaRow that call removes the
    // item at its index.
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_100))
            .debouncedClick(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        GlideImage(
            model = item.localPath,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
            contentScale = ContentScale.Crop,
        )
        // Uploading takes precedence: the dim overlay and spinner show whether or not the item is
        // a video. The play icon appears only for a video whose upload state is Success, and every
        // other state shows the image alone.
        if (item.uploadState == WorkPostMediaUploadState.Uploading) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                    .background(ColorPalette.background.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_24)),
                    color = ColorPalette.primary,
                    strokeWidth = 2.dp,
                )
            }
        } else if (item.isVideo && item.uploadState == WorkPostMediaUploadState.Success) {
            Icon(
                painter = painterResource(R.drawable.ic_play_btn),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_32))
                    .align(Alignment.Center),
                tint = androidx.compose.ui.graphics.Color.White,
            )
        }
    }
}

@Composable
private fun WorkPostTitleField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    // BasicTextField shows whatever value it is given, so limits enforced here only take effect
    // because the caller stores the value passed to onValueChange.
    BasicTextField(
        value = value,
        onValueChange = { newValue ->
            // The title may span at most two lines.
            val lineCount = newValue.lines().size
            if (lineCount > 2) return@BasicTextField

            if (newValue.length > MAX_TITLE_LENGTH) {
                ToastUtils.show("标题最多输入25个字")
                onValueChange(newValue.take(MAX_TITLE_LENGTH))
            } else {
                onValueChange(newValue)
            }
        },
        modifier = modifier,
        textStyle = TextStyle(
            color = ColorPalette.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 26.sp,
        ),
        maxLines = 2,
        cursorBrush = SolidColor(ColorPalette.primary),
        decorationBox = { innerTextField ->
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // The hint is drawn only while the value is empty. innerTextField is drawn after
                // it, so the cursor appears on top of the hint text.
                if (value.isEmpty()) {
                    Text(
                        text = "添加标题",
                        color = ColorPalette.hint,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
                innerTextField()
            }
        },
    )
}

@Composable
private fun WorkPostBodyField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    // Unlike the title, the body sets no maxLines and no line check, so it wraps freely within the
    // weighted height given by WorkPostScreen.
    BasicTextField(
        value = value,
        onValueChange = { newValue ->
            if (newValue.length > MAX_BODY_LENGTH) {
                ToastUtils.show("正文最多输入500个字")
                onValueChange(newValue.take(MAX_BODY_LENGTH))
            } else {
                onValueChange(newValue)
            }
        },
        modifier = modifier,
        textStyle = TextStyle(
            color = ColorPalette.primary,
            fontSize = 16.sp,
            lineHeight = 24.sp,
        ),
        cursorBrush = SolidColor(ColorPalette.primary),
        decorationBox = { innerTextField ->
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // The same hint pattern as the title is used here: the placeholder shows only for
                // an empty value, with the editable text drawn over it.
                if (value.isEmpty()) {
                    Text(
                        text = "添加正文",
                        color = ColorPalette.hint,
                        fontSize = 16.sp,
                    )
                }
                innerTextField()
            }
        },
    )
}

@Composable
private fun WorkPostPublishButton(enabled: Boolean, onClick: () -> Unit) {
    // One radius feeds both the clip shape and GradientBackgroundBox's cornerRadius, so the ripple
    // bounds and the filled background share the same corners.
    val cornerRadius = dimensionResource(R.dimen.dp_16)
    val shape = RoundedCornerShape(cornerRadius)
    // remember keeps one interaction source across recompositions, so press state is not lost when
    // the button is redrawn.
    val interactionSource = remember { MutableInteractionSource() }
    // When enabled is false, clickable ignores taps and shows no ripple. Both color lists repeat
    // one color, so the background is a solid fill: gradientStart when enabled and gradientEnd
    // when disabled.
    GradientBackgroundBox(
        modifier = Modifier
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true,
                    color = ColorPalette.primary.copy(alpha = 0.16f),
                ),
                enabled = enabled,
                onClick = onClick,
            ),
        colors = if (enabled) {
            listOf(ColorPalette.gradientStart, ColorPalette.gradientStart)
        } else {
            listOf(ColorPalette.gradientEnd, ColorPalette.gradientEnd)
        },
        direction = BackgroundGradientDirection.LeftToRight,
        cornerRadius = cornerRadius,
        content = {
            Text(
                text = "发布",
                modifier = Modifier.defaultMinSize(
                    minWidth = dimensionResource(R.dimen.dp_44),
                    minHeight = dimensionResource(R.dimen.dp_22),
                ),
                color = ColorPalette.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )
        },
    )
}

/**
 * The preview uses an opaque black background and a single uploading item, so the dimmed overlay
 * and spinner are visible in the strip.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun WorkPostScreenPreview() {
    WorkPostScreen(
        state = WorkPostUiState(
            title = "标题示例",
            body = "",
            mediaItems = listOf(
                WorkPostMediaItem(
                    localPath = "",
                    uploadState = WorkPostMediaUploadState.Uploading,
                ),
            ),
        ),
        onBackClick = {},
        onTitleChange = {},
        onBodyChange = {},
        onAddImageClick = {},
        onPublishClick = {},
    )
}
