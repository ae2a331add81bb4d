/*
 * Builds the image-creation screen as stateless Compose UI: the caller passes an
 * ImageCreateViewModel.ImageCreateUiState and a set of callbacks, and every user action is
 * reported back through those callbacks. ImageCreateContent lays out a top bar, a description
 * field capped at 2000 characters, an AI-write button, a reference-image row or thumbnail, a
 * five-slot painting-style strip and a confirm button, plus two confirmation dialogs. Only
 * transient UI state stays local: the editor's text and cursor, focus and keyboard tracking, and
 * dialog visibility. The smaller composables above it draw single pieces and hold no state of
 * their own.
 */
package com.solvotor.publish.ui

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.publish.viewmodel.ImageCreateViewModel
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as customClickable
import com.solvotor.ui.widget.CenterDialog as ConfirmDialog
import com.solvotor.ui.widget.RoundedImage as RemoteImage
import com.solvotor.ui.widget.GradientButton as PrimaryButton
import com.solvotor.ui.widget.DotLoadingPopup
import app.theme.ColorPalette

import kotlinx.coroutines.launch

/**
 * Draws a fixed-height bar with the title centered across the full width and a close icon pinned
 * to the end edge. The icon's click has no ripple because indication is null, and the remembered
 * interaction source keeps the same instance across recompositions.
 */
@Composable
fun ImageCreateTopBar(
    title: String,
    onClose: () -> Unit,
) {
    Box(
    modifier = Modifier
    .fillMaxWidth()
    .height(dimensionResource(R.dimen.dp_44))
    .background(ColorPalette.cardBackground())
    .padding(horizontal = dimensionResource(R.dimen.dp_10)),
    contentAlignment = Alignment.Center,
    ) {
        Text(
        text = title,
        color = ColorPalette.titleText(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        )
        Image(
        painter = painterResource(R.drawable.ic_close_black),
        contentDescription = "Close",
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .size(dimensionResource(R.dimen.dp_20))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClose,
            ),
        )
    }
}

@Composable
fun PaintingStyleItem(
    item: PaintingStyleUiModel,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val itemSize = dimensionResource(R.dimen.dp_60)
    val itemRadius = dimensionResource(R.dimen.dp_8)
    val imageRadius = dimensionResource(R.dimen.dp_6)
    // The border is always drawn 2dp wide and only its color changes, so selecting an item never
    // changes its size or shifts the row.
    val borderColor = if (selected) ColorPalette.accent() else Color.Transparent
    Column(
    modifier = modifier.customClickable { onClick() },
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Top,
    ) {
        // "more" is a sentinel id for the entry that opens the full picker; it gets a local icon
        // on a filled background instead of a remote image.
        if (item.id == "more") {
            Box(
            modifier = Modifier
            .size(itemSize)
            .border(
            width = 2.dp,
            color = borderColor,
            shape = RoundedCornerShape(itemRadius),
            )
            .padding(2.dp)
            .background(
            color = ColorPalette.itemBackground(),
            shape = RoundedCornerShape(itemRadius),
            ),
            contentAlignment = Alignment.Center,
            ) {
                Image(
                painter = painterResource(R.drawable.ic_paint_style_more),
                contentDescription = "More",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                )
            }
        } else {
            // The 2dp padding after the border keeps the image inside the stroke, so the selection
            // outline is not covered.
            Box(
            modifier = Modifier
            .size(itemSize)
            .border(
            width = 2.dp,
            color = borderColor,
            shape = RoundedCornerShape(itemRadius),
            )
            .padding(2.dp),
            contentAlignment = Alignment.TopStart,
            ) {
                RemoteImage(
                modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(imageRadius))
                .background(
                color = ColorPalette.pageBackground(),
                shape = RoundedCornerShape(imageRadius),
                ),
                imageUrl = item.imageUrl,
                cornerRadius = imageRadius,
                placeholderRes = R.drawable.ic_image_placeholder,
                errorRes = R.drawable.ic_image_placeholder,
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
        // The sentinel entry shows a fixed label instead of its title, so the "..." title given to
        // it in ImageCreateContent never appears.
        Text(
        text = if (item.id == "more") "全部" else item.title,
        color = ColorPalette.secondaryText(),
        fontSize = 12.sp,
        )
    }
}

/**
 * Draws the AI-write entry point as a fixed-size image and forwards taps to onClick.
 */
@Composable
fun AiHelpWriteButton(
    onClick: () -> Unit,
) {
    Image(
    painter = painterResource(R.drawable.ic_ai_helper_write),
    contentDescription = "AI帮写",
    modifier = Modifier
    .width(dimensionResource(R.dimen.dp_78))
    .height(dimensionResource(R.dimen.dp_32))
    .customClickable { onClick() },
    contentScale = ContentScale.Fit,
    )
}

@Composable
fun UploadReferenceRow(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val borderColor = ColorPalette.accent()

    // Gives a pill-shaped outlined row of dp_40 height. The click modifier comes before the
    // horizontal padding, so the padded area is part of the tap target too. ImageCreateContent
    // reserves this same height when the row is swapped for a thumbnail.
    Row(
    modifier = modifier
    .fillMaxWidth()
    .height(dimensionResource(R.dimen.dp_40))
    .border(
    width = dimensionResource(R.dimen.dp_1),
    color = borderColor,
    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24)),
    )
    .customClickable { onClick() }
    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
        painter = painterResource(R.drawable.ic_refer_image),
        contentDescription = "Upload Reference",
        modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
        contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
        Text(
        text = "点击上传图片可参考",
        color = ColorPalette.accent(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        )
    }
}

@Composable
fun ReferenceImageThumbnail(
    uri: Uri?,
    modifier: Modifier = Modifier,
    onRemoveClick: () -> Unit,
) {
    // A null uri renders nothing, so callers can pass the state value directly.
    uri ?: return
    Box(modifier = modifier) {
        RemoteImage(
        modifier = Modifier.size(dimensionResource(R.dimen.dp_60), dimensionResource(R.dimen.dp_80)),
        imageUrl = uri.toString(),
        cornerRadius = dimensionResource(R.dimen.dp_10),
        )
        // The remove icon is aligned to the thumbnail's top-end corner and then offset, which
        // places it partly outside the image's bounds.
        Image(
        painter = painterResource(R.drawable.ic_remove),
        contentDescription = "Remove",
        modifier = Modifier
        .align(Alignment.TopEnd)
        .offset(
        x = dimensionResource(R.dimen.dp_5),
        y = dimensionResource(R.dimen.dp_m_5),
        )
        .size(dimensionResource(R.dimen.dp_14))
        .customClickable { onRemoveClick() },
        contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Maps uiState to the screen and reports every action through the callbacks, with no ViewModel
 * access. The confirm path goes through checkAgreement, and the agreement dialog path goes through
 * confirmAgreement. Text edits are trimmed to 2000 characters before onContentChange runs. Style
 * taps send the tapped item's id, which comes from the style type, to onStyleClick. The "more"
 * entry calls onMoreStyleClick, and the picker dialog shows only while
 * uiState.isStylePickerVisible is true.
 */
@Composable
fun ImageCreateContent(
    uiState: ImageCreateViewModel.ImageCreateUiState,
    onCloseClick: () -> Unit,
    onContentChange: (String) -> Unit,
    onPickReferenceImageClick: () -> Unit,
    onAiHelpClick: () -> Unit,
    onRemoveReferenceImageClick: () -> Unit,
    onStyleClick: (String) -> Unit,
    onMoreStyleClick: () -> Unit,
    onStylePickerDismiss: () -> Unit,
    onStylePickerItemClick: (String) -> Unit,
    onConfirmClick: () -> Unit,
) {
    val content = uiState.content
    val referenceImageUri = uiState.referenceImageUri
    val selectedStyle = uiState.selectedStyleId
    val showStylePicker = uiState.isStylePickerVisible
    val canConfirm = uiState.confirmEnabled
    val inputFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // isInputFocused mirrors the field's real focus, while isInputActive is the user's intent to
    // type. The field stays disabled until isInputActive turns true.
    val isInputFocused = remember { mutableStateOf(false) }
    val isInputActive = remember { mutableStateOf(false) }
    val showAgreement = remember { mutableStateOf(false) }
    val showAiHelpConfirm = remember { mutableStateOf(false) }
    // Treats the keyboard as visible whenever the IME bottom inset is above zero pixels.
    val imeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    val imeBottomPadding = WindowInsets.ime.asPaddingValues().calculateBottomPadding()
    // Holds the previous pass's keyboard visibility so the SideEffect below can detect the moment
    // the keyboard closes.
    val wasImeVisible = remember { mutableStateOf(false) }
    // Keeps the text together with the cursor locally, because uiState carries only the string;
    // the cursor starts at the end of the initial content.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(content, TextRange(content.length))) }
    // Pulls in content changes made outside the field. When uiState just echoes what was typed,
    // the texts match and the user's cursor is left alone; otherwise the text is replaced and the
    // cursor moves to the end.
    LaunchedEffect(content) {
        if (textFieldValue.value.text != content) {
            textFieldValue.value = TextFieldValue(content, TextRange(content.length))
        }
    }

    // Converts every style from the state into picker items; the full list goes to the picker
    // dialog, and only the first four feed the inline strip.
    val paintingStyleItems = uiState.paintStyles.map { styleVO ->
        PaintingStylePickerItem(
        id = styleVO.type.toString(),
        title = styleVO.name,
        imageUrl = styleVO.imageUrl,
        )
    }
    val moreStyleItem = PaintingStyleUiModel(
    id = "more",
    title = "...",
    localImageRes = R.drawable.ic_home_more,
    )
    val selectedStyleItem = paintingStyleItems.find { it.id == selectedStyle }
    // If the selected id matches no style, the id itself becomes the title and the image falls
    // back to the placeholder resource.
    val selectedTitle = selectedStyleItem?.title ?: selectedStyle
    val selectedImageUrl = selectedStyleItem?.imageUrl
    val selectedLocalImageRes = selectedStyleItem?.imageRes ?: R.drawable.ic_image_placeholder
    val selectedUiItem = PaintingStyleUiModel(
    id = selectedStyle,
    title = selectedTitle,
    imageUrl = selectedImageUrl,
    localImageRes = selectedLocalImageRes,
    )
    // The first four styles become strip items, and any missing local image resource is replaced
    // by the placeholder.
    val regularItems = paintingStyleItems.take(4).map {
        PaintingStyleUiModel(
        id = it.id,
        title = it.title,
        imageUrl = it.imageUrl,
        localImageRes = it.imageRes ?: R.drawable.ic_image_placeholder,
        )
    }
    // A selected style beyond the first four is shown right after the first item
    val paintingStyleList = if (regularItems.isEmpty()) {
        // With no styles loaded, the strip shows only the "more" entry.
        listOf(moreStyleItem)
    } else {
        // A selected id that is missing from the list gives -1 here, so it counts as not in "more"
        // and the default order is used.
        val selectedIsInMore = paintingStyleItems.indexOfFirst { it.id == selectedStyle } >= 4
        // Default order is the first four styles plus "more". For example, with styles A to F and
        // B selected, the strip is A, B, C, D, more.
        if (regularItems.firstOrNull()?.id == selectedStyle || !selectedIsInMore) {
            listOf(regularItems.first()) + regularItems.drop(1).take(3) + moreStyleItem
        } else {
            // With styles A to F and F selected, the strip is A, then F, then B and C from the
            // filtered list after dropping A, then more: still five slots.
            listOf(
            regularItems.first(),
            selectedUiItem,
            ) + regularItems.filter { it.id != selectedStyle }.drop(1).take(2) + moreStyleItem
        }
    }

    // On the first composition the screen starts with the keyboard hidden and the field inactive,
    // so nothing is focused until the user taps the input area.
    LaunchedEffect(Unit) {
        isInputActive.value = false
        focusManager.clearFocus()
        keyboardController?.hide()
    }

    // The focus request runs after the recomposition that enabled the field, so the field can take
    // focus. Turning isInputActive off only stops new requests; it does not clear focus by itself.
    LaunchedEffect(isInputActive.value) {
        if (isInputActive.value) {
            inputFocusRequester.requestFocus()
        }
    }

    // Leave input mode when the keyboard is closed on an empty, focused field
    SideEffect {
        // Runs after every recomposition. Only a change from keyboard visible to hidden counts, so
        // a keyboard that was never shown does not end input mode.
        if (wasImeVisible.value && !imeVisible && content.isEmpty() && isInputFocused.value) {
            focusManager.clearFocus()
            isInputActive.value = false
        }
        // Stored after the check so the next pass compares against this pass's value.
        wasImeVisible.value = imeVisible
    }

    Column(
    modifier = Modifier
    .fillMaxSize()
    .background(ColorPalette.pageBackground())
    .statusBarsPadding(),
    ) {
        ImageCreateTopBar(
        title = "创建形象",
        onClose = onCloseClick,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
        // The card takes all height left after the top bar; the character counter is overlaid on
        // it at the bottom end.
        Box(
        modifier = Modifier
        .weight(1f)
        .fillMaxWidth()
        .background(
        color = ColorPalette.cardBackground(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
        ),
        ) {
            Column(
            modifier = Modifier.fillMaxSize(),
            ) {
                Column(
                modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_16)),
                ) {
                    // Tapping anywhere in the input area turns input mode on, including while the
                    // disabled field does not take touches itself.
                    Box(
                    modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        isInputActive.value = true
                    },
                    contentAlignment = if (content.isEmpty() && !isInputFocused.value) Alignment.Center else Alignment.TopStart,
                    ) {
                        // Edits longer than 2000 characters are cut to the first 2000 and the
                        // cursor moves to the end. For example, pasting to 2050 characters keeps
                        // 2000 with the cursor at 2000; shorter edits keep their own selection.
                        // The trimmed text is what reaches onContentChange.
                        BasicTextField(
                        value = textFieldValue.value,
                        onValueChange = {
                            val value = it.text
                            val newValue = if (value.length <= 2000) value else value.take(2000)
                            val newSelection = if (value.length <= 2000) it.selection else TextRange(newValue.length)
                            textFieldValue.value = TextFieldValue(newValue, newSelection)
                            onContentChange(newValue)
                        },
                        modifier = Modifier
                        .fillMaxSize()
                        .padding(dimensionResource(R.dimen.dp_12))
                        .focusRequester(inputFocusRequester)
                        .onFocusChanged { focusState ->
                            isInputFocused.value = focusState.isFocused
                            // Losing focus with no text leaves input mode, so the next tap has to
                            // activate the field again.
                            if (!focusState.isFocused && content.isEmpty()) {
                                isInputActive.value = false
                            }
                        },
                        enabled = isInputActive.value,
                        textStyle = TextStyle(color = ColorPalette.inputText(), fontSize = 14.sp),
                        cursorBrush = SolidColor(Color.Black),
                        )

                        // An empty, unfocused field shows a centered two-line prompt. An empty but
                        // focused field shows a single hint with the field's dp_12 padding, so the
                        // hint sits where typed text begins.
                        if (content.isEmpty() && !isInputFocused.value) {
                            Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                text = "输入你想象中的信息",
                                color = ColorPalette.secondaryText(),
                                fontSize = 16.sp,
                                modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_10))
                                )
                                Text(
                                text = "如性别外观、情绪、肤色及衣着等特征",
                                color = ColorPalette.hintText(),
                                fontSize = 14.sp,
                                )
                            }

                        } else if (content.isEmpty()) {
                            Text(
                            text = "请输入你想象中的信息",
                            color = ColorPalette.hintText(),
                            fontSize = 14.sp,
                            modifier = Modifier.padding(dimensionResource(R.dimen.dp_12))
                            )
                        }
                    }
                    Box(
                    modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                    ) {
                        Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.End,
                        ) {
                            // While the keyboard is hidden, the AI button and the reference
                            // controls show; while it is visible, only the upload row stays, and
                            // only when no reference image is set.
                            if (!imeVisible) {
                                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                                // With blank content, AI help runs at once; otherwise the user
                                // must confirm first, because the existing text will be rewritten.
                                AiHelpWriteButton(
                                onClick = {
                                    if (content.isBlank()) {
                                        onAiHelpClick()
                                    } else {
                                        showAiHelpConfirm.value = true
                                    }
                                },
                                )
                                if (referenceImageUri == null) {
                                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                                    UploadReferenceRow(onClick = onPickReferenceImageClick)
                                } else {
                                    // Reserves the upload row's dp_40 height plus its dp_16 gap,
                                    // so the area keeps the same height when the thumbnail
                                    // replaces the row.
                                    Spacer(
                                    modifier = Modifier.height(
                                    dimensionResource(R.dimen.dp_16) + dimensionResource(R.dimen.dp_40)
                                    )
                                    )
                                }
                            } else if (referenceImageUri == null) {
                                UploadReferenceRow(onClick = onPickReferenceImageClick)
                            }
                        }
                        // The thumbnail is overlaid at the bottom start of this box, on top of the
                        // reserved space, rather than placed in the column.
                        if (referenceImageUri != null) {
                            ReferenceImageThumbnail(
                                uri = referenceImageUri,
                                modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = dimensionResource(R.dimen.dp_16)),
                                onRemoveClick = onRemoveReferenceImageClick,
                            )
                        }
                    }
                }
                // The 1dp height is set before the padding, so the padding insets the divider's
                // ends instead of enlarging the line.
                Box(
                modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = dimensionResource(R.dimen.dp_20))
                .background(ColorPalette.divider()),
                )
                Column(
                modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                ) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                    Text(
                    text = "绘画风格",
                    color = ColorPalette.titleText(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    BoxWithConstraints(
                    modifier = Modifier.fillMaxWidth(),
                    ) {
                        val spacing = dimensionResource(R.dimen.dp_8)
                        // Sizes each item so five items and four gaps fill the width exactly; for
                        // example, 335dp wide with an 8dp spacing gives (335 - 32) / 5 = 60.6dp
                        // per item.
                        val itemWidth = (maxWidth - spacing * 4) / 5
                        LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(spacing),
                        ) {
                            // An item counts as selected when its id equals the selected style id;
                            // only the "more" sentinel calls onMoreStyleClick instead.
                            items(paintingStyleList) { item ->
                                PaintingStyleItem(
                                item = item,
                                selected = item.id == selectedStyle,
                                modifier = Modifier.width(itemWidth),
                                onClick = {
                                    if (item.id == "more") {
                                        onMoreStyleClick()
                                    } else {
                                        onStyleClick(item.id)
                                    }
                                },
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                }
                Column(
                modifier = Modifier
                .fillMaxWidth()
                .padding(
                start = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_24),
                ),
                ) {
                    // Button text switches to the secondary text color while confirming is
                    // disabled.
                    PrimaryButton(
                        text = "确定生成",
                        onClick = {
                            coroutineScope.launch {
                                // With a reference image set, the user must accept the agreement
                                // dialog once; onConfirmClick then runs from that dialog's
                                // confirm. The check reads uiState at click time.
                                checkAgreement(uiState, onConfirmClick, showAgreement)
                            }
                        },
                        enabled = canConfirm,
                        modifier = Modifier.fillMaxWidth(),
                        height = dimensionResource(R.dimen.dp_44),
                        cornerRadius = dimensionResource(R.dimen.dp_24),
                        textStyle = LocalTextStyle.current.copy(
                            color = if (canConfirm) ColorPalette.cardBackground() else ColorPalette.secondaryText(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                        ),
                    )
                }
            }
            // The counter shows only while the keyboard is up and the field is focused or holds
            // text. Its bottom padding adds the IME inset so it sits 16dp above the keyboard, and
            // it counts the String length of content.
            if (imeVisible && (isInputFocused.value || content.isNotEmpty())) {
                Text(
                text = "${content.length}/2000",
                color = ColorPalette.counterText(),
                fontSize = 14.sp,
                modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                end = dimensionResource(R.dimen.dp_36),
                bottom = imeBottomPadding + 16.dp,
                ),
                )
            }
        }
        // The picker gets the full style list, not the five-slot strip, and reports a choice by
        // the item's id.
        if (showStylePicker) {
            PaintingStylePickerDialog(
                paintingStyleItems,
                selectedStyle,
                onStylePickerDismiss,
                { selected -> onStylePickerItemClick(selected.id) },
            )
        }
    }
    // Shown only when AI help is requested while text exists; canceling, dismissing or tapping
    // outside just hides it, and confirming hides it before running onAiHelpClick.
    ConfirmDialog(
        visible = showAiHelpConfirm.value,
        onDismiss = { showAiHelpConfirm.value = false },
        title = null,
        message = "将对已填写内容智能润色，并生成新的内容",
        showCancel = true,
        dismissOnClickOutside = true,
        cancelText = "取消",
        confirmText = "确定",
        onCancel = { showAiHelpConfirm.value = false },
        onConfirm = {
            showAiHelpConfirm.value = false
            onAiHelpClick()
        },
    )
    // Agreement dialog driven by the showAgreement flag that checkAgreement receives. Canceling
    // only hides it, while agreeing hides it and then passes onConfirmClick to confirmAgreement in
    // a coroutine.
    ConfirmDialog(
        visible = showAgreement.value,
        onDismiss = { showAgreement.value = false },
        title = "图片生成服务协议",
        message = "在这里上传的照片仅用于创建你的AI角色/故事。请确认仅上传属于自己的图片，或上传的图片已获得授权。",
        showCancel = true,
        dismissOnClickOutside = true,
        cancelText = "取消",
        confirmText = "同意",
        onCancel = { showAgreement.value = false },
        onConfirm = {
            showAgreement.value = false
            coroutineScope.launch {
                confirmAgreement(onConfirmClick)
            }
        },
    )
    // Receives uiState.isLoading on every recomposition, so the loading popup follows the state.
    DotLoadingPopup(uiState.isLoading)

}

/**
 * Renders the screen with a default state and no-op callbacks for the IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun ImageCreateContentPreview() {
    val uiState = ImageCreateViewModel.ImageCreateUiState()
    ImageCreateContent(
    uiState = uiState,
    onCloseClick = {},
    onContentChange = {},
    onPickReferenceImageClick = {},
    onAiHelpClick = {},
    onRemoveReferenceImageClick = {},
    onStyleClick = {},
    onMoreStyleClick = {},
    onStylePickerDismiss = {},
    onStylePickerItemClick = {},
        onConfirmClick = {},
    )
}
