/*
 * Renders a story-setting editor card with a tappable header row, a text field capped at 2000
 * characters, template and AI-helper buttons, and a generate button that is active only for 5 to
 * 2000 characters. The caller owns the text: edits go out through onTextChanged and come back as
 * the text parameter. Focus is kept locally in isFocused and also reported outward through
 * onFocusChanged. Keyboard visibility is worked out on each composition from the IME inset, and a
 * LaunchedEffect reports each change. The character counter is drawn in one of two places,
 * depending on whether the keyboard is showing.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.platform.LocalFocusManager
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
import com.solvotor.ui.widget.GradientButton

@Composable
fun StoryCreationContent(
    text: String,
    onTextChanged: (String) -> Unit,
    onRoleSelectClick: () -> Unit,
    onInputClick: () -> Unit,
    onTemplateClick: () -> Unit,
    onAiHelpClick: () -> Unit,
    onGenerateClick: (String) -> Unit,
    onSuggestionClick: (Int) -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
    onKeyboardVisibleChanged: (Boolean) -> Unit = {}
) {
    // Remembered so the same requester instance survives recomposition; it is attached to the text
    // field below.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Local focus flag that picks the placeholder variant, the input box alignment and the counter
    // visibility; it changes only in the text field's onFocusChanged callback.
    var isFocused by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Both insets are in pixels and are read on every composition, so the layout below follows the
    // keyboard's current height.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val navBarBottom = WindowInsets.navigationBars.getBottom(density)
    // Any positive IME inset counts as visible, including partial heights while the keyboard
    // animates in or out.
    val isKeyboardVisible = imeBottom > 0
    // The IME inset covers the navigation bar area too, so the bar is subtracted and the result is
    // clamped at zero. For example, ime 900px, nav 120px at density 3 gives 780px, which is 260dp.
    // With the keyboard hidden (0 - 120), the result clamps to 0dp.
    val keyboardHeightDp = with(density) { (imeBottom - navBarBottom).coerceAtLeast(0).toDp() }
    val charCount = text.length

    // Keyed on the visibility flag, so the block runs on first composition and again only when the
    // flag flips, not on every keyboard height change. The text it reads is the value from the
    // composition that launched it.
    LaunchedEffect(isKeyboardVisible) {
        onKeyboardVisibleChanged(isKeyboardVisible)
        // Drop focus from an empty input once the keyboard is hidden
        if (!isKeyboardVisible && text.isEmpty()) {
            // Clearing focus sets isFocused to false through onFocusChanged, which brings back the
            // centered two-line placeholder.
            focusManager.clearFocus()
        }
    }

    // Remembered once, so the drawable id list is not rebuilt on recomposition.
    val suggestionImages = remember {
        listOf(
            R.drawable.ic_dream_bg,
            R.drawable.ic_inspiration_bg
        )
    }

    // The outer Box lets the keyboard-time counter overlay the column, aligned to the bottom end
    // of the whole card.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = ColorPalette.cardBackground(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16))
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole header row is one debounced tap target that calls onInputClick, the same
            // callback as the input box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_20), vertical = dimensionResource(R.dimen.dp_16))
                    .border(
                        width = 1.dp,
                        color = ColorPalette.borderColor(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                    )
                    .background(ColorPalette.cardBackground())
                    .debouncedClick { onInputClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_default_head),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_12), top = dimensionResource(R.dimen.dp_8), bottom = dimensionResource(R.dimen.dp_8))
                        .size(dimensionResource(R.dimen.dp_48))
                        .background(color = Color.Transparent, shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24)))
                )
                Text(
                    text = "可参与角色",
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_12)),
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 14.sp
                )
                // The weighted spacer takes all free width, pushing the arrow icon to the row's
                // end edge.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.drawable.ic_right_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = dimensionResource(R.dimen.dp_12))
                        .size(dimensionResource(R.dimen.dp_20))
                )
            }

            // Read once here and passed into the background modifier of the input box below.
            val inputBackground = ColorPalette.inputBackground()

            // weight(1f) makes the input box take all the vertical space left after the header and
            // the bottom controls. It is centered only when the text is empty and unfocused, so
            // the two-line placeholder sits in the middle. Otherwise it is top-start, matching the
            // text field's own position.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_20))
                    .background(inputBackground, RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .debouncedClick { onInputClick() },
                contentAlignment = if (text.isEmpty() && !isFocused) Alignment.Center else Alignment.TopStart
            ) {
                // A controlled field: what it shows is always the text parameter, so an edit only
                // appears once the caller passes the new value back.
                BasicTextField(
                    value = text,
                    onValueChange = { newText ->
                        // Input is capped at 2000 characters
                        if (newText.length <= 2000) {
                            onTextChanged(newText)
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(dimensionResource(R.dimen.dp_12))
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                            onFocusChanged(focusState.isFocused)
                        },
                    textStyle = TextStyle(
                        color = ColorPalette.primaryTextColor(),
                        fontSize = 14.sp
                    ),
                    cursorBrush = SolidColor(Color.Black)
                )
                // There are three cases. Empty and unfocused gives a centered two-line hint. Empty
                // and focused gives a one-line hint at the top left. Non-empty text gives no hint
                // at all.
                if (text.isEmpty() && !isFocused) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "输入你想设定的世界观",
                            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_10)),
                            color = ColorPalette.placeholderColor(),
                            fontSize = 16.sp
                        )
                        Text(
                            text = "如故事背景、人物关系及规则等",
                            color = ColorPalette.secondaryTextColor(),
                            fontSize = 14.sp
                        )
                    }
                }else if (text.isEmpty()) {
                    // The 12dp padding matches the text field's own 12dp inset, so the hint lines
                    // up with where the cursor sits.
                    Text(
                        text = "请输入你想设定的世界观",
                        modifier = Modifier.padding(dimensionResource(R.dimen.dp_12)),
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 14.sp
                    )
                }

                // This counter and the one drawn in the outer Box use the same focus-or-text
                // condition and differ only in keyboard visibility. So when the field is focused
                // or has text, exactly one of them is shown.
                if (!isKeyboardVisible && (isFocused || text.isNotEmpty())) {
                    Text(
                        text = "${text.length}/2000",
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = dimensionResource(R.dimen.dp_16), bottom = dimensionResource(R.dimen.dp_16)),
                        color = ColorPalette.counterColor(),
                        fontSize = 14.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

            Column(
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16))
            ) {
                // The template and AI-helper buttons sit right-aligned at the top of the bottom
                // controls.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Calls onTemplateClick directly through the Button's onClick, unlike the
                    // input areas, which go through debouncedClick.
                    Button(
                        onClick = onTemplateClick,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_78))
                            .height(dimensionResource(R.dimen.dp_32)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ColorPalette.buttonColor()
                        ),
                        elevation = null,
                        contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp)
                    ) {
                        Text(
                            text = "模板创建",
                            color = Color.Black,
                            fontSize = 14.sp
                        )
                    }
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
                    // The container is transparent, so only the helper image shows as the button's
                    // face.
                    Button(
                        onClick = onAiHelpClick,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_78))
                            .height(dimensionResource(R.dimen.dp_32)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent
                        ),
                        elevation = null,
                        contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_ai_helper),
                            contentDescription = null,
                            modifier = Modifier.height(dimensionResource(R.dimen.dp_30))
                        )
                    }
                }

                // The generate area and its spacer appear only once there is at least one
                // character.
                if (text.isNotEmpty()) {
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                    // The upper bound is already enforced in onValueChange, so in practice only 1
                    // to 4 characters reach the disabled branch. For example, "abcd" (4) shows the
                    // grey button, while "abcde" (5) shows the gradient one.
                    val isValidText = text.length in 5..2000
                    if (isValidText) {
                        GradientButton(
                            text = "确定生成",
                            onClick = { onGenerateClick(text) },
                            enabled = true,
                            textStyle = LocalTextStyle.current.copy(
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            ),
                            modifier = Modifier.fillMaxWidth(),
                            enabledColors = listOf(
                                Color(0xFFEBEF43),
                                Color(0xFF989F10)
                            ),
                            height = dimensionResource(R.dimen.dp_44),
                            cornerRadius = dimensionResource(R.dimen.dp_24)
                        )
                    } else {
                        // Shown for too-short text with enabled = false, so its empty onClick is
                        // never invoked. The grey disabled colors come from disabledContainerColor
                        // and disabledContentColor.
                        Button(
                            onClick = { },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(R.dimen.dp_48)),
                            enabled = false,
                            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24)),
                            colors = ButtonDefaults.buttonColors(
                                disabledContainerColor = Color(0x33999999),
                                disabledContentColor = Color(0xFF999999)
                            )
                        ) {
                            Text(
                                text = "确定生成",
                                fontWeight = FontWeight.Bold,
                                fontSize = 16.sp
                            )
                        }
                    }
                }
            }

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
        }

        // While the keyboard is shown, the counter sits above it
        if (isKeyboardVisible && (isFocused || text.isNotEmpty())) {
            // The bottom padding lifts the counter above the keyboard: a 260dp keyboard gives
            // 276dp. The 36dp end padding equals the input box's 20dp horizontal padding plus the
            // inner counter's 16dp, so both counters sit at the same horizontal spot.
            Text(
                text = "${text.length}/2000",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = dimensionResource(R.dimen.dp_36), bottom = keyboardHeightDp + 16.dp),
                color = ColorPalette.counterColor(),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * A fixed 148x74dp card that shows the given drawable filling its whole area and calls onClick
 * through a plain, non-debounced clickable.
 */
@Composable
private fun StorySuggestionImageCard(imageRes: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(148.dp)
            .height(74.dp)
            .background(ColorPalette.cardBackground(), RoundedCornerShape(10.dp))
            .clickable { onClick() }
    ) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * With empty text and isFocused starting false, the preview renders the centered two-line
 * placeholder state with no counter and no generate button.
 */
@Preview(showBackground = true)
@Composable
fun StoryCreationContentPreview() {
    StoryCreationContent(
        text = "",
        onTextChanged = {},
        onRoleSelectClick = {},
        onInputClick = {},
        onTemplateClick = {},
        onAiHelpClick = {},
        onGenerateClick = {},
        onSuggestionClick = {}
    )
}
