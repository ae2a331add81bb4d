/*
 * Renders a full-screen editor where the user picks story roles and writes a prompt of up to 2000
 * characters, then confirms. The roles list and the text are owned by the caller: the screen only
 * shows them and reports removals, additions, edits and confirmation through callbacks. The only
 * local state is whether the input has focus and whether the exit dialog is open. Every back path
 * (system back and the top-bar arrow) goes through one exit check, which leaves at once when
 * nothing has been entered and otherwise opens the confirmation dialog, whose confirm button calls
 * onBackClick.
 */
package com.solvotor.publish.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.RoundedImage

@Composable
fun StoryRolePickContent(
    selectedRoles: List<StoryPickRoleUiModel>,
    content: String,
    isActive: Boolean = true,
    onBackClick: () -> Unit,
    onAddRoleClick: () -> Unit,
    onRoleClick: () -> Unit = {},
    onRemoveRoleClick: (String) -> Unit,
    onContentChange: (String) -> Unit,
    onTemplateClick: () -> Unit,
    onAiHelpClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    // Enforced in onValueChange by dropping the whole edit: pasting 50 characters into 1980 gives
    // 2030, so the edit is ignored and content stays at 1980 rather than being trimmed.
    val maxInputLength = 2000
    // Lower bound of the inclusive range that enables the confirm button.
    val minPromptLength = 5
    // Subtracted together with the navigation bar height when working out the gap the floating
    // counter must clear.
    val bottomBarHeightOffset = 0
    val focusRequester = remember { FocusRequester() }
    // Drives whether the hint shows and whether a character counter is drawn. It is updated by
    // onFocusChanged on the text field.
    var isInputFocused by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Raw pixel insets. A bottom IME inset above zero is taken to mean the keyboard is showing.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val navBottom = WindowInsets.navigationBars.getBottom(density)
    val imeVisible = imeBottom > 0
    // With a 900px keyboard inset and a 120px navigation bar, the gap is 900 - (120 + 0) = 780px.
    // With the keyboard hidden, 0 - 120 would be negative, so coerceAtLeast clamps it to 0.
    val gapAboveKeyboard = (imeBottom - (navBottom + bottomBarHeightOffset)).coerceAtLeast(0)
    val imePaddingBottomDp = with(density) { gapAboveKeyboard.toDp() }
    var showExitDialog by remember { mutableStateOf(false) }
    // Shared by BackHandler and the top bar, so both back paths behave the same. With no roles and
    // empty text there is nothing to lose, so the screen exits without asking.
    val tryExitEdit = {
        if (selectedRoles.isEmpty() && content.isEmpty()) {
            onBackClick()
        } else {
            showExitDialog = true
        }
    }

    // Re-runs each time isActive changes. Clearing the flag while inactive stops a stale dialog
    // from reappearing when the screen becomes active again.
    LaunchedEffect(isActive) {
        if (!isActive) {
            showExitDialog = false
        }
    }

    // Disabled while inactive, so this screen does not take back presses then.
    BackHandler(enabled = isActive, onBack = tryExitEdit)

    // The outer Box lets the keyboard-mode counter align to the bottom end of the whole screen,
    // outside the card's layout.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground())
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StoryRolePickTopBar(onBackClick = tryExitEdit)

            Spacer(Modifier.height(dimensionResource(id = R.dimen.dp_10)))

            // weight(1f) gives the card all the height left below the top bar and spacer.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(
                        ColorPalette.surface(),
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_16))
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.dp_20),
                            vertical = dimensionResource(id = R.dimen.dp_16)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "参与角色",
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_4)))
                        Icon(
                            painter = painterResource(id = R.drawable.ic_edit_image),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(id = R.dimen.dp_16)),
                            tint = ColorPalette.textPrimary()
                        )
                    }

                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))

                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = PaddingValues(0.dp),
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_12))
                    ) {
                        // Roles are keyed by id, so ids must be unique within the list, because
                        // Compose rejects duplicate keys in a lazy list. Each chip's remove lambda
                        // captures its own role.id.
                        items(selectedRoles, key = { it.id }) { role ->
                            StoryRoleChip(
                                role = role,
                                onRemoveClick = { onRemoveRoleClick(role.id) }
                            )
                        }
                        // The add chip is always the last item, even when no roles are selected.
                        // Its fixed key must not equal any role id.
                        item(key = "add_role") {
                            StoryRoleAddChip(onAddClick = onAddRoleClick)
                        }
                    }

                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))

                    // Remembered so the clickable area keeps one interaction source across
                    // recompositions. Indication is null, so taps show no ripple.
                    val inputInteractionSource = remember { MutableInteractionSource() }

                    // Tapping anywhere in the input area focuses the text field
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .background(
                                ColorPalette.pageBackground(),
                                RoundedCornerShape(dimensionResource(id = R.dimen.dp_16))
                            )
                            .debouncedClick(
                                interactionSource = inputInteractionSource,
                                indication = null,
                                onClick = { focusRequester.requestFocus() }
                            )
                    ) {
                        // The field is controlled. It shows content only, and onValueChange just
                        // forwards accepted text, so typing has no visible effect unless the
                        // caller writes the new value back into content.
                        BasicTextField(
                            value = content,
                            onValueChange = { nextValue ->
                                if (nextValue.length <= maxInputLength) {
                                    onContentChange(nextValue)
                                }
                            },
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(dimensionResource(id = R.dimen.dp_12))
                                .focusRequester(focusRequester)
                                .onFocusChanged { isInputFocused = it.isFocused },
                            textStyle = TextStyle(
                                color = ColorPalette.inputText(),
                                fontSize = 14.sp
                            ),
                            cursorBrush = SolidColor(Color.Black)
                        )

                        // The hint is drawn over the field only while it is empty and unfocused,
                        // so it disappears as soon as the field takes focus, before any text is
                        // typed.
                        if (content.isEmpty() && !isInputFocused) {
                            Text(
                                text = "请输入你开始构造你想要的故事",
                                modifier = Modifier.padding(dimensionResource(id = R.dimen.dp_12)),
                                color = ColorPalette.hintText(),
                                fontSize = 14.sp
                            )
                        }

                        // Exactly one of the two counters can show, because this one needs the
                        // keyboard hidden and the one in the outer Box needs it visible. Both need
                        // focus or non-empty text.
                        if (!imeVisible && (isInputFocused || content.isNotEmpty())) {
                            Text(
                                text = "${content.length}/$maxInputLength",
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(
                                        end = dimensionResource(id = R.dimen.dp_16),
                                        bottom = dimensionResource(id = R.dimen.dp_16)
                                    ),
                                color = ColorPalette.counterText(),
                                fontSize = 14.sp
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))

                    // Two fixed 78x32 buttons, aligned to the right end of the row.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Button(
                            onClick = onTemplateClick,
                            modifier = Modifier
                                .width(dimensionResource(id = R.dimen.dp_78))
                                .height(dimensionResource(id = R.dimen.dp_32)),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_16)),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ColorPalette.templateButton()
                            ),
                            elevation = null,
                            contentPadding = PaddingValues(0.dp)
                        ) {
                        }

                        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_16)))

                        Button(
                            onClick = onAiHelpClick,
                            modifier = Modifier
                                .width(dimensionResource(id = R.dimen.dp_78))
                                .height(dimensionResource(id = R.dimen.dp_32)),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_16)),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent
                            ),
                            elevation = null,
                            contentPadding = PaddingValues(0.dp)
                        ) {
                        }
                    }

                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))

                    // Inclusive range: 4 characters disables the button, 5 enables it, and 2000
                    // still enables it. Text longer than 2000 supplied by the caller would disable
                    // it.
                    val isConfirmButtonEnabled = content.length in minPromptLength..maxInputLength

                    GradientButton(
                        text = "确定生成",
                        onClick = onConfirmClick,
                        isEnabled = isConfirmButtonEnabled,
                        modifier = Modifier.fillMaxWidth(),

                        height = dimensionResource(id = R.dimen.dp_44),
                        cornerRadius = dimensionResource(id = R.dimen.dp_24),
                        textStyle = LocalTextStyle.current.copy(
                            color = if (isConfirmButtonEnabled) {
                                // The label colour follows the enabled state, so a disabled button
                                // reads differently.
                                ColorPalette.surface()
                            } else {
                                ColorPalette.disabledText()
                            },
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
            }
        }

        // Keyboard-mode counter: bottom padding is the gap above the keyboard plus 16dp, so the
        // counter sits just above the keyboard instead of at the card's bottom edge.
        if (imeVisible && (isInputFocused || content.isNotEmpty())) {
            Text(
                text = "${content.length}/$maxInputLength",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = dimensionResource(id = R.dimen.dp_36),
                        bottom = imePaddingBottomDp + 16.dp
                    ),
                color = ColorPalette.counterText(),
                fontSize = 14.sp
            )
        }
    }

    // Placed outside the layout Box and shown only when the screen is active and the flag is set.
    // Dismissing and the left button only close it. The right button closes it and then calls
    // onBackClick, discarding the entered content.
    CenterDialog(
        showDialog = isActive && showExitDialog,
        onDismissRequest = { showExitDialog = false },
        title = "退出编辑",
        content = "退出后当前内容将不会保存",
        showLeftBtn = true,
        leftBtnStr = "取消",
        rightBtnStr = "确定",
        onLeftBtnClick = { showExitDialog = false },
        onRightBtnClick = {
            showExitDialog = false
            onBackClick()
        }
    )
}

/**
 * Uses the same 60x80 size, background and corner radius as a role chip's avatar, so the add tile
 * lines up with the roles before it. It ignores taps without a ripple.
 */
@Composable
private fun StoryRoleAddChip(onAddClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(
                width = dimensionResource(id = R.dimen.dp_60),
                height = dimensionResource(id = R.dimen.dp_80)
            )
            .background(
                ColorPalette.pageBackground(),
                RoundedCornerShape(dimensionResource(id = R.dimen.dp_10))
            )
            .debouncedClick(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onAddClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_add_model),
            contentDescription = "Add",
            modifier = Modifier.size(dimensionResource(id = R.dimen.dp_24))
        )
    }
}

/**
 * The back arrow is pinned to the start edge and the title stays centred in the 44dp bar. Its
 * click is whatever the caller passes, which here is the shared exit check.
 */
@Composable
private fun StoryRolePickTopBar(onBackClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_44))
            .background(ColorPalette.surface())
            .padding(
                horizontal = dimensionResource(id = R.dimen.dp_10),
                vertical = 0.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_back_black),
            contentDescription = "Back",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(dimensionResource(id = R.dimen.dp_20))
                .debouncedClick(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBackClick
                )
        )
        Text(
            text = "可选参与角色",
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Shows a role's avatar with a remove badge at its top-end corner, then the role name underneath.
 * Removal is reported through the lambda built by the parent, which carries the role id.
 */
@Composable
private fun StoryRoleChip(
    role: StoryPickRoleUiModel,
    onRemoveClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The same default-head drawable serves as both placeholder and error image, so a role
            // whose avatar fails to load looks the same as one still loading.
            RoundedImage(
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen.dp_60),
                        height = dimensionResource(id = R.dimen.dp_80)
                    )
                    .background(
                        ColorPalette.pageBackground(),
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_10))
                    ),
                imageUrl = role.avatarUrlOrNull,
                cornerRadius = dimensionResource(id = R.dimen.dp_10),
                placeholder = R.drawable.ic_default_head,
                error = R.drawable.ic_default_head
            )

            // The badge is aligned to the avatar Box's top end and then shifted by the dp_5 and
            // dp_m_5 offsets. Taps go through debouncedClick to onRemoveClick.
            Image(
                painter = painterResource(id = R.drawable.ic_remove),
                contentDescription = "Remove",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(
                        x = dimensionResource(id = R.dimen.dp_5),
                        y = dimensionResource(id = R.dimen.dp_m_5)
                    )
                    .size(dimensionResource(id = R.dimen.dp_14))
                    .debouncedClick(onClick = onRemoveClick)
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))

        Text(
            text = role.roleName,
            color = ColorPalette.textPrimary(),
            fontSize = 12.sp
        )
    }
}

/**
 * Previews one selected role with empty text: the hint is shown, the confirm button is disabled
 * and no counter is drawn.
 */
@Preview(showBackground = true)
@Composable
private fun StoryRolePickContentPreview() {
    StoryRolePickContent(
        selectedRoles = listOf(StoryPickRoleUiModel("1", "苏晴雪")),
        content = "",
        isActive = true,
        onBackClick = {},
        onAddRoleClick = {},
        onRemoveRoleClick = {},
        onContentChange = {},
        onTemplateClick = {},
        onAiHelpClick = {},
        onConfirmClick = {},
    )
}
