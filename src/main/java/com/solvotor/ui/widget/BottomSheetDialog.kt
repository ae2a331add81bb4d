/*
 * Builds modal bottom sheets and an action sheet in Compose, each drawn as a full-window Dialog
 * with a tappable scrim and a panel pinned to the bottom. Every sheet reads a VisibilityState that
 * rememberBottomSheetState keeps across recompositions, and composes nothing while its visible
 * flag is false. Dismiss paths such as a scrim tap, the cancel button or an action tap end in
 * hideSheet by default, which clears the flag and removes the Dialog on the next recomposition.
 * BottomSheetDialog takes free content under a cancel/confirm header, BottomSheetFixedDialog puts
 * two buttons under the content, and IOSActionSheet turns a list of ActionItem into stacked
 * rounded cards.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

/**
 * No-op handler passed as onDismissRequest when outside taps must not close a sheet.
 */
fun emptyAction() = Unit

/**
 * Shared default dismiss path: it only calls hide on the state, and the visibility check at the
 * top of each sheet does the rest.
 */
fun hideSheet(state: VisibilityState) {
    state.hide()
}

/**
 * remember keeps one VisibilityState for this call site across recompositions, so initialVisible
 * is read only the first time it is composed; later changes to the argument are ignored.
 */
@Composable
fun rememberBottomSheetState(initialVisible: Boolean = false): VisibilityState {
    return remember { VisibilityState(initialVisible) }
}

/**
 * One row of the action sheet, 48dp tall and full width, with its title centred. A modifier passed
 * in is applied before the size and click modifiers, so it wraps the whole clickable area.
 */
@Composable
private fun ActionButton(
    title: String,
    onClick: () -> Unit,
    textColor: Color = ColorPalette.actionColor(),
    fontSize: TextUnit = 18.sp,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debouncedClick(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * Header row for BottomSheetDialog: the fixed-label button sits at the start and calls onCancel,
 * and the button showing title sits at the end and calls onConfirm, pushed apart by SpaceBetween.
 */
@Composable
private fun BottomSheetHead(
    title: String,
    cancelColor: Color,
    confirmColor: Color,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        TextButton(onClick = onCancel) {
            Text(
                text = "取消",
                color = cancelColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal
            )
        }
        TextButton(onClick = onConfirm) {
            Text(
                text = title,
                color = confirmColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * General sheet whose height limits come from screen-height fractions; sheetHead, when given,
 * replaces the built-in header entirely, and onDismiss serves the scrim, outside taps and the
 * header's cancel button.
 */
@Composable
fun BottomSheetDialog(
    state: VisibilityState,
    title: String = "确定",
    cancelColor: Color = ColorPalette.primaryTextColor,
    confirmColor: Color = ColorPalette.primaryTextColor,
    onDismiss: () -> Unit = { hideSheet(state) },
    onConfirm: () -> Unit = {},
    minHeightPercent: Float = 0f,
    maxHeightPercent: Float = 0.9f,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    scrimColor: Color = Color.Black.copy(alpha = 0.32f),
    sheetBackgroundColor: Color = Color.White,
    sheetAlignment: Alignment = Alignment.TopStart,
    sheetAvailableHeight: Boolean = false,
    sheetHead: @Composable (() -> Unit)? = null,
    sheetContent: @Composable ColumnScope.() -> Unit
) {
    // Returning before Dialog means a hidden sheet has no window at all, so showing it again
    // rebuilds the content and its state.
    if (!state.visibleState.value) return
    val configuration = LocalConfiguration.current
    // Any non-default alignment forces the weighted content box, because a box that only wraps its
    // content leaves no room in which to align it.
    val useAvailableHeight = sheetAvailableHeight || sheetAlignment != Alignment.TopStart
    // The minimum is a fraction of the screen height in dp, falling back to 100dp when the
    // fraction is zero or negative; for example, an 800dp screen with minHeightPercent 0.5 gives
    // 400dp.
    val minHeight = if (minHeightPercent > 0f) {
        configuration.screenHeightDp.dp * minHeightPercent
    } else {
        100.dp
    }
    // A fixed height is used when the content fills the available space and a minimum is given
    val maxHeight = if (useAvailableHeight && minHeightPercent > 0f) {
        // With the 800dp example and available height in use, min and max are both 400dp, so the
        // sheet is exactly that tall; otherwise the default 0.9 gives a 720dp ceiling.
        minHeight
    } else {
        configuration.screenHeightDp.dp * maxHeightPercent
    }
    // usePlatformDefaultWidth false lets the dialog span the full width, and
    // decorFitsSystemWindows false lets it draw under the system bars, which is why the sheet adds
    // insets padding itself.
    Dialog(
        onDismissRequest = if (dismissOnClickOutside) onDismiss else ::emptyDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Full-window scrim; indication null removes the ripple, and its click runs onDismiss only
        // while dismissOnClickOutside is true.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(scrimColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = dismissOnClickOutside,
                    onClick = onDismiss
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // align overrides the scrim's TopStart alignment so the panel sits at the bottom.
            // Padding for the navigation bar and the keyboard is added inside the background, so
            // the panel's colour fills the space behind them.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minHeight, max = maxHeight)
                    .align(Alignment.BottomCenter)
                    .background(
                        color = sheetBackgroundColor,
                        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    )
                    .clickable(enabled = false, onClick = {})
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (sheetHead == null) {
                    BottomSheetHead(
                        title = title,
                        cancelColor = cancelColor,
                        confirmColor = confirmColor,
                        onCancel = onDismiss,
                        onConfirm = onConfirm
                    )
                } else {
                    sheetHead()
                }
                // When weighted, this box takes whatever height is left below the header up to the
                // column's maximum, so the sheet grows to maxHeight and sheetAlignment places the
                // content within that space.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (useAvailableHeight) {
                                Modifier.weight(1f)
                            } else {
                                Modifier
                            }
                        ),
                    contentAlignment = sheetAlignment
                ) {
                    // The caller's content gets its own Column, so ColumnScope calls inside it
                    // apply to this inner column, not to the sheet.
                    Column(content = sheetContent)
                }
            }
        }
    }
}

/**
 * Sheet with a centred title, the caller's content, and a cancel/confirm row at the bottom; both
 * buttons fall back to onDismiss, so without handlers each one just hides the sheet.
 */
@Composable
fun BottomSheetFixedDialog(
    state: VisibilityState,
    title: String,
    cancelText: String = "取消",
    confirmText: String = "确定",
    cancelWeight: Float = 1f,
    confirmWeight: Float = 1f,
    confirmEnabled: Boolean = true,
    onDismiss: () -> Unit = { hideSheet(state) },
    onCancel: () -> Unit = onDismiss,
    onConfirm: () -> Unit = onDismiss,
    maxHeightPercent: Float = 0.9f,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    scrimColor: Color = Color.Black.copy(alpha = 0.32f),
    sheetBackgroundColor: Color = Color.White,
    sheetContent: @Composable ColumnScope.() -> Unit
) {
    if (!state.visibleState.value) return
    val configuration = LocalConfiguration.current
    // Choose text and button colors that contrast with the sheet background
    val useDarkFixedDialog = sheetBackgroundColor.luminance() < 0.5f
    val fixedTitleColor = if (useDarkFixedDialog) ColorPalette.primaryTextColor else ColorPalette.titleTextColor
    // In the dark branch the cancel button is filled with a fixed literal colour instead of the
    // palette's primary text colour.
    val fixedAccentColor = if (useDarkFixedDialog) Color(0xFF5A5A5A) else ColorPalette.primaryTextColor
    val fixedCancelTextColor = if (useDarkFixedDialog) ColorPalette.primaryTextColor else ColorPalette.buttonTextColor
    // A transparent border keeps the cancel button's outline from showing on dark backgrounds
    // while its layout stays the same.
    val fixedCancelBorderColor = if (useDarkFixedDialog) Color.Transparent else ColorPalette.borderColor
    Dialog(
        onDismissRequest = if (dismissOnClickOutside) onDismiss else ::emptyAction,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(scrimColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = dismissOnClickOutside,
                    onClick = onDismiss
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Unlike BottomSheetDialog, the height limits here are a fixed 100dp minimum and
            // maxHeightPercent of the screen, with a 12dp top corner radius.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(
                        min = 100.dp,
                        max = configuration.screenHeightDp.dp * maxHeightPercent
                    )
                    .align(Alignment.BottomCenter)
                    .background(
                        color = sheetBackgroundColor,
                        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    )
                    .clickable(enabled = false, onClick = {})
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // wrapContentHeight centres the single text line vertically inside the fixed 48dp
                // title band.
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .wrapContentHeight(Alignment.CenterVertically),
                    color = fixedTitleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
                // Content is placed straight into the sheet column, so the button row always
                // follows it and sits at the bottom of whatever height the content takes.
                sheetContent()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 24.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The two weights share the width left after the 16dp spacer and the 24dp side
                    // padding; for example, weights 1 and 2 make the confirm button twice as wide
                    // as cancel.
                    Box(
                        modifier = Modifier.weight(cancelWeight),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Both gradient stops use the same colour, which gives the cancel button a
                        // flat fill.
                        GradientButton(
                            text = cancelText,
                            onClick = onCancel,
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(
                                    width = 1.dp,
                                    color = fixedCancelBorderColor,
                                    shape = RoundedCornerShape(20.dp)
                                ),
                            enabledColors = listOf(fixedAccentColor, fixedAccentColor),
                            height = dimensionResource(R.dimen.dp_44),
                            cornerRadius = dimensionResource(R.dimen.dp_22),
                            textStyle = TextStyle(
                                color = fixedCancelTextColor,
                                fontSize = 14.sp,
                                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                            )
                        )
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    Box(
                        modifier = Modifier.weight(confirmWeight),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Confirm keeps the button's own default colours and is the only button
                        // that can be disabled, through confirmEnabled.
                        GradientButton(
                            text = confirmText,
                            onClick = onConfirm,
                            enabled = confirmEnabled,
                            modifier = Modifier.fillMaxWidth(),
                            height = dimensionResource(R.dimen.dp_44),
                            cornerRadius = dimensionResource(R.dimen.dp_22)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Action sheet with rounded white cards floating 16dp inside the screen edges; tapping any row
 * first runs that action's onClick and then hides the sheet.
 */
@Composable
fun IOSActionSheet(
    state: VisibilityState,
    actions: List<ActionItem>,
    cancelText: String = "取消",
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    scrimColor: Color = Color.Black.copy(alpha = 0.4f),
    actionFontSize: TextUnit = 18.sp,
    cancelFontSize: TextUnit = 18.sp,
    dividerColor: Color = ColorPalette.dividerColor,
    dividerHeight: Dp = 1.dp,
    dividerPadding: Dp = 0.dp
) {
    // An empty list is rejected here because actions.last() below would throw on it.
    if (!state.visibleState.value || actions.isEmpty()) return
    // Scrim taps and outside dismissal always hide the sheet directly; this sheet takes no
    // onDismiss callback.
    Dialog(
        onDismissRequest = if (dismissOnClickOutside) {
            { hideSheet(state) }
        } else {
            ::emptyAction
        },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(scrimColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = dismissOnClickOutside,
                    onClick = { hideSheet(state) }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The last action acts as the cancel button, shown in its own card
                val normalActions = actions.dropLast(1)
                // With a single action the normal list is empty, so only the cancel card is drawn
                // and the 8dp gap above it is left out.
                val cancelAction = actions.last()
                if (normalActions.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .clickable(enabled = false, onClick = {}),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Rows are separated by dividers only between neighbours, so three normal
                        // actions get two dividers.
                        normalActions.forEachIndexed { index, action ->
                            ActionButton(
                                title = action.text,
                                onClick = {
                                    action.onClick.invoke()
                                    hideSheet(state)
                                },
                                textColor = action.textColor,
                                fontSize = actionFontSize
                            )
                            if (index < normalActions.size - 1) {
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = dividerPadding)
                                        .height(dividerHeight)
                                        .background(dividerColor)
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // The cancel card always shows cancelText, never the last action's own text, but
                // it runs that action's onClick and uses its text colour.
                ActionButton(
                    title = cancelText,
                    onClick = {
                        cancelAction.onClick.invoke()
                        hideSheet(state)
                    },
                    textColor = cancelAction.textColor,
                    fontSize = cancelFontSize,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .clickable(enabled = false, onClick = {})
                )
            }
        }
    }
}

/**
 * No-op dismiss handler used by BottomSheetDialog when outside taps must not close it.
 */
private fun emptyDismiss() = Unit
