/*
 * Renders a screen for creating a story role: a fixed top bar, a scrollable form, and a bottom bar
 * with the generate button. The screen holds no form state. Avatar URL, name, setting and voice
 * all come in as parameters, and every edit or tap goes back out through a callback, so the caller
 * must store each change and recompose with the new value. The form is built from small private
 * composables: text inputs and the voice selector share one rounded InputContainer. Each text
 * input scrolls itself into view when focused. The bottom bar is enabled or disabled from a single
 * flag computed from the name and setting.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.RoundedImage

import kotlinx.coroutines.launch

/**
 * Stateless entry point for the form. Because the fields only show the strings passed in, a caller
 * that ignores onRoleNameChange or onRoleSettingChange leaves those fields unchanged while the
 * user types.
 */
@Composable
fun StoryRoleCreateContent(
    avatarUrl: String?,
    roleName: String,
    roleSetting: String,
    voice: String?,
    onBackClick: () -> Unit,
    onCreateAvatarClick: () -> Unit,
    onRoleNameChange: (String) -> Unit,
    onRoleSettingChange: (String) -> Unit,
    onVoiceClick: () -> Unit,
    onGenerateClick: () -> Unit,
) {
    // Generation needs a name with at least one non-whitespace character and a setting of at least
    // five characters, whitespace included. Example: name "A" with setting "abcd" has length 4, so
    // canGenerate is false. Setting "abcde" makes it true. A name of only spaces is always false.
    val canGenerate = roleName.isNotBlank() && roleSetting.length >= 5
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background())
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top bar sits outside the scrolling area, so it stays in place while the form
        // scrolls.
        StoryRoleCreateTopBar(onBackClick = onBackClick)
        val scrollState = rememberScrollState()
        // Providing null for the overscroll factory turns off the overscroll effect for the
        // scrollable box below it.
        CompositionLocalProvider(LocalOverscrollFactory provides null) {
            // weight(1f) gives this box all the height left between the top and bottom bars, which
            // keeps the bottom bar in view. imePadding comes after verticalScroll, so the keyboard
            // inset is added inside the scrolled content. This adds room below the last field
            // instead of shrinking the viewport.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .imePadding()
                    .padding(top = dimensionResource(R.dimen.dp_10))
                    .background(
                        color = ColorPalette.surface(),
                        shape = RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_16),
                            topEnd = dimensionResource(R.dimen.dp_16)
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The inner column carries the content padding, so the rounded surface background
                // of the outer box reaches the screen edges.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = dimensionResource(R.dimen.dp_36),
                            start = dimensionResource(R.dimen.dp_20),
                            end = dimensionResource(R.dimen.dp_20)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CreateAvatarPlaceholder(avatarUrl = avatarUrl, onClick = onCreateAvatarClick)
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                    FieldTitle(text = "角色名")
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // The input is controlled. It shows roleName exactly as given and reports each
                    // edit through onRoleNameChange.
                    SingleLineInput(value = roleName, placeholder = "请输入角色名称", onValueChange = onRoleNameChange)
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                    FieldTitle(text = "角色设定")
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    MultiLineInput(
                        value = roleSetting,
                        placeholder = "描述角色人设、如身材经历、性格等",
                        onValueChange = onRoleSettingChange
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                    FieldTitle(text = "音色")
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // A null voice shows the fallback prompt text. The selected flag is true when
                    // voice is null or blank, and SelectRow uses that flag only to choose the text
                    // colour.
                    SelectRow(
                        text = voice ?: "点击选择角色音色",
                        selected = voice.isNullOrBlank(),
                        onClick = onVoiceClick
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                }
            }
        }
        // The bottom bar is placed after the weighted box, outside the scroll, so the generate
        // button does not move when the form scrolls.
        BottomBar(canGenerate = canGenerate, onGenerateClick = onGenerateClick)
    }
}

/**
 * A fixed-height bar whose back icon sits at the vertical centre of the start edge. Taps go
 * through debouncedClick to onBackClick.
 */
@Composable
private fun StoryRoleCreateTopBar(onBackClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_44))
            .background(color = ColorPalette.surface()),
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = null,
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(start = dimensionResource(R.dimen.dp_16))
                .size(dimensionResource(R.dimen.dp_20))
                .debouncedClick { onBackClick() },
            tint = ColorPalette.textTitle()
        )
    }
}

/**
 * Shows the chosen avatar when a URL is present, or an add-image prompt when it is not. Both
 * branches have the same dp_120 by dp_150 size and call the same onClick, so the layout does not
 * jump when an avatar arrives.
 */
@Composable
private fun CreateAvatarPlaceholder(
    avatarUrl: String?,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A blank URL is treated the same as null, so an empty string shows the prompt instead of
        // an image load.
        if (!avatarUrl.isNullOrBlank()) {
            RoundedImage(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_120))
                    .height(dimensionResource(R.dimen.dp_150))
                    .debouncedClick { onClick() },
                imageUrl = avatarUrl,
                cornerRadius = dimensionResource(R.dimen.dp_12),
                placeholderRes = null,
                errorRes = null
            )
        } else {
            Column(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_120))
                    .height(dimensionResource(R.dimen.dp_150))
                    .background(
                        color = ColorPalette.background(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                    )
                    .debouncedClick { onClick() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_add_model),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_26))
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                Text(text = "创建形象", color = ColorPalette.accent(), fontSize = 14.sp)
            }
        }
    }
}

/**
 * Shared label style for the three field headings.
 */
@Composable
private fun FieldTitle(text: String) {
    Text(
        text = text,
        color = ColorPalette.textTitle(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    )
}

/**
 * Single-line text input with a hint shown when empty. When it gains focus, it asks the enclosing
 * vertical scroll to reveal it.
 */
@Composable
private fun SingleLineInput(value: String, placeholder: String, onValueChange: (String) -> Unit) {
    // The requester is remembered so the same instance stays attached to the field across
    // recompositions.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // bringIntoView is a suspend call, so it needs a coroutine scope. This one is tied to the
    // composable's lifetime.
    val coroutineScope = rememberCoroutineScope()
    InputContainer(height = dimensionResource(R.dimen.dp_48)) {
        val textStyle = TextStyle(color = ColorPalette.textSecondary(), fontSize = 14.sp)
        // The requester and focus listener are attached before the horizontal padding, so the area
        // brought into view covers the whole field, padding included.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged { state ->
                    if (state.isFocused) coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                }
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            textStyle = textStyle,
            singleLine = true,
            cursorBrush = SolidColor(Color.Black),
            decorationBox = { inner ->
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // isBlank is used, so a value made only of spaces still shows the hint beneath
                    // the typed text.
                    if (value.isBlank()) {
                        Text(
                            text = placeholder,
                            color = ColorPalette.textHint(),
                            fontSize = 14.sp
                        )
                    }
                    // inner() draws the editable text itself. The decoration box must call it for
                    // the field to show text and take input.
                    inner()
                }
            }
        )
    }
}

/**
 * Same wiring as SingleLineInput, but without singleLine. The container has no fixed height and a
 * minimum height, so the field grows with its text and aligns to the top instead of centring.
 */
@Composable
private fun MultiLineInput(value: String, placeholder: String, onValueChange: (String) -> Unit) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    // Passing height = null skips the fixed height in InputContainer. heightIn then sets only a
    // lower bound of dp_100.
    InputContainer(height = null, alignment = Alignment.TopStart, modifier = Modifier.heightIn(min = dimensionResource(R.dimen.dp_100))) {
        val textStyle = TextStyle(color = ColorPalette.textSecondary(), fontSize = 14.sp)
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged { state ->
                    if (state.isFocused) coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                }
                .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_10)),
            textStyle = textStyle,
            cursorBrush = SolidColor(Color.Black),
            decorationBox = { inner ->
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (value.isBlank()) {
                        Text(
                            text = placeholder,
                            color = ColorPalette.textHint(),
                            fontSize = 14.sp
                        )
                    }
                    inner()
                }
            }
        )
    }
}

/**
 * Tappable row with a label on the left and an arrow on the right, drawn in the shared input
 * container.
 */
@Composable
private fun SelectRow(text: String, selected: Boolean, onClick: () -> Unit) {
    // The click modifier goes to InputContainer, which chains it last, so the whole rounded box is
    // tappable. indication = null removes the visual press feedback.
    InputContainer(
        height = dimensionResource(R.dimen.dp_48),
        alignment = Alignment.CenterStart,
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) { onClick() }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text take all the space the arrow does not use, which pushes the
            // arrow to the end edge.
            Text(
                text = text,
                color = if (selected) ColorPalette.textPrimary() else ColorPalette.textSecondary(),
                fontSize = 14.sp,
                modifier = Modifier.weight(1f)
            )
            // The arrow is decorative and has no content description, so accessibility services
            // skip it.
            Image(painter = painterResource(R.drawable.ic_right_arrow), contentDescription = null, modifier = Modifier.size(dimensionResource(R.dimen.dp_16)))
        }
    }
}

/**
 * Common rounded background box for the form inputs. height sets a fixed height only when it is
 * not null. Otherwise the box sizes to its content and to any constraints in the caller's
 * modifier.
 */
@Composable
private fun InputContainer(
    modifier: Modifier = Modifier,
    height: Dp? = null,
    alignment: Alignment = Alignment.CenterStart,
    content: @Composable () -> Unit
) {
    // The caller's modifier is applied after the background and optional height, so it adds to the
    // container's own sizing rather than replacing it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ColorPalette.background(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .then(
                if (height != null) Modifier.height(height) else Modifier
            )
            .then(modifier),
        contentAlignment = alignment
    ) {
        content()
    }
}

/**
 * Shows an active gradient button when generation is allowed, or a disabled standard button with
 * the same label when it is not.
 */
@Composable
private fun BottomBar(canGenerate: Boolean, onGenerateClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = ColorPalette.surface())
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_12),
                bottom = dimensionResource(R.dimen.dp_24)
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Only this branch receives onGenerateClick. The disabled branch cannot trigger
        // generation.
        if (canGenerate) {
            GradientButton(
                text = "生成角色",
                onClick = onGenerateClick,
                enabled = true,
                modifier = Modifier.fillMaxWidth(),
                height = dimensionResource(R.dimen.dp_44),
                cornerRadius = dimensionResource(R.dimen.dp_24),
                textStyle = LocalTextStyle.current.copy(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        } else {
            // The disabled button gets a no-op onClick. With enabled = false only its disabled
            // colours apply, so the two colours given here control its appearance.
            Button(
                onClick = {},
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
                    text = "生成角色",
                    fontSize = 14.sp,
                    color = Color.Unspecified
                )
            }
        }
    }
}

/**
 * The sample values make canGenerate true: the name is not blank and the setting is seven
 * characters long. The preview therefore shows the gradient button and the empty-avatar prompt.
 */
@Preview
@Composable
private fun StoryRoleCreateContentPreview() {
    StoryRoleCreateContent(
        avatarUrl = null,
        roleName = "小王",
        roleSetting = "小王是一个小王",
        voice = null,
        onBackClick = {},
        onCreateAvatarClick = {},
        onRoleNameChange = {},
        onRoleSettingChange = {},
        onVoiceClick = {},
        onGenerateClick = {}
    )
}
