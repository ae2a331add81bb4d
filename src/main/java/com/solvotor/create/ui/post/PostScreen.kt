/*
 * Draws a screen for composing a post from a PostUiState and holds no state of its own. Each edit,
 * tap and publish action goes to a callback supplied by the caller. The top bar holds back and
 * publish. Below it come a horizontal strip of media thumbnails with an optional add tile, a
 * divider, a title field and a body field that fills the remaining height. The text fields enforce
 * length limits by truncating and showing a toast before reporting the value upward. The caller
 * scrolls the strip back to its start by changing a counter in the state.
 */
package com.solvotor.create.ui.post

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.GlideImage
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.BackgroundGradientDirection
import com.solvotor.ui.widget.GradientBackgroundBox

import app.theme.ColorPalette

private const val MaxMediaCount = 9
private const val DefaultMediaSpan = 1
/**
 * Cap on title characters that PostTitleField enforces; the toast text there repeats this number,
 * so both must change together.
 */
private const val MaxTitleLength = 25
/**
 * Cap on body characters that PostBodyField enforces; its toast text also repeats this number.
 */
private const val MaxBodyLength = 500

/**
 * Shows one thumbnail as a 100dp square cropped into rounded corners, with an overlay chosen by
 * the item's upload state and video flag.
 */
@Composable
@OptIn(ExperimentalGlideComposeApi::class)
private fun PostMediaItemView(
    item: PostMediaItem,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_100))
            .debouncedClick { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        GlideImage(
            model = item.localPath,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
            contentScale = ContentScale.Crop
        )
        // The first matching branch wins, so an uploading video shows only the spinner. The play
        // icon appears only once a video has uploaded successfully. Every other combination shows
        // the bare thumbnail.
        when {
            item.uploadState == PostMediaUploadState.Uploading -> {
                // matchParentSize sizes the dimming layer to the thumbnail without taking part in
                // the Box's own measurement. The half-transparent background darkens the image
                // behind the spinner.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                        .background(ColorPalette.background().copy(alpha = 0.5f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_24)),
                        color = ColorPalette.textPrimary(),
                        strokeWidth = 2.dp
                    )
                }
            }

            item.isVideo && item.uploadState == PostMediaUploadState.Success -> {
                Icon(
                    painter = painterResource(R.drawable.ic_play_btn),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_32))
                        .align(Alignment.Center),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Lays out media thumbnails in a horizontal lazy list, optionally followed by the add tile, and
 * scrolls back to the first item on request.
 */
@Composable
private fun PostMediaRow(
    mediaItems: List<PostMediaItem>,
    showAddItem: Boolean,
    scrollToStartTrigger: Int,
    onAddClick: () -> Unit,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The remembered list state keeps the scroll position across recompositions, which is what the
    // animated scroll below acts on.
    val listState = rememberLazyListState()

    // 触发时自动滚动到最左端
    LaunchedEffect(scrollToStartTrigger) {
        // The effect restarts whenever the trigger value changes. The zero check skips the first
        // composition, so the screen does not animate on open; for example, a parent bumping the
        // trigger from 0 to 1 scrolls to item 0. Nothing happens when there are no media items.
        if (scrollToStartTrigger > 0 && mediaItems.isNotEmpty()) {
            listState.animateScrollToItem(0)
        }
    }

    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(
            start = dimensionResource(R.dimen.dp_16),
            end = dimensionResource(R.dimen.dp_16)
        ),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are keyed by id so Compose keeps each thumbnail's state when items move or are
        // removed. Ids must be unique, since a lazy list rejects duplicate keys.
        itemsIndexed(
            items = mediaItems,
            key = { _, item -> item.id }
        ) { index, mediaItem ->
            val onClick = remember(onItemClick, index) { { onItemClick(index) } }
            // The click lambda is remembered per index and callback, so a thumbnail gets a stable
            // lambda. Because it captures the position, an item that shifts after a removal gets a
            // new lambda with its new index.
            PostMediaItemView(item = mediaItem, onClick = onClick)
        }
        // The add tile always comes after the last thumbnail, under a fixed key. The parent
        // decides whether it appears through canAddMedia.
        if (showAddItem) {
            item(key = "add_media") {
                PostAddMediaItem(onClick = onAddClick)
            }
        }
    }
}

/**
 * Publish button whose gradient and click handling both follow the enabled flag.
 */
@Composable
private fun PostPublishButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16))
    // Remembering the interaction source keeps the ripple's pressed state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Clipping before clickable confines the ripple to the rounded shape. When enabled is false,
    // taps are ignored.
    val modifier = Modifier
        .clip(shape)
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(
                bounded = true,
                color = ColorPalette.textPrimary().copy(alpha = 0.16f)
            ),
            enabled = enabled,
            onClick = onClick
        )

    GradientBackgroundBox(
        modifier = modifier,
        colors = if (enabled) {
            listOf(
                ColorPalette.gradientStart(),
                ColorPalette.gradientEnd()
            )
        } else {
            // Repeating one colour turns the gradient into a flat disabled fill.
            listOf(
                ColorPalette.disabled(),
                ColorPalette.disabled()
            )
        },
        direction = BackgroundGradientDirection.LeftToRight,
        cornerRadius = dimensionResource(R.dimen.dp_16)
    ) { Text("发布", color = ColorPalette.textPrimary(), fontSize = 14.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) }
}

@Composable
private fun PostTitleField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // An edit that would leave more than two lines, counted as line breaks plus one, is dropped
    // without calling onValueChange, so the field keeps its previous text. Typing a newline into
    // "a\nb" is ignored, for example. This check runs before the length check, so such an edit
    // gets no toast.
    BasicTextField(
        value = text,
        onValueChange = { newValue ->
            val lineCount = newValue.lines().size
            if (lineCount > 2) return@BasicTextField
            if (newValue.length > MaxTitleLength) {
                // A toast tells the user the title is too long.
                ToastUtils.Toast.show("标题最多输入25个字")
                // take keeps the first 25 characters wherever the insertion happened. Pasting 30
                // characters at the start therefore cuts off the old tail.
                onValueChange(newValue.take(MaxTitleLength))
            } else {
                onValueChange(newValue)
            }
        },
        modifier = modifier,
        textStyle = TextStyle(
            color = ColorPalette.textPrimary(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 26.sp
        ),
        maxLines = 2,
        cursorBrush = SolidColor(ColorPalette.textPrimary()),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The placeholder reads the committed text, not the pending value. It is drawn
                // beneath innerTextField in the same Box, so the cursor sits over it.
                if (text.isEmpty()) {
                    Text(
                        text = "添加标题",
                        color = ColorPalette.hint(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                innerTextField()
            }
        }
    )
}

@Composable
private fun PostTopBar(
    canPublish: Boolean,
    onBackClick: () -> Unit,
    onPublishClick: () -> Unit
) {
    // SpaceBetween pushes the back icon to the start and the publish button to the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_12)
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon uses plain clickable rather than debouncedClick, so each rapid tap calls
        // onBackClick.
        Icon(
            painter = painterResource(R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .clickable(onClick = onBackClick),
            tint = ColorPalette.textPrimary()
        )
        PostPublishButton(
            enabled = canPublish,
            onClick = onPublishClick
        )
    }
}

/**
 * Uses the same 100dp size and corner radius as the thumbnails so the row stays even. The border
 * is drawn over the clipped surface background, and taps go through debouncedClick.
 */
@Composable
private fun PostAddMediaItem(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_100))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .border(
                width = dimensionResource(R.dimen.dp_1),
                color = ColorPalette.border(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
            )
            .background(ColorPalette.surface())
            .debouncedClick { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "+",
            color = ColorPalette.textPrimary(),
            fontSize = 32.sp,
            fontWeight = FontWeight.Thin
        )
    }
}

@Composable
private fun PostBodyField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The body has no line limit, only the character cap. An over-long edit shows a toast and is
    // cut to its first 500 characters before being reported.
    BasicTextField(
        value = text,
        onValueChange = { newValue ->
            if (newValue.length > MaxBodyLength) {
                ToastUtils.Toast.show("正文最多输入500个字")
                onValueChange(newValue.take(MaxBodyLength))
            } else {
                onValueChange(newValue)
            }
        },
        modifier = modifier,
        textStyle = TextStyle(
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            lineHeight = 24.sp
        ),
        cursorBrush = SolidColor(ColorPalette.textPrimary()),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The placeholder shows only while the committed body is empty and sits beneath
                // the text, as in the title field.
                if (text.isEmpty()) {
                    Text(
                        text = "添加正文",
                        color = ColorPalette.hint(),
                        fontSize = 16.sp
                    )
                }
                innerTextField()
            }
        }
    )
}

/**
 * Entry composable. The caller owns PostUiState and must write the values passed to the change
 * callbacks back into it, because the fields only display state.title and state.body.
 */
@Composable
fun PostScreen(
    state: PostUiState,
    onBackClick: () -> Unit,
    onTitleChange: (String) -> Unit,
    onBodyChange: (String) -> Unit,
    onAddImageClick: () -> Unit,
    onMediaIndexClick: (Int) -> Unit = {},
    onPublishClick: () -> Unit
) {
    // imePadding shrinks the column when the keyboard opens. Because the body field takes the
    // leftover height through weight(1f), it gives up space instead of pushing the top bar off
    // screen. statusBarsPadding keeps the bar below the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background())
            .statusBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部栏
        PostTopBar(
            canPublish = state.isReadyToPublish,
            onBackClick = onBackClick,
            onPublishClick = onPublishClick
        )

        // 图片添加区域
        PostMediaRow(
            mediaItems = state.mediaItems,
            showAddItem = state.canAddMedia,
            scrollToStartTrigger = state.mediaListScrollToStartTrigger,
            onAddClick = onAddImageClick,
            onItemClick = onMediaIndexClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = dimensionResource(R.dimen.dp_16),
                )
        )


        // 分割线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_1))
                .background(ColorPalette.divider())
        )

        // 标题输入框
        PostTitleField(
            text = state.title,
            onValueChange = onTitleChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_16)
                )
        )

        // 正文输入框
        PostBodyField(
            text = state.body,
            onValueChange = onBodyChange,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = dimensionResource(R.dimen.dp_16))
        )
    }
}

/**
 * The single Uploading item shows the spinner overlay, and the empty body shows the body
 * placeholder. onMediaIndexClick falls back to its empty default.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PostScreenPreview() {
    PostScreen(
        state = PostUiState(
            title = "标题示例",
            body = "",
            mediaItems = listOf(
                PostMediaItem(
                    localPath = "",
                    uploadState = PostMediaUploadState.Uploading
                )
            )
        ),
        onBackClick = {},
        onTitleChange = {},
        onBodyChange = {},
        onAddImageClick = {},
        onPublishClick = {}
    )
}
