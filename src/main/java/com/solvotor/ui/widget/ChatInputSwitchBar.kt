/*
 * Renders a chat input bar with one of two layouts, chosen by the ChatInputMode passed in: a voice
 * row with a tap target and a keyboard toggle, or a multi-line text field with action icons laid
 * over its bottom-right corner. The text layout keeps its own TextFieldValue so that cursor and
 * selection survive recomposition. It sends edits up through onTextChange and overwrites itself
 * only when the caller's text differs. Each edit passes through deleteMentionIfNeeded, and the
 * bracket icon calls insertMentionBrackets. The caller owns the mode; the toggles only report the
 * mode they want through onModeChange.
 */
package com.solvotor.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette as AppColors

import com.solvotor.resource.R

import kotlin.text.Regex

private val MENTION_PATTERN = Regex("@[^\\s@]+")

/**
 * In both modes, modifier comes first, outside the rounded clip, while contentModifier is applied
 * after the clip and before the background.
 */
@Composable
fun ChatInputSwitchBar(
    mode: ChatInputMode,
    onModeChange: (ChatInputMode) -> Unit,
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    text: String = "",
    onTextChange: (String) -> Unit = {},
    onSend: (String) -> Unit = {},
    onFocusGained: () -> Unit = {},
    onHoldToTalk: () -> Unit = {},
    highlightContextIcon: Boolean = false,
    onContextIconBoundsChanged: (Rect) -> Unit = {},
    onContextClick: () -> Unit = {},
    onContextInserted: () -> Unit = {},
    showContextIcon: Boolean = true
) {
    when (mode) {
        ChatInputMode.Voice -> {
            Box(
                modifier = modifier
                    .clip(RoundedCornerShape(20.dp))
                    .then(contentModifier)
                    .background(AppColors.surface())
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping the label calls onHoldToTalk, and weight(1f) gives the label all the
                    // width left of the keyboard icon.
                    Text(
                        text = "\u6309\u4f4f\u8bf4\u8bdd",
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onHoldToTalk() },
                        color = AppColors.textSecondary(),
                        fontSize = 14.sp
                    )

                    Image(
                        painter = painterResource(id = R.drawable.ic_switch_keyboard),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable {
                                // Only reports Text; the layout changes once the caller passes the
                                // new mode back in.
                                onModeChange(ChatInputMode.Text)
                            }
                    )
                }
            }
        }

        ChatInputMode.Text -> {
            val inputScrollState = rememberScrollState()
            val inputLineCount = if (showContextIcon) 4 else 3
            val inputLineHeight = 20
            val inputLineSpacing = 8
            // With the context icon shown this is 20*4 + 8*3 = 104, so the side width is 116.dp;
            // without it, 20*3 + 8*2 = 76 gives 88.dp.
            val inputContentHeight = inputLineHeight * inputLineCount + inputLineSpacing * (inputLineCount - 1)
            // Used only as the width of the empty bottom-end Box in the decoration.
            val inputStartActionSideWidth = (inputContentHeight + 12).dp
            val inputContextIconBottomInset = 28.dp
            val focusRequester = remember { FocusRequester() }
            // The controller can be null, so every use below is a safe call.
            val keyboardController = LocalSoftwareKeyboardController.current
            // Remembered inside the Text branch, so it is rebuilt from the caller's text, with the
            // cursor at the end, each time the mode switches back to Text.
            val textState = remember {
                mutableStateOf(TextFieldValue(text = text, selection = TextRange(text.length)))
            }

            // Keep the local field in sync when the caller changes the text.
            LaunchedEffect(text) {
                if (text != textState.value.text) {
                    // Replacing the value only on a real difference keeps the user's cursor when
                    // the caller echoes back text that came from onValueChange. An outside change
                    // moves the cursor to the end.
                    textState.value = TextFieldValue(text = text, selection = TextRange(text.length))
                }
            }

            // Keep the newest line visible while typing.
            LaunchedEffect(textState.value.text, inputScrollState.maxValue) {
                // maxValue stays 0 while the content fits, so nothing scrolls until the text
                // overflows. Keying on maxValue as well catches growth that is measured after the
                // text has changed.
                if (inputScrollState.maxValue > 0) {
                    inputScrollState.scrollTo(inputScrollState.maxValue)
                }
            }

            // Height grows with the content between 88.dp and 150.dp; past that, the inner Box
            // scrolls.
            BasicTextField(
                value = textState.value,
                onValueChange = { newValue ->
                    val adjustedValue = deleteMentionIfNeeded(textState.value, newValue)
                    textState.value = adjustedValue
                    if (adjustedValue.text != text) {
                        // Compared with the caller's text, so changes that touch only the
                        // selection, and edits already reflected upstream, do not call
                        // onTextChange.
                        onTextChange(adjustedValue.text)
                    }
                },
                modifier = modifier
                    .clip(RoundedCornerShape(10.dp))
                    .then(contentModifier)
                    .background(AppColors.surface())
                    .heightIn(min = 88.dp, max = 150.dp)
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Fires on each change into the focused state, including the
                            // requestFocus calls made by the icons below.
                            onFocusGained()
                        }
                    },
                textStyle = TextStyle(
                    color = AppColors.textPrimary().copy(alpha = 0.95f),
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                ),
                singleLine = false,
                maxLines = Int.MAX_VALUE,
                visualTransformation = MentionHighlightTransformation,
                cursorBrush = SolidColor(AppColors.textPrimary()),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The 30.dp bottom padding reserves room under the text for the icon row,
                        // which sits at the bottom-end of the same parent Box.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = 2.dp,
                                    bottom = 30.dp
                                )
                                .verticalScroll(inputScrollState)
                        ) {
                            // The placeholder follows the caller's text, not textState, so it
                            // stays until the caller passes the edit back as text.
                            if (text.isBlank()) {
                                Text(
                                    text = "\u8bf7\u8f93\u5165\u5bf9\u8bdd...",
                                    color = AppColors.textSecondary(),
                                    fontSize = 14.sp
                                )
                            }
                            innerTextField()
                        }

                        // This box has no content or background, so it draws nothing.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .width(inputStartActionSideWidth)
                                .height(inputContextIconBottomInset)
                        )

                        Row(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(end = 2.dp, bottom = 2.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (showContextIcon) {
                                // Its window bounds are reported every time layout places it,
                                // which lets the caller track where the icon is. The blue drawable
                                // is used while highlightContextIcon is set.
                                InputActionIcon(
                                    iconRes = if (highlightContextIcon) {
                                        R.drawable.ic_context_small_blue
                                    } else {
                                        R.drawable.ic_context_small_white
                                    },
                                    modifier = Modifier
                                        .onGloballyPositioned { coordinates ->
                                            onContextIconBoundsChanged(coordinates.boundsInWindow())
                                        },
                                    onClick = {
                                        onContextClick()
                                        focusRequester.requestFocus()
                                        keyboardController?.show()
                                    }
                                )
                                // The spacer sits inside the condition, so hiding the icon leaves
                                // no gap.
                                Spacer(modifier = Modifier.width(8.dp))
                            }

                            // Passes the caller's text as currentText, so onTextChange fires only
                            // when the result differs from what the caller holds. Focus and the
                            // keyboard are requested after the edit.
                            InputActionIcon(
                                iconRes = R.drawable.ic_bracket_small_white,
                                onClick = {
                                    insertMentionBrackets(
                                        textState = textState,
                                        currentText = text,
                                        onTextChange = onTextChange,
                                        onContextInserted = onContextInserted
                                    )
                                    focusRequester.requestFocus()
                                    keyboardController?.show()
                                }
                            )
                            Spacer(modifier = Modifier.width(8.dp))

                            // Unlike the other icons, switching to voice does not request focus or
                            // show the keyboard.
                            InputActionIcon(
                                iconRes = R.drawable.ic_voice_white,
                                onClick = {
                                    onModeChange(ChatInputMode.Voice)
                                }
                            )
                            Spacer(modifier = Modifier.width(8.dp))

                            // Sends the local field value, which can include edits the caller has
                            // not yet passed back as text. Nothing here clears the field.
                            InputActionIcon(
                                iconRes = R.drawable.ic_send,
                                onClick = {
                                    onSend(textState.value.text)
                                    focusRequester.requestFocus()
                                    keyboardController?.show()
                                }
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * Shared 24.dp clickable icon; the caller's modifier comes first in the chain, ahead of the fixed
 * size and the click handling.
 */
@Composable
private fun InputActionIcon(
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = modifier
            .size(24.dp)
            .clickable(onClick = onClick)
    )
}

// Replaces the current selection with "()" and puts the cursor between the brackets.
private fun insertMentionBrackets(
    textState: MutableState<TextFieldValue>,
    currentText: String,
    onTextChange: (String) -> Unit,
    onContextInserted: () -> Unit
) {
    val currentValue = textState.value
    val safeText = currentValue.text
    // Taking the min and max normalizes a backwards selection, where start is greater than end,
    // and coerceIn keeps both ends inside the text.
    val selectionStart = minOf(currentValue.selection.start, currentValue.selection.end)
        .coerceIn(0, safeText.length)
    val selectionEnd = maxOf(currentValue.selection.start, currentValue.selection.end)
        .coerceIn(0, safeText.length)
    val replacement = "()"
    // The capacity is exactly the final length: for "abc" with 1..2 selected, 3 - 1 + 2 = 4, which
    // gives "a()c".
    val nextText = buildString(safeText.length - (selectionEnd - selectionStart) + replacement.length) {
        append(safeText.substring(0, selectionStart))
        append(replacement)
        append(safeText.substring(selectionEnd))
    }
    // The cursor lands just after "(": at 2 in the example above. For an empty selection at the
    // end of "abc", the text becomes "abc()" with the cursor at 4.
    val cursorPosition = (selectionStart + 1).coerceIn(0, nextText.length)
    val nextValue = TextFieldValue(
        text = nextText,
        selection = TextRange(cursorPosition)
    )
    textState.value = nextValue
    if (nextText != currentText) {
        onTextChange(nextText)
    }
    // Called every time, even when the text did not change from the caller's point of view.
    onContextInserted()
}

// A single backspace inside an @mention removes the whole mention and its trailing space.
private fun deleteMentionIfNeeded(
    oldValue: TextFieldValue,
    newValue: TextFieldValue
): TextFieldValue {
    val oldText = oldValue.text
    val newText = newValue.text
    val cursorPos = oldValue.selection.start
    // Only a plain cursor before and after the edit qualifies, and a cursor at 0 has nothing
    // behind it to delete.
    if (!oldValue.selection.collapsed || !newValue.selection.collapsed || cursorPos <= 0) {
        return newValue
    }
    // Exactly one character must be gone, so typing, pasting or deleting a longer run passes
    // through unchanged.
    if (newText.length != oldText.length - 1) {
        return newValue
    }

    // The removed character is taken to be the one just before the old cursor.
    val deleteIndemintexPos = cursorPos - 1
    // Only the first mention whose span contains that index is used. The span also counts one
    // trailing space, so a backspace right after "@bob " still removes the mention.
    val mention = MENTION_PATTERN.findAll(oldText).firstOrNull { match ->
        val rawEnd = match.range.last + 1
        val deleteEnd = if (rawEnd < oldText.length && oldText[rawEnd] == ' ') {
            rawEnd + 1
        } else {
            rawEnd
        }
        deleteIndemintexPos in match.range.first until deleteEnd
    } ?: return newValue

    val rawEnd = mention.range.last + 1
    // Repeats the span calculation from the predicate, because firstOrNull returns only the match.
    val deleteEnd = if (rawEnd < oldText.length && oldText[rawEnd] == ' ') {
        rawEnd + 1
    } else {
        rawEnd
    }
    // For "hi @bob x" with the cursor at 7, index 6 lies in the mention 3..6. A space follows at
    // 7, so deleteEnd is 8 and the result is "hi " + "x" = "hi x".
    val adjustedText = buildString(oldText.length - (deleteEnd - mention.range.first)) {
        append(oldText.substring(0, mention.range.first))
        append(oldText.substring(deleteEnd))
    }
    // The cursor goes where the mention started, 3 in the example, and coerceAtMost keeps it
    // within the shortened text.
    val adjustedCursor = mention.range.first.coerceAtMost(adjustedText.length)
    return TextFieldValue(
        text = adjustedText,
        selection = TextRange(adjustedCursor)
    )
}

/**
 * Black background; only the required arguments are passed, so the defaults apply and the context
 * icon is shown.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun ChatInputSwitchBarTextPreview() {
    ChatInputSwitchBar(
        mode = ChatInputMode.Text,
        onModeChange = {},
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun ChatInputSwitchBarVoicePreview() {
    // Shows the voice layout with every callback left at its no-op default.
    ChatInputSwitchBar(
        mode = ChatInputMode.Voice,
        onModeChange = {},
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    )
}
