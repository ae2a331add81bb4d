/*
 * Builds the publish screen: a top bar with two tabs switches between a role editor and a story
 * editor, and both drafts, focus flags and the exit-dialog flag live in PublishContent so that
 * switching tabs keeps each draft. Child editors report text and focus back through callbacks;
 * PublishContent turns those into an editing flag that hides the tab bar and changes what the
 * close icon does. While editing, the close icon either clears focus (empty draft) or opens a
 * confirmation dialog that wipes only the current tab's draft. The private Legacy composables are
 * self-contained editors that keep their own state, track the soft keyboard through window insets,
 * cap input at 2000 characters and only enable generation from 5 characters up.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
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
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.GradientButton

/**
 * Preview entry that wires every callback to a no-op, so it renders the default tab 0 (role
 * editor) with empty drafts.
 */
@Composable
@Preview(showBackground = true)
fun PublishContentPreview() {
    PublishContent(
        onBack = {},
        onDraftClick = {},
        onStoryInputClick = {},
        onRoleSelectClick = {},
        onTemplateClick = { _ -> },
        onAiHelpClick = { _ -> },
        onSuggestionClick = { _ -> },
        onRoleGenerateClick = { _ -> },
        onStoryGenerateClick = { _ -> }
    )
}

/**
 * Screen root that owns all editing state and passes it down; parents supply only navigation and
 * generation callbacks. initialTab is read once, as the remembered start value, so changing it
 * after the first composition does not switch tabs.
 */
@Composable
fun PublishContent(
    onBack: () -> Unit,
    onDraftClick: () -> Unit,
    onStoryInputClick: () -> Unit,
    onRoleSelectClick: () -> Unit,
    onTemplateClick: (Int) -> Unit,
    onAiHelpClick: (Int) -> Unit,
    onSuggestionClick: (Int) -> Unit,
    onRoleGenerateClick: (String) -> Unit,
    onStoryGenerateClick: (String) -> Unit,
    initialTab: Int = 0
) {
    // 0 selects the role editor and 1 the story editor; onTabSelected writes here directly, and
    // TopBar only ever passes 0 or 1.
    val tabIndex = remember { mutableIntStateOf(initialTab) }
    // Each tab has its own draft and focus flag in this composable, so leaving the role tab and
    // coming back restores the role text as long as PublishContent stays in composition.
    val roleDraft = remember { mutableStateOf("") }
    val roleFocused = remember { mutableStateOf(false) }
    val storyDraft = remember { mutableStateOf("") }
    val storyFocused = remember { mutableStateOf(false) }
    // Set only by the close-icon path when the current draft is non-empty; confirming clears just
    // the current tab's draft and focus, while cancel and dismiss only hide the dialog and keep
    // the text.
    val showExitDialog = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // A tab counts as editing while its field has focus or its draft holds text, so an unfocused
    // but filled draft still keeps the tab bar hidden.
    val isRoleEditing = roleFocused.value || roleDraft.value.isNotEmpty()
    val isStoryEditing = storyFocused.value || storyDraft.value.isNotEmpty()
    // Only the visible tab's flag reaches TopBar; a filled role draft does not affect the top bar
    // while the story tab is shown.
    val isEditing = if (tabIndex.intValue == 0) isRoleEditing else isStoryEditing

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackgroundColor())
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // onBack is wrapped so the close icon first leaves edit mode and only calls the caller's
        // onBack when the current tab is not editing.
        TopBar(
            tabIndex = tabIndex.intValue,
            onTabSelected = { tabIndex.intValue = it },
            onDraftClick = onDraftClick,
            onBack = {
                when {
                    // Editing with text asks for confirmation before discarding; editing with an
                    // empty draft only clears focus, which ends edit mode once the editor reports
                    // focus loss through onFocusChanged. Example: role tab, field focused, draft
                    // "" goes to clearFocus; with draft "hi" the dialog opens instead.
                    tabIndex.intValue == 0 && isRoleEditing -> {
                        if (roleDraft.value.isNotEmpty()) {
                            showExitDialog.value = true
                        } else {
                            focusManager.clearFocus()
                        }
                    }
                    // Same rule for the story tab; any other case, including a filled draft on the
                    // tab not shown, falls through to the caller's onBack.
                    tabIndex.intValue == 1 && isStoryEditing -> {
                        if (storyDraft.value.isNotEmpty()) {
                            showExitDialog.value = true
                        } else {
                            focusManager.clearFocus()
                        }
                    }
                    else -> onBack()
                }
            },
            isEditing = isEditing
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))

        // Maps the tab index to the id handed to onTemplateClick and onAiHelpClick: tab 0 sends 1,
        // tab 1 sends 2.
        val tabId = if (tabIndex.intValue == 0) 1 else 2

        // Only one editor is composed at a time, which is why the drafts and focus flags are kept
        // up here rather than in the editors.
        if (tabIndex.intValue == 0) {
            // onGenerateClick is passed through unchanged, so whatever String the role editor
            // supplies reaches onRoleGenerateClick directly.
            RoleCreationContent(
                text = roleDraft.value,
                onTextChanged = { roleDraft.value = it },
                onTemplateClick = { onTemplateClick(tabId) },
                onAiHelpClick = { onAiHelpClick(tabId) },
                onGenerateClick = onRoleGenerateClick,
                onFocusChanged = { roleFocused.value = it }
            )
        } else {
            // The story editor also receives the role-selection, input and suggestion callbacks;
            // onSuggestionClick is forwarded as is, without the tabId mapping used for template
            // and AI help.
            StoryCreationContent(
                text = storyDraft.value,
                onTextChanged = { storyDraft.value = it },
                onRoleSelectClick = onRoleSelectClick,
                onInputClick = onStoryInputClick,
                onTemplateClick = { onTemplateClick(tabId) },
                onAiHelpClick = { onAiHelpClick(tabId) },
                onGenerateClick = onStoryGenerateClick,
                onSuggestionClick = onSuggestionClick,
                onFocusChanged = { storyFocused.value = it }
            )
        }
    }
    // 退出编辑确认弹窗
    CenterDialog(
        visible = showExitDialog.value,
        onDismiss = { showExitDialog.value = false },
        title = "退出编辑",
        message = "退出后当前内容将不会保存",
        cancelText = "取消",
        confirmText = "确定",
        onCancel = { showExitDialog.value = false },
        onConfirm = {
            showExitDialog.value = false
            if (tabIndex.intValue == 0) roleDraft.value = "" else storyDraft.value = ""
            focusManager.clearFocus()
        }
    )
}

/**
 * Fixed-height bar whose Box centres the tab row, while the draft entry and close icon are pinned
 * to the start and end with align.
 */
@Composable
fun TopBar(
    tabIndex: Int,
    onTabSelected: (Int) -> Unit,
    onDraftClick: () -> Unit,
    onBack: () -> Unit,
    isEditing: Boolean = false
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_44))
            .background(ColorPalette.surfaceColor())
            .padding(horizontal = dimensionResource(R.dimen.dp_10)),
        contentAlignment = Alignment.Center
    ) {
        // In edit mode the draft entry and both tabs are removed, so the user cannot switch tabs
        // or open drafts until PublishContent's onBack logic ends editing.
        if (!isEditing) {
            Image(
                painter = painterResource(id = R.drawable.ic_draft_entrance),
                contentDescription = "Menu",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClick { onDraftClick() }
            )
            // Takes the Box's centre alignment, so the two tabs stay centred regardless of the
            // side icons.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                TabItem(text = "角色", selected = tabIndex == 0, onClick = { onTabSelected(0) })
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_44)))
                TabItem(text = "故事", selected = tabIndex == 1, onClick = { onTabSelected(1) })
            }
        }
        // Always shown, in both normal and edit mode; its click goes to whatever onBack the caller
        // passed, which in PublishContent is the edit-aware wrapper.
        Icon(
            painter = painterResource(id = R.drawable.ic_close_black),
            contentDescription = "Close",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(dimensionResource(R.dimen.dp_20))
                .debouncedClick { onBack() },
            tint = Color.Black
        )
    }
}

/**
 * One tab label; selection changes colour, size and weight, and adds an accent underline beneath
 * the text.
 */
@Composable
fun TabItem(text: String, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier.debouncedClick { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = if (selected) androidx.compose.ui.graphics.Color.Black else androidx.compose.ui.graphics.Color.Gray,
            fontSize = if (selected) 18.sp else 16.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
        // Selected tabs get a short spacer plus a small rounded accent bar under the text.
        if (selected) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_2)))
            Box(
                modifier = Modifier
                    .size(width = dimensionResource(R.dimen.dp_16), height = dimensionResource(R.dimen.dp_2))
                    .background(ColorPalette.accentColor(), RoundedCornerShape(dimensionResource(R.dimen.dp_1)))
            )
        } else {
            // Stands in for the spacer plus bar of the selected branch so the column keeps a
            // similar height in both states, which stops the label from shifting vertically when
            // selection changes, provided dp_4 matches dp_2 plus dp_2.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
        }
    }
}

/**
 * Role editor that keeps its own text and focus instead of taking them from a parent, and places a
 * character counter either inside the field or above the keyboard depending on whether the
 * keyboard is open.
 */
@Composable
private fun RoleCreationContentLegacy() {
    var text by remember { mutableStateOf("") }
    val keyFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    var isFocused by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Both insets are read in pixels each recomposition, so this composable recomposes as the
    // keyboard animates in and out.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val navBottom = WindowInsets.navigationBars.getBottom(density)
    // The keyboard counts as open only when the IME inset exceeds the navigation bar inset,
    // because with the keyboard closed the IME inset does not rise above the bar area.
    val isKeyboardVisible = imeBottom > navBottom
    // Height of the keyboard above the navigation bar, never negative. Example: IME 900 px, nav
    // bar 120 px, density 3 gives 780 px, which is 260 dp.
    val keyboardBottom = with(density) {
        (imeBottom - navBottom).coerceAtLeast(0).toDp()
    }

    // Restarts each time the keyboard opens or closes; when it closes with no text, focus is
    // cleared so the centred two-line hint comes back instead of an empty focused field.
    LaunchedEffect(isKeyboardVisible) {
        if (!isKeyboardVisible && text.isEmpty()) {
            focusManager.clearFocus()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.surfaceColor(), RoundedCornerShape(dimensionResource(R.dimen.dp_16))),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Input area takes all height left after the fixed controls below it; tapping anywhere
            // in it focuses the text field. Its content is centred only while the idle hint is
            // shown, and aligned top-start once focused or filled.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen.dp_20))
                    .background(ColorPalette.pageBackgroundColor(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .debouncedClick { keyFocusRequester.requestFocus() },
                contentAlignment = if (text.isEmpty() && !isFocused) Alignment.Center else Alignment.TopStart
            ) {
                // Edits longer than 2000 characters are dropped whole, not truncated: pasting into
                // 1990 characters to reach 2010 leaves the text unchanged.
                BasicTextField(
                    value = text,
                    onValueChange = { new -> if (new.length <= 2000) text = new },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(dimensionResource(R.dimen.dp_12))
                        .focusRequester(keyFocusRequester)
                        .onFocusChanged {
                            // Drives the hint, counter and content alignment; the LaunchedEffect
                            // above may clear focus, which flows back here as false.
                            isFocused = it.isFocused
                        },
                    textStyle = TextStyle(color = ColorPalette.inputTextColor(), fontSize = 14.sp),
                    cursorBrush = SolidColor(androidx.compose.ui.graphics.Color.Black)
                )
                // Empty and unfocused: a centred two-line prompt over the field.
                if (text.isEmpty() && !isFocused) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "开始构建你想要的角色",
                            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_10)),
                            color = ColorPalette.primaryTextColor(),
                            fontSize = 16.sp
                        )
                        Text(
                            text = "如角色性格、经历及其他关系网等",
                            color = ColorPalette.secondaryTextColor(),
                            fontSize = 14.sp
                        )
                    }
                } else if (text.isEmpty()) {
                    // Empty but focused: a one-line hint with the same dp_12 padding as the text
                    // field, so it sits where typing starts.
                    Text(
                        text = "请输入你开始构建你想要的角色",
                        modifier = Modifier.padding(dimensionResource(R.dimen.dp_12)),
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 14.sp
                    )
                }
                // 字数显示在输入框内部右下角（非键盘状态下显示）
                if (!isKeyboardVisible && (isFocused || text.isNotEmpty())) {
                    // Counter inside the field's bottom-end corner, used only while the keyboard
                    // is closed; the outer counter below takes over when it opens, so at most one
                    // is ever shown.
                    Text(
                        text = "${text.length}/2000",
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 14.sp,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = dimensionResource(R.dimen.dp_16), bottom = dimensionResource(R.dimen.dp_16))
                    )
                }
            }
            // Fixed gap between the input area and the action buttons; with the weighted box
            // above, this and the buttons keep their size while the input box shrinks or grows.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_48)))
            Column(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.dp_16)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Two fixed-size pill buttons pushed to the right end of the row; zero content
                // padding lets the icon and label fit the narrow width.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_78))
                            .height(dimensionResource(R.dimen.dp_32)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFF0F0F0)
                        ),
                        elevation = null,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_3))
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_inspiration),
                                contentDescription = "intelligent",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                            )
                            Text(text = "创建灵感", color = ColorPalette.iconColorYellowColor(), fontSize = 12.sp)
                        }
                    }
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_78))
                            .height(dimensionResource(R.dimen.dp_32)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ColorPalette.secondaryButtonColor()
                        ),
                        elevation = null,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_write),
                                contentDescription = "template",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
                            )
                            Text(text = "书写灵感", color = ColorPalette.primaryTextColor(), fontSize = 12.sp)
                        }
                    }
                }
                // The generate button appears only after the first character is typed, so an empty
                // editor shows no generate control at all.
                if (text.isNotEmpty()) {
                    // Since input is already capped at 2000, only the lower bound can fail here.
                    // Example: 4 characters gives the disabled grey button, 5 gives the gradient
                    // button.
                    val valid = text.length in 5..2000
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    if (valid) {
                        GradientButton(
                            text = "确定生成",
                            onClick = { },
                            enabled = true,
                            modifier = Modifier.fillMaxWidth(),
                            enabledColors = listOf(
                                Color(0xFFEBEF43),
                                Color(0xFF989F10)
                            ),
                            height = dimensionResource(R.dimen.dp_44),
                            cornerRadius = dimensionResource(R.dimen.dp_24),
                            textStyle = TextStyle(
                                color = androidx.compose.ui.graphics.Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    } else {
                        // Disabled fallback with the same label, so the generate slot keeps its
                        // place while the text is still too short.
                        Button(
                            onClick = { },
                            enabled = false,
                            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24)),
                            colors = ButtonDefaults.buttonColors(
                                disabledContainerColor = Color(0x33999999),
                                disabledContentColor = Color(0xFF999999)
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(R.dimen.dp_48))
                        ) { Text(text = "确定生成", fontWeight = FontWeight.Bold) }
                    }
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
        }

        // Drawn in the outer Box so it can sit above the keyboard: its bottom padding is the
        // keyboard height plus 16 dp, which is 276 dp in the 260 dp example above.
        if (isKeyboardVisible && (isFocused || text.isNotEmpty())) {
            Text(
                text = "${text.length}/2000",
                color = ColorPalette.secondaryTextColor(),
                fontSize = 14.sp,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = dimensionResource(R.dimen.dp_36), bottom = keyboardBottom + 16.dp)
            )
        }
    }
}

/**
 * Fixed-size rounded card that fills itself with one drawable; used for each item in the story
 * editor's suggestion carousel.
 */
@Composable
private fun StorySuggestionImageCardLegacy(imageRes: Int) {
    Box(
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_148))
            .height(dimensionResource(R.dimen.dp_74))
            .background(
                ColorPalette.surfaceColor(),
                RoundedCornerShape(dimensionResource(R.dimen.dp_10))
            )
            .clickable { },
        contentAlignment = Alignment.TopStart
    ) {
        Image(painter = painterResource(id = imageRes), contentDescription = null, modifier = Modifier.fillMaxSize())
    }
}

/**
 * Story editor with the same state handling, 2000-character limit, keyboard tracking and counter
 * placement as the role editor, plus a role row above the input area and a horizontal suggestion
 * carousel below the buttons.
 */
@Composable
private fun StoryCreationContentLegacy() {
    var text by remember { mutableStateOf("") }
    val keyFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    var isFocused by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    val imeBottom = WindowInsets.ime.getBottom(density)
    val navBottom = WindowInsets.navigationBars.getBottom(density)
    val isKeyboardVisible = imeBottom > navBottom
    val keyboardBottom = with(density) {
        (imeBottom - navBottom).coerceAtLeast(0).toDp()
    }

    // Same rule as the role editor: closing the keyboard on an empty field clears focus so the
    // idle prompt returns.
    LaunchedEffect(isKeyboardVisible) {
        if (!isKeyboardVisible && text.isEmpty()) {
            focusManager.clearFocus()
        }
    }

    // Built once per composition lifetime; the same drawable appears twice, and since items below
    // gets no key, LazyRow tells the cards apart by position.
    val suggestionImages = remember {
        listOf(
            R.drawable.ic_dream_bg,
            R.drawable.ic_inspiration_bg,
            R.drawable.ic_inspiration_bg
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.surfaceColor(), RoundedCornerShape(dimensionResource(R.dimen.dp_16))),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            // Full-width row with avatar, label and trailing arrow; the padding is applied before
            // background, so the grey rounded area is inset from the screen edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_20), vertical = dimensionResource(R.dimen.dp_16))
                    .background(
                        ColorPalette.pageBackgroundColor(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                    )
                    .debouncedClick { },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_default_head),
                    contentDescription = "role",
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_12), top = dimensionResource(R.dimen.dp_8), bottom = dimensionResource(R.dimen.dp_8))
                        .size(dimensionResource(R.dimen.dp_48))
                )
                Text(
                    text = "可参与角色",
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_12)),
                    color = ColorPalette.primaryTextColor(),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.weight(1f))

                Image(
                    painter = painterResource(id = R.drawable.ic_right_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = dimensionResource(R.dimen.dp_12))
                        .size(dimensionResource(R.dimen.dp_16))
                )
            }
            // Remembered so the same source is used across recompositions; with indication = null
            // the input box shows no press effect when tapped.
            val interactionSource = remember { MutableInteractionSource() }
            // Shares the leftover height via weight with the fixed rows above and below, so it is
            // the only part that resizes when space changes; the content alignment switches as in
            // the role editor.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_20))
                    .background(ColorPalette.pageBackgroundColor(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .clickable(interactionSource = interactionSource, indication = null) { keyFocusRequester.requestFocus() },
                contentAlignment = if (text.isEmpty() && !isFocused) Alignment.Center else Alignment.TopStart
            ) {
                // Same cap as the role editor: any change whose result would exceed 2000
                // characters is ignored.
                BasicTextField(
                    value = text,
                    onValueChange = { new -> if (new.length <= 2000) text = new },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(dimensionResource(R.dimen.dp_12))
                        .focusRequester(keyFocusRequester)
                        .onFocusChanged {
                            isFocused = it.isFocused
                        },
                    textStyle = TextStyle(color = ColorPalette.inputTextColor(), fontSize = 14.sp),
                    cursorBrush = SolidColor(androidx.compose.ui.graphics.Color.Black)
                )
                // Idle state shows the centred two-line world-setting prompt; focused-but-empty
                // shows the single padded hint instead.
                if (text.isEmpty() && !isFocused) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "输入你想设定的世界观",
                            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_10)),
                            color = ColorPalette.primaryTextColor(),
                            fontSize = 16.sp
                        )
                        Text(
                            text = "如故事背景、人物关系及规则等",
                            color = ColorPalette.secondaryTextColor(),
                            fontSize = 14.sp
                        )
                    }
                } else if (text.isEmpty()) {
                    Text(
                        text = "请输入你想设定的世界观",
                        modifier = Modifier.padding(dimensionResource(R.dimen.dp_12)),
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 14.sp
                    )
                }
                // 字数显示在输入框内部右下角（非键盘状态下显示）
                if (!isKeyboardVisible && (isFocused || text.isNotEmpty())) {
                    // Inside counter, shown only with the keyboard closed and the field focused or
                    // filled; it hands over to the outer counter when the keyboard opens.
                    Text(
                        text = "${text.length}/2000",
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 14.sp,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = dimensionResource(R.dimen.dp_16), bottom = dimensionResource(R.dimen.dp_16))
                    )
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            // Same two pill buttons and the same generate rule as the role editor: hidden while
            // empty, disabled below 5 characters, gradient from 5 to 2000.
            Column(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_78))
                            .height(dimensionResource(R.dimen.dp_32)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFF0F0F0)
                        ),
                        elevation = null,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_3))
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_inspiration),
                                contentDescription = "intelligent",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                            )
                            Text(text = "创建灵感", color = ColorPalette.iconColorYellowColor(), fontSize = 12.sp)
                        }
                    }
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_78))
                            .height(dimensionResource(R.dimen.dp_32)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ColorPalette.secondaryButtonColor()
                        ),
                        elevation = null,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_write),
                                contentDescription = "template",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
                            )
                            Text(text = "书写灵感", color = ColorPalette.primaryTextColor(), fontSize = 12.sp)
                        }
                    }
                }
                if (text.isNotEmpty()) {
                    // Example: 3 characters gives the disabled button, 120 characters gives the
                    // gradient button.
                    val valid = text.length in 5..2000
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    if (valid) {
                        GradientButton(
                            text = "确定生成",
                            onClick = { },
                            enabled = true,
                            modifier = Modifier.fillMaxWidth(),
                            enabledColors = listOf(
                                Color(0xFFEBEF43),
                                Color(0xFF989F10)
                            ),
                            height = dimensionResource(R.dimen.dp_44),
                            cornerRadius = dimensionResource(R.dimen.dp_24),
                            textStyle = TextStyle(
                                color = androidx.compose.ui.graphics.Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    } else {
                        Button(
                            onClick = { },
                            enabled = false,
                            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24)),
                            colors = ButtonDefaults.buttonColors(
                                disabledContainerColor = Color(0x33999999),
                                disabledContentColor = Color(0xFF999999)
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(R.dimen.dp_48))
                        ) { Text(text = "确定生成", fontWeight = FontWeight.Bold) }
                    }
                }
            }

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            // Suggestion block: heading row, a short coloured bar under it, then the scrolling
            // image cards.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_16)) ,
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_cartoon), contentDescription = null, modifier = Modifier.width(dimensionResource(R.dimen.dp_22)).height(dimensionResource(R.dimen.dp_26)))
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(
                        text = "你还可以这样",
                        color = ColorPalette.accentColor(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                // Decorative bar indented slightly more than the heading row's start padding,
                // sitting under the heading text.
                Box(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_18))
                        .size(width = dimensionResource(R.dimen.dp_106), height = dimensionResource(R.dimen.dp_2))
                        .background(Color(0xFFD0E409))
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                // 轮播图
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.dp_16)),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
                ) {
                    // One card per drawable id, spaced by dp_12 with dp_16 side padding so the
                    // first and last cards do not touch the screen edges.
                    items(suggestionImages) { imageRes ->
                        StorySuggestionImageCardLegacy(imageRes = imageRes)
                    }
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
        }

        // Outer counter raised by the keyboard height plus 16 dp, mirroring the role editor; it
        // only shows while the keyboard is open and the field is focused or filled.
        if (isKeyboardVisible && (isFocused || text.isNotEmpty())) {
                Text(
                    text = "${text.length}/2000",
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 14.sp,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = dimensionResource(R.dimen.dp_36), bottom = keyboardBottom + 16.dp)
                )
            }
    }
}
