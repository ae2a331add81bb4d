/*
 * Shows the result of image generation on one full-screen page. A black Box layers three things: a
 * background of the selected image, or a loading spinner while that image's URL is blank; a close
 * bar; and a bottom panel with thumbnails, a description and two action buttons. Every value is
 * read from one ImageCreateResultUiState, and every user action goes back up through a callback,
 * so none of these composables keeps state of its own. The selected image is an index into
 * imgUrls. The description editor and the style picker are drawn as siblings of the Box when their
 * visibility flags are set, and both map the same paintStyles list to picker items keyed by the
 * style type as a string.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.publish.viewmodel.ImageCreateResultViewModel
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.BackgroundGradientDirection
import com.solvotor.ui.widget.GradientBackgroundBox
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.RoundedImage

import app.carousel.LoadingIndicator
import app.theme.ColorPalette

/**
 * Stateless entry point: the caller owns the state and must rebuild uiState in response to the
 * callbacks for anything to change. onImageClick receives a position in imgUrls, and
 * onStylePickerItemClick receives a style id built from the style type. JvmName gives the function
 * a lower-case name when it is called from Java.
 */
@Composable
@JvmName("imageCreateResultScreen")
fun ImageCreateResultScreen(
    uiState: ImageCreateResultViewModel.ImageCreateResultUiState,
    onCloseClick: () -> Unit,
    onImageClick: (Int) -> Unit,
    onAddMoreClick: () -> Unit,
    onDescriptionClick: () -> Unit,
    onDescriptionEditorDismiss: () -> Unit,
    onDescriptionEditorTextChanged: (String) -> Unit,
    onDescriptionEditorStyleClick: (String) -> Unit,
    onDescriptionEditorMoreStyleClick: () -> Unit,
    onStylePickerDismiss: () -> Unit,
    onStylePickerItemClick: (String) -> Unit,
    onDescriptionEditorConfirmClick: () -> Unit,
    onSaveClick: () -> Unit,
    onCreateClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black), contentAlignment = Alignment.TopStart
    ) {
        // getOrNull turns a selectedIndex outside imgUrls into null instead of throwing. For
        // example, index 2 with two URLs becomes null, and ResultBackground shows the spinner for
        // it.
        ResultBackground(
            url = uiState.imgUrls.getOrNull(uiState.selectedIndex),
            modifier = Modifier.fillMaxSize()
        )
        // Declared after the background, so it draws above it. statusBarsPadding moves the close
        // icon below the system status bar.
        TopBar(
            onClick = onCloseClick,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .statusBarsPadding()
        )
        // The badge appears under the same condition that makes ResultBackground show an image
        // instead of the spinner: the selected URL exists and is not blank.
        uiState.imgUrls.getOrNull(uiState.selectedIndex)?.let { currentImg ->
            if (currentImg.isNotBlank()) {
                AiGeneratedContentTip(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = dimensionResource(R.dimen.dp_110))
                )
            }
        }
        // Last child of the Box, so it draws above the background and the badge.
        BottomPanel(
            uiState = uiState,
            onImageClick = onImageClick,
            onAddMoreClick = onAddMoreClick,
            onDescriptionClick = onDescriptionClick,
            onSaveClick = onSaveClick,
            onCreateClick = onCreateClick,
            modifier = Modifier
                .align(Alignment.BottomCenter)
        )
    }
    if (uiState.isDescriptionEditorVisible) {
        // Confirm is enabled only when all four checks pass: the text is non-blank, the selected
        // style id parses as an Int, no query is running and no save to the album is running. For
        // example, text "cat" with style id "3" while idle enables it, and the same text with a
        // non-numeric id disables it.
        ImageCreateDescriptionEditorDialog(
            initialText = uiState.descriptionEditorText,
            onTextChanged = onDescriptionEditorTextChanged,
            styles = uiState.paintStyles.map { style ->
                PaintingStylePickerItem(
                    id = style.type.toString(),
                    title = style.name,
                    imageUrl = style.imageUrl,
                )
            },
            selectedStyleId = uiState.descriptionEditorSelectedStyleId,
            onStyleClick = onDescriptionEditorStyleClick,
            onMoreStyleClick = onDescriptionEditorMoreStyleClick,
            onDismiss = onDescriptionEditorDismiss,
            onConfirm = onDescriptionEditorConfirmClick,
            isConfirmEnabled = uiState.descriptionEditorText.isNotBlank() &&
                uiState.descriptionEditorSelectedStyleId.toIntOrNull() != null &&
                !uiState.isQuerying &&
                !uiState.isSavingToAlbum,
        )
    }
    // The picker highlights the editor's currently selected id, so both dialogs agree on one
    // choice. It forwards only the chosen item's id. If both flags are set, both dialogs are
    // composed, and the picker comes second.
    if (uiState.isStylePickerVisible) {
        PaintingStylePickerDialog(
            items = uiState.paintStyles.map { style ->
                PaintingStylePickerItem(
                    id = style.type.toString(),
                    title = style.name,
                    imageUrl = style.imageUrl,
                )
            },
            selectedId = uiState.descriptionEditorSelectedStyleId,
            onDismissRequest = onStylePickerDismiss,
            onItemClick = { selected ->
                onStylePickerItemClick(selected.id)
            },
        )
    }
}

/**
 * A 44dp full-width strip whose close icon sits at the right edge because of CenterEnd. Only the
 * 20dp icon is clickable, not the whole strip.
 */
@Composable
private fun TopBar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_44))
            .padding(
                horizontal = dimensionResource(id = R.dimen.dp_10),
                vertical = 0.dp,
            ),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_close_black),
            contentDescription = null,
            modifier = Modifier
                .size(size = dimensionResource(id = R.dimen.dp_20))
                .debouncedClick { onClick() },
            tint = Color.White,
        )
    }
}

/**
 * A null or blank URL shows a 64dp spinner placed 210dp from the top over black. Any other URL
 * fills the area with the image and square corners.
 */
@Composable
private fun ResultBackground(
    url: String?,
    modifier: Modifier = Modifier,
) {
    if (url.isNullOrBlank()) {
        Box(
            modifier = modifier.background(color = Color.Black),
            contentAlignment = Alignment.TopCenter,
        ) {
            LoadingIndicator(
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_210)),
                size = dimensionResource(id = R.dimen.dp_64),
            )
        }
        // Without this early return, the image branch below would also compose with the blank URL.
        return
    }
    RoundedImage(
        modifier = modifier,
        imageUrl = url,
        cornerRadius = 0.dp,
    )
}

/**
 * Fixed 30×139 badge. FillBounds stretches the drawable to exactly that box whatever its own
 * aspect ratio. The content description gives screen readers a text label that states the content
 * is AI-generated.
 */
@Composable
fun AiGeneratedContentTip(
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(id = R.drawable.ic_ai_generate),
        contentDescription = "内容由AI生成",
        modifier = modifier
            .width(dimensionResource(id = R.dimen.dp_30))
            .height(dimensionResource(id = R.dimen.dp_139)),
        contentScale = ContentScale.FillBounds,
    )
}

/**
 * A top-to-bottom gradient sits behind a column that stacks, in order: 22dp gap, thumbnails, 12dp
 * gap, description, 16dp gap, action buttons. Each of the three blocks is inset 16dp on both
 * sides.
 */
@Composable
private fun BottomPanel(
    uiState: ImageCreateResultViewModel.ImageCreateResultUiState,
    onImageClick: (Int) -> Unit,
    onAddMoreClick: () -> Unit,
    onDescriptionClick: () -> Unit,
    onSaveClick: () -> Unit,
    onCreateClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    GradientBackgroundBox(
        modifier = modifier,
        colors = listOf(
            ColorPalette.panelGradientStart(),
            ColorPalette.panelGradientEnd()
        ),
        direction = BackgroundGradientDirection.TopToBottom
    ) {
        // The column pads only its bottom, by 16dp, so the buttons stay clear of the screen's
        // bottom edge.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(color = Color.Transparent)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = dimensionResource(id = R.dimen.dp_16)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_22)))
            // 缩略图
            ThumbnailRow(
                list = uiState.imgUrls,
                selectedIndex = uiState.selectedIndex,
                placeholderCount = uiState.placeholderCount,
                onImageClick = onImageClick,
                onAddMoreClick = onAddMoreClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
            // 描述
            DescriptionArea(
                text = uiState.inputText,
                onClick = onDescriptionClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
            )

            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            // 底部操作按钮
            BottomActions(
                onSaveClick = onSaveClick,
                onCreateClick = onCreateClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
            )
        }
    }
}

/**
 * Item order is fixed: one tile per URL, then placeholderCount loading tiles, then one add tile.
 * With two URLs and one placeholder, the row holds four tiles. Every tile is 60×80 so the row
 * lines up.
 */
@Composable
private fun ThumbnailRow(
    list: List<String>,
    selectedIndex: Int,
    placeholderCount: Int,
    onImageClick: (Int) -> Unit,
    onAddMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val cornerRadius = dimensionResource(R.dimen.dp_12)
    val primaryColor = ColorPalette.selectedThumbBorder()
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each URL's tile is selected when the URL's first position in the list equals
        // selectedIndex. If two URLs are equal, both resolve to the first one's index, both for
        // highlighting and for the index sent on click.
        items(
            items = list,
        ) { url ->
            val isSelected = list.indexOf(url) == selectedIndex
            // The outer box is 60×80 in both states. A selected tile is transparent behind a
            // rounded primary-colour fill, and an unselected tile has a black background.
            Box(
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_60),
                        height = dimensionResource(R.dimen.dp_80)
                    )
                    .background(
                        color = if (isSelected) Color.Transparent else Color.Black
                    )
                    .let { m ->
                        if (isSelected) {
                            // The padding comes after the coloured background, so the colour still
                            // covers the whole 60×80 while the content shrinks by 2dp on every
                            // side. This leaves a 2dp ring that acts as the selection border.
                            m
                                .background(
                                    color = primaryColor,
                                    shape = RoundedCornerShape(cornerRadius)
                                )
                                .padding(dimensionResource(R.dimen.dp_2))
                        } else {
                            m
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The selected image's height of 76dp is 80 minus the 2dp padding at top and
                // bottom. The selected tile has no click handler, so tapping the current image
                // does nothing. Unselected tiles report their list index through onImageClick.
                val thumbModifier =
                    if (isSelected) {
                        Modifier.size(width = dimensionResource(R.dimen.dp_60), height = dimensionResource(R.dimen.dp_76))
                    } else {
                        Modifier
                            .size(width = dimensionResource(R.dimen.dp_60), height = dimensionResource(R.dimen.dp_80))
                            .debouncedClick { onImageClick(list.indexOf(url)) }
                    }
                RoundedImage(
                    modifier = thumbModifier,
                    imageUrl = url,
                    cornerRadius = cornerRadius
                )

            }
        }
        // 生成中的占位缩略图
        items(
            items = List(placeholderCount) { it }
        ) {
            PlaceholderThumb(cornerRadius)
        }
        // The add tile is always the last item, whether or not there are URLs or placeholders.
        item {
            AddMoreThumb(cornerRadius, onAddMoreClick)
        }
    }
}

/**
 * Same 60×80 rounded tile as the thumbnails, and the whole tile is the click target for
 * onAddMoreClick. It is internal, so other files in the module can reuse it.
 */
@Composable
internal fun AddMoreThumb(
    cornerRadius: Dp,
    onAddMoreClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_60), dimensionResource(R.dimen.dp_80))
            .background(ColorPalette.thumbBackground(), RoundedCornerShape(cornerRadius))
            .debouncedClick { onAddMoreClick() },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_add_white),
            contentDescription = "add",
            modifier = Modifier.size(dimensionResource(R.dimen.dp_18))
        )
    }
}

/**
 * Same size and background as the add tile, with a 36dp spinner and no click handling, so a
 * loading slot cannot be selected.
 */
@Composable
internal fun PlaceholderThumb(
    cornerRadius: Dp,
) {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_60), dimensionResource(R.dimen.dp_80))
            .background(ColorPalette.thumbBackground(), RoundedCornerShape(cornerRadius)),
        contentAlignment = Alignment.Center
    ) {
        LoadingIndicator(
            size = dimensionResource(R.dimen.dp_36)
        )
    }
}

/**
 * debouncedClick is applied before the padding, so the padded margin is part of the click target
 * as well. A tap anywhere in the block calls onClick.
 */
@Composable
private fun DescriptionArea(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .debouncedClick { onClick() }
            .padding(
                horizontal = dimensionResource(R.dimen.dp_12),
                vertical = dimensionResource(R.dimen.dp_10)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Label followed by a 16dp edit icon, kept in its own colours by Color.Unspecified.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "封面描述：",
                color = ColorPalette.descriptionLabel(),
                fontSize = 16.sp
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_4)))
            Icon(
                painter = painterResource(R.drawable.ic_edit_image),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16)),
                tint = Color.Unspecified
            )
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
        // ifBlank swaps an empty or whitespace-only description for a single space, so the line
        // keeps its height. Long text stops at three lines with an ellipsis.
        Text(
            text = text.ifBlank { " " },
            color = ColorPalette.descriptionText(),
            fontSize = 16.sp,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * A fixed 103×40 save button, a 16dp gap, then the create button. weight(1f) lets the create
 * button take all remaining row width.
 */
@Composable
private fun BottomActions(
    onSaveClick: () -> Unit,
    onCreateClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(
                    width = dimensionResource(R.dimen.dp_103),
                    height = dimensionResource(R.dimen.dp_40)
                )
                .background(
                    color = ColorPalette.saveButtonBackground(),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                )
                .debouncedClick { onSaveClick() },
            contentAlignment = Alignment.Center
        ) {
            // Color.Unspecified draws the save icon in its own drawable colours instead of tinting
            // it.
            Icon(
                painter = painterResource(R.drawable.ic_save_image),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_22)),
                tint = Color.Unspecified
            )
        }

        Spacer(Modifier.width(dimensionResource(R.dimen.dp_16)))

        GradientButton(
            text = "确定使用",
            onClick = onCreateClick,
            modifier = Modifier.weight(1f),
            height = dimensionResource(R.dimen.dp_40),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            ),
            cornerRadius = dimensionResource(R.dimen.dp_24)
        )
    }
}

/**
 * Previews the screen with the state's default values and no-op callbacks. Which parts appear
 * depends on those defaults; for example, with no URL at the default index, the background shows
 * the spinner.
 */
@Composable
@Preview
private fun ImageCreateResultContentPreview() {
    ImageCreateResultScreen(
        uiState = ImageCreateResultViewModel.ImageCreateResultUiState(),
        onCloseClick = {},
        onImageClick = {},
        onAddMoreClick = {},
        onDescriptionClick = {},
        onDescriptionEditorDismiss = {},
        onDescriptionEditorTextChanged = {},
        onDescriptionEditorStyleClick = {},
        onDescriptionEditorMoreStyleClick = {},
        onStylePickerDismiss = {},
        onStylePickerItemClick = {},
        onDescriptionEditorConfirmClick = {},
        onSaveClick = {},
        onCreateClick = {},
    )
}
