/*
 * Renders the role-creation panel: an input area capped at 2000 characters, template and AI-help
 * buttons, and a generate button that appears once text exists. All text lives with the caller,
 * which receives edits through onTextChanged and passes the new value back in as text. Local state
 * only tracks focus, and the soft-keyboard insets are read on each composition. Focus and text
 * together choose the placeholder, the content alignment and where the character counter is drawn.
 * Keyboard visibility picks between an in-box counter and one floating above the keyboard.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientButton

/**
 * 角色创建内容
 * - 输入框（点击容器请求焦点）
 * - 超过2000字的文本变更被忽略
 * - 焦点变化回调
 * - 键盘显示时底部高度自适应与字数提示
 * - 底部按钮（模板、AI帮写、确定生成）逻辑与条件渲染
 */
@Composable
fun RoleCreationContent(
    text: String,
    onTextChanged: (String) -> Unit,
    onTemplateClick: () -> Unit,
    onAiHelpClick: () -> Unit,
    onGenerateClick: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
    onKeyboardVisibleChanged: (Boolean) -> Unit = {}
) {
    // Attached to the text field below so a tap anywhere in its surrounding container, padding
    // included, can move focus into it.
    val inputFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Local mirror of the field's focus, kept because placeholder choice, alignment and counter
    // visibility all depend on it during composition.
    var isFocused by remember { mutableStateOf(false) }

    // 软键盘状态（用于为底部浮动提示预留空间）
    val density = LocalDensity.current
    // The IME inset is measured from the window bottom, so it is zero whenever the keyboard is
    // hidden; that is what the visibility test below relies on.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val navBottom = WindowInsets.navigationBars.getBottom(density)
    val isKeyboardVisible = imeBottom > 0
    // Subtracts the navigation bar so the value is the keyboard height above that bar. The clamp
    // covers the hidden case, for example ime 0 px and nav 120 px gives -120, clamped to 0.
    val keyboardHeightDp = with(density) { (imeBottom - navBottom).coerceAtLeast(0).toDp() }

    // 键盘可见性变化回调
    LaunchedEffect(isKeyboardVisible) {
        // Keyed on visibility, so it runs once on first composition (usually reporting false) and
        // again only when visibility flips, not on every height change during the keyboard
        // animation.
        onKeyboardVisibleChanged(isKeyboardVisible)
    }

    // 键盘收起且无文本时清除焦点
    LaunchedEffect(isKeyboardVisible) {
        // Reads the text from the composition that launched the effect; typing alone does not
        // rerun it. Only a keyboard dismissal with an empty field drops focus, which restores the
        // centered placeholder.
        if (!isKeyboardVisible && text.isEmpty()) {
            focusManager.clearFocus()
        }
    }

    // The outer Box lets the floating counter overlay the column and align to the panel's bottom
    // edge, independent of the column's layout.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.surface(), RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
    ) {
        // The input container takes weight 1f, so it fills whatever height the spacers and buttons
        // leave.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 输入框容器
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_20), top = dimensionResource(R.dimen.dp_16), end = dimensionResource(R.dimen.dp_20))
                    .background(ColorPalette.inputBackground(), RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .debouncedClick {
                        // Focus requests go through the shared requester, so this only works after
                        // the modifier below attaches it to the text field.
                        inputFocusRequester.requestFocus()
                    },
                contentAlignment = if (text.isEmpty() && !isFocused) Alignment.Center else Alignment.TopStart
            ) {
                // 输入框
                BasicTextField(
                    value = text,
                    onValueChange = { newText ->
                        val maxLen = 2000
                        if (newText.length <= maxLen) {
                            // Edits longer than 2000 are dropped whole rather than truncated. For
                            // example, 1998 characters plus a 5-character paste gives 2003, and
                            // the text stays at 1998.
                            onTextChanged(newText)
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(dimensionResource(R.dimen.dp_12))
                        .focusRequester(inputFocusRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                            // Forwards every focus change to the caller after updating the local
                            // mirror, so both see the same value.
                            onFocusChanged(focusState.isFocused)
                        },
                    textStyle = TextStyle(
                        color = ColorPalette.inputText(),
                        fontSize = 14.sp
                    ),
                    cursorBrush = SolidColor(Color.Black)
                )

                // 占位文案
                if (text.isEmpty() && !isFocused) {
                    // Case one: empty and unfocused. A two-line prompt is centered, matching the
                    // Center alignment chosen above.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "开始构建你想要的角色",
                            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_10)),
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp
                        )
                        Text(
                            text = "如角色性格、经历及其他关系网等",
                            color = ColorPalette.textSecondary(),
                            fontSize = 14.sp
                        )
                    }
                } else if (text.isEmpty()) {
                    // Case two: empty but focused. A single hint is shown at top-start with the
                    // field's own 12 dp padding so it lines up with the cursor. With any text,
                    // neither placeholder is drawn.
                    Text(
                        text = "请输入你开始构建你想要的角色",
                        modifier = Modifier.padding(dimensionResource(R.dimen.dp_12)),
                        color = ColorPalette.textHint(),
                        fontSize = 14.sp
                    )
                }

                // 右下角字数（仅在键盘收起时显示）
                if (!isKeyboardVisible && (isFocused || text.isNotEmpty())) {
                    // In-box counter. Its condition and the floating counter's differ only in
                    // keyboard visibility, so at most one of the two is shown.
                    Text(
                        text = "${text.length}/2000",
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(
                                end = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_16)
                            ),
                        color = ColorPalette.textHint(),
                        fontSize = 14.sp
                    )
                }
            }

            // 按钮区域上方间距
            Spacer(modifier = Modifier.height(dimensionResource(if (text.isNotEmpty()) R.dimen.dp_16 else R.dimen.dp_72)))

            // 底部按钮区域
            Column(
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16))
            ) {
                // 模板和AI帮写按钮行
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // 模板按钮
                    Button(
                        onClick = onTemplateClick,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_78))
                            .height(dimensionResource(R.dimen.dp_32)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ColorPalette.buttonContainer()
                        ),
                        elevation = null,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // The button's RowScope receiver is passed along so the supplied content
                        // can use row modifiers.
                        RoleCreationSingletons.textButtonContent(this)
                    }

                    // The button row is end-aligned, so this gap sits between the two buttons at
                    // the right edge.
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))

                    // AI帮写按钮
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
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // Transparent container and null elevation leave the look of this button
                        // entirely to the supplied content.
                        RoleCreationSingletons.iconButtonContent(this)
                    }
                }

                // 确定生成按钮
                if (text.isNotEmpty()) {
                    // 仅在字符数在[5,2000]区间时可点击
                    val canGenerate = text.isNotEmpty() && text.length in 5..2000
                    // With text present the spacer above the buttons shrinks from 72 dp to 16 dp,
                    // and this 24 dp gap plus the button take its place.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                    // Enabled only for 5 to 2000 characters: 4 characters shows the button
                    // disabled, 5 enables it. The text colour follows the same flag. The click
                    // passes the text from the current composition.
                    GradientButton(
                        text = "确定生成",
                        enabled = canGenerate,
                        onClick = { onGenerateClick(text) },
                        modifier = Modifier.fillMaxWidth(),
                        height = dimensionResource(R.dimen.dp_44),
                        cornerRadius = dimensionResource(R.dimen.dp_24),
                        textStyle = LocalTextStyle.current.copy(
                            color = if (canGenerate) ColorPalette.surface() else ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
            }

            // 底部额外间距
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
        }

        // 键盘显示时，底部浮动字数统计（避免被键盘遮挡）
        if (isKeyboardVisible && (isFocused || text.isNotEmpty())) {
            // Positioned from the outer Box bottom, offset by the keyboard height plus 16 dp so it
            // stays visible above the keyboard. The 36 dp end padding equals the input box's 20 dp
            // margin plus the in-box counter's 16 dp, so both counters share one horizontal
            // position.
            Text(
                text = "${text.length}/2000",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = dimensionResource(R.dimen.dp_36),
                        bottom = keyboardHeightDp + 16.dp
                    ),
                color = ColorPalette.textHint(),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Previews the initial state: empty and unfocused, showing the centered prompt with no counter and
 * no generate button.
 */
@Preview(showBackground = true)
@Composable
fun RoleCreationContentPreview() {
    RoleCreationContent(
        text = "",
        onTextChanged = {},
        onTemplateClick = {},
        onAiHelpClick = {},
        onGenerateClick = {}
    )
}
