/*
 * Builds the Compose screen for creating or editing a role: an avatar tile, text fields for name,
 * setting, opening line and introduction, selector rows for gender and voice, and a bottom
 * generate button. All field values live in one UserInputInfo. Each edit makes a copy with one
 * property changed and hands it to onInputInfoChange, so new text appears only after the caller
 * feeds the updated object back in. The RoleModelContent that takes a UiState forwards its fields
 * to RoleModelInputContent and adds the AI help dialog and loading popup, while the overload
 * taking a plain value keeps that state itself. The top bar and the system back key share one back
 * path, which may open an exit confirmation whose buttons depend on whether a roleId was given.
 */
package com.solvotor.publish.ui

import com.solvotor.ui.widget.DotLoadingPopup
import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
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
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.publish.viewmodel.RoleModelViewModel
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import com.solvotor.ui.widget.RoundedImage as AvatarImage
import com.solvotor.ui.widget.BottomSheetDialog
import com.solvotor.ui.widget.CenterDialog as ConfirmDialog
import com.solvotor.ui.widget.DotLoadingView
import com.solvotor.ui.widget.GradientButton as PrimaryButton
import com.solvotor.ui.widget.rememberBottomSheetState

import app.carousel.LoadingIndicator

import app.theme.ColorPalette

import kotlinx.coroutines.launch

/**
 * Fixed-height top bar holding only a back icon at the start. RoleModelInputContent passes its
 * handleBack as onBackClick, so the top-bar arrow goes through the same exit confirmation as the
 * system back key.
 */
@Composable
private fun RoleModelTopBar(
    onBackClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_44))
            .background(ColorPalette.surface()),
    ) {
        Icon(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = dimensionResource(R.dimen.dp_16))
                .size(dimensionResource(R.dimen.dp_20))
                .debounceClickable { onBackClick() },
            painter = painterResource(id = R.drawable.ic_back_black),
            contentDescription = "Close",
            tint = ColorPalette.textPrimary(),
        )
    }
}

/**
 * Transparent button with no elevation. A contentPadding of zero lets the label use the whole
 * fixed 78 by 32 dp area instead of losing space to Material's default inner padding.
 */
@Composable
private fun AiHelpButton(
    onClick: () -> Unit,
) {
    Button(
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_78))
            .height(dimensionResource(R.dimen.dp_32)),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
        elevation = null,
        onClick = onClick,
        contentPadding = PaddingValues(0.dp)
    ) {
        Text(
            "AI协助",
        )
    }
}


/**
 * Multi-line text field with a minimum height of 104 dp that grows with its text. It keeps no text
 * state of its own, so the caller must write each onValueChange result back into value, or typed
 * characters are not shown.
 */
@Composable
private fun RoleMultiLineInput(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
) {
    // The requester is attached to this field so that, on focus, the enclosing verticalScroll in
    // RoleModelInputContent scrolls the field into view. This matters once imePadding shrinks the
    // screen for the keyboard.
    val bringRequester = remember { BringIntoViewRequester() }
    // bringIntoView is a suspend call, and the focus callback cannot suspend, so it is launched in
    // a scope tied to this composable.
    val scope = rememberCoroutineScope()

    RoleInputContainer(
        modifier = Modifier
            .heightIn(min = dimensionResource(R.dimen.dp_104)),
        alignment = Alignment.TopStart,
    ) {
        BasicTextField(
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringRequester)
                .onFocusChanged {
                    // The callback also fires when focus is lost; isFocused is then false and
                    // nothing happens.
                    if (it.isFocused) {
                        scope.launch { bringRequester.bringIntoView() }
                    }
                }
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_12),
                    vertical = dimensionResource(R.dimen.dp_10)
                ),
            value = value,
            onValueChange = onValueChange,
            textStyle = TextStyle(
                color = ColorPalette.textSecondary(),
                fontSize = 14.sp
            ),
            cursorBrush = SolidColor(Color.Black),

            ) { innerTextField ->
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The hint is drawn in the same Box as the real text field only while value is
                // empty, and it vanishes on the first typed character.
                if (value.isEmpty()) {
                    Text(
                        text = hint,
                        color = ColorPalette.textSecondary(),
                    )
                }
                innerTextField()
            }
        }
    }
}


/**
 * Avatar slot of 120 by 150 dp with two states. With a non-blank avatarUrl it shows the image plus
 * a small edit icon, and only that icon calls onClick. Otherwise the whole tile is clickable and
 * shows a loading indicator when avatarName is non-null, or an add icon with a label when it is
 * null. Only the nullness of avatarName is used, not its value; url null with avatarName 40 gives
 * the loading indicator.
 */
@Composable
private fun CreateAvatarPlaceholder(
    avatarUrl: String?,
    avatarName: Int?,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
        // isNullOrBlank treats null, "" and whitespace alike, so a whitespace-only url never
        // reaches AvatarImage and falls to the placeholder tile.
        if (!avatarUrl.isNullOrBlank()) {
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_120))
                    .height(dimensionResource(R.dimen.dp_150)),
                contentAlignment = Alignment.TopStart
            ) {
                AvatarImage(
                    Modifier
                        .width(dimensionResource(R.dimen.dp_120))
                        .height(dimensionResource(R.dimen.dp_150)),
                    avatarUrl,
                    cornerRadius = dimensionResource(R.dimen.dp_12),
                    placeholderRes = null,
                    errorRes = null,
                )
                // Drawn after AvatarImage in the same Box, so the icon sits on top of the picture.
                // The padding comes before size, so the 16 dp icon sits 10 dp in from the end and
                // bottom edges.
                Image(
                    modifier = Modifier
                        .padding(
                            end = dimensionResource(R.dimen.dp_10),
                            bottom = dimensionResource(R.dimen.dp_10)
                        )
                        .size(dimensionResource(R.dimen.dp_16))
                        .align(Alignment.BottomEnd)
                        .debounceClickable { onClick() },
                    painter = painterResource(id = R.drawable.ic_image_edit),
                    contentDescription = "edit"
                )
            }
        } else {
            // The background uses the same 12 dp rounded shape as the picture, so both states have
            // the same outline.
            Column(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_120))
                    .height(dimensionResource(R.dimen.dp_150))
                    .background(ColorPalette.pageBackground(), shape)
                    .debounceClickable { onClick() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This branch runs only for a blank url, so a generating avatar replaces the add
                // prompt only while no avatarUrl exists.
                if (avatarName != null) {
                    LoadingIndicator(
                        size = dimensionResource(R.dimen.dp_56),
                    )
                } else {
                    Image(
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_26)),
                        painter = painterResource(id = R.drawable.ic_add_model),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
                    Text(
                        text = "创建形象",
                        fontSize = 14.sp,
                        color = ColorPalette.accent(),
                    )
                }
            }
        }
    }
}

/**
 * Row that looks like an input but acts as a chooser: the label takes the remaining width through
 * weight(1f) and an arrow sits at the end. Setting indication to null removes the ripple. The
 * remembered MutableInteractionSource keeps the same source across recompositions.
 */
@Composable
private fun RoleSelectRow(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val rowHeight = dimensionResource(R.dimen.dp_40)
    val interactionSource = remember { MutableInteractionSource() }
    RoleInputContainer(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = interactionSource
            ) { onClick() },
        height = rowHeight,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // selected only switches the text color between accent and secondary; the caller
            // decides what counts as selected.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                color = if (selected) ColorPalette.accent() else ColorPalette.textSecondary(),
                fontSize = 14.sp
            )
            Image(
                painter = painterResource(R.drawable.ic_right_arrow),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
            )
        }
    }
}

/**
 * One-line version of RoleMultiLineInput with a fixed 40 dp height. singleLine keeps the text on
 * one scrolling line, so Enter does not insert a line break. It uses the same focus-driven
 * bringIntoView and empty-value hint overlay.
 */
@Composable
private fun RoleSingleLineInput(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
) {

    val bringRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()

    RoleInputContainer(
        height = dimensionResource(R.dimen.dp_40)
    ) {
        BasicTextField(
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringRequester)
                .onFocusChanged {
                    if (it.isFocused) {
                        scope.launch { bringRequester.bringIntoView() }
                    }
                }
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            value = value,
            singleLine = true,
            onValueChange = onValueChange,
            textStyle = TextStyle(
                color = ColorPalette.textSecondary(),
                fontSize = 14.sp
            ),
            cursorBrush = SolidColor(Color.Black),
        ) { innerTextField ->
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                if (value.isEmpty()) {
                    Text(
                        text = hint,
                        color = ColorPalette.textSecondary(),
                    )
                }
                innerTextField()
            }
        }
    }
}

/**
 * Field label with an optional smaller subtitle aligned to the title's bottom. A null, empty or
 * blank subtitle draws nothing, so the calls below that pass "" show only the title.
 */
@Composable
private fun RoleFieldTitle(
    title: String,
    subtitle: String? = null,
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = title,
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
        if (!subtitle.isNullOrBlank()) {
            Text(
                text = subtitle,
                color = ColorPalette.textHint(),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Labeled switch in the shared rounded container, 48 dp high. The Switch holds no state, so
 * checked must be updated by the caller from onCheckedChange for the toggle to move.
 */
@Composable
private fun RoleSwitchRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    RoleInputContainer(
        height = dimensionResource(R.dimen.dp_48)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = label,
                color = ColorPalette.textLabel(),
                fontSize = 14.sp,
            )
            // The thumb uses the surface color in both states, so only the track color tells
            // checked from unchecked.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = ColorPalette.surface(),
                    checkedTrackColor = ColorPalette.brand(),
                    uncheckedThumbColor = ColorPalette.surface(),
                    uncheckedTrackColor = Color(0xFFD9D9D9),
                )
            )
        }
    }
}


/**
 * Content of the gender bottom sheet: two full-width options, each turning accent when gender
 * equals its literal, "男" or "女". A tap only reports that literal through onSelect. Saving it to
 * the role happens in the sheet's second lambda in RoleModelInputContent. Any other string,
 * including the "" used when nothing is chosen, highlights neither option.
 */
@Composable
private fun RoleGenderSelectContent(
    gender: String?,
    onSelect: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        Text(
            text = "请选择性别",
            color = ColorPalette.accent(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_48)))
        // spacedBy puts a 16 dp gap only between the two options, not above or below them.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
            horizontalAlignment = Alignment.Start,
        ) {
            // clip comes before background so the accent fill takes the 8 dp rounded corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_44))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                    .background(if (gender == "男") ColorPalette.accent() else Color.Transparent)
                    .debounceClickable { onSelect("男") },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "男",
                    color = ColorPalette.optionText(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_44))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                    .background(if (gender == "女") ColorPalette.accent() else Color.Transparent)
                    .debounceClickable { onSelect("女") },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "女",
                    color = ColorPalette.optionText(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_263)))
    }
}

/**
 * Shared rounded, page-colored frame for every input-like row. The modifier order is fixed: full
 * width, background, an optional fixed height, then the caller's modifier appended last. With
 * height null, the frame wraps its content. The default alignment centers content vertically at
 * the start; the multi-line field passes TopStart so its text starts at the top.
 */
@Composable
private fun RoleInputContainer(
    modifier: Modifier = Modifier,
    height: Dp? = null,
    alignment: Alignment = Alignment.CenterStart,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.pageBackground(), RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .then(if (height != null) Modifier.height(height) else Modifier)
            .then(modifier),
        contentAlignment = alignment,
    ) {
        content()
    }
}

/**
 * Bottom area holding the generate button. enabled gates the button and also picks the label
 * color: surface when enabled, hint color otherwise.
 */
@Composable
private fun RoleModelBottomBar(
    enabled: Boolean,
    onGenerateClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.surface())
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_24),
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        PrimaryButton(
            text = "生成角色",
            enabled = enabled ,
            onClick = onGenerateClick,
            modifier = Modifier
                .fillMaxWidth(),
            height = dimensionResource(R.dimen.dp_44),
            cornerRadius = dimensionResource(R.dimen.dp_24),
            textStyle = LocalTextStyle.current.copy(
                color = if (enabled) ColorPalette.surface() else ColorPalette.textHint(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}
/**
 * Screen entry driven by a view-model state. It maps the uiState fields onto
 * RoleModelInputContent, then composes the AI help dialog and the loading popup after it in the
 * same composition. The AI help callbacks go only to the dialog. onInputInfoChange and the back,
 * save, avatar, voice and generate callbacks go to the form.
 */
@SuppressLint("RememberInComposition")
@Composable
fun RoleModelContent(
    uiState: RoleModelViewModel.RoleModelUiState,
    roleId: Int? = null,
    isPageActive: Boolean = true,
    isInputEnabled: Boolean = false,
    onInputInfoChange: ((RoleModelViewModel.UserInputInfo) -> Unit) = {},
    onBackClick: () -> Unit,
    onSaveAndExitClick: () -> Unit,
    onAiHelpClick: () -> Unit,
    onAiHelpOptionToggle: (RoleModelViewModel.AiHelpField) -> Unit,
    onAiHelpDismiss: () -> Unit,
    onAiHelpConfirm: () -> Unit,
    onCreateAvatarClick: () -> Unit,
    onGenderClick: () -> Unit,
    onVoiceClick: () -> Unit,
    onGenerateClick: () -> Unit,
) {
    RoleModelInputContent(
        inputInfo = uiState.inputInfo,
        roleId = roleId,
        isPageActive = isPageActive,
        avatarProgress = uiState.avatarProgress,
        isAvatarGenerating = uiState.isAvatarGenerating,
        showAiHelpButton = uiState.showAiHelperBtn,
        isInputEnabled = isInputEnabled,
        onInputInfoChange = onInputInfoChange,
        onBackClick = onBackClick,
        onSaveAndExitClick = onSaveAndExitClick,
        onAiHelpClick = onAiHelpClick,
        onCreateAvatarClick = onCreateAvatarClick,
        onVoiceClick = onVoiceClick,
        onGenerateClick = onGenerateClick,
    )
    // Visibility and options come from uiState; the callbacks are passed by position in the order
    // dismiss, toggle, confirm.
    RoleAiHelpSelectDialog(
        uiState.isAiHelpDialogVisible,
        uiState.aiHelpOptions,
        onAiHelpDismiss,
        onAiHelpOptionToggle,
        onAiHelpConfirm,
    )
    DotLoadingPopup(uiState.isLoading)
}

/**
 * Resolves to the overload without uiState, because this overload has no default for it. The
 * preview form therefore starts with roleUrl "" and the optional fields null, and every callback
 * does nothing.
 */
@Composable
@Preview(showBackground = true)
fun RoleModelContentPreview() {
    RoleModelContent(
        onBackClick = {  },
        onSaveAndExitClick = {  },
        onAiHelpClick = {},
        onAiHelpOptionToggle = {},
        onAiHelpDismiss = {},
        onAiHelpConfirm = {},
        onCreateAvatarClick = {},
        onGenderClick = {},
        onVoiceClick = {},
        onGenerateClick = {},
    )
}

/**
 * Overload that keeps the UI state locally instead of receiving it. The state is created once with
 * remember and no keys, so value only seeds roleUrl on the first composition, and later changes to
 * value are not picked up. Field edits replace inputInfo through copy, which triggers
 * recomposition with the new text.
 */
@SuppressLint("RememberInComposition")
@Composable
fun RoleModelContent(
    value: String? = null,
    roleId: Int? = null,
    isPageActive: Boolean = true,
    isInputEnabled: Boolean = false,
    onBackClick: () -> Unit,
    onSaveAndExitClick: () -> Unit,
    onAiHelpClick: () -> Unit,
    onAiHelpOptionToggle: (RoleModelViewModel.AiHelpField) -> Unit,
    onAiHelpDismiss: () -> Unit,
    onAiHelpConfirm: () -> Unit,
    onCreateAvatarClick: () -> Unit,
    onGenderClick: () -> Unit,
    onVoiceClick: () -> Unit,
    onGenerateClick: () -> Unit,

) {
    // Only inputInfo is set here; every other RoleModelUiState field keeps its constructor
    // default.
    val roleModelContentViewModel = remember {
        mutableStateOf<RoleModelViewModel.RoleModelUiState>(
            RoleModelViewModel.RoleModelUiState(
                inputInfo = RoleModelViewModel.UserInputInfo(
                    roleUrl = value ?: "",
                    roleSex = null,
                    roleDescription = null,
                    roleOpenRemarks = null,
                    roleIntroduction = null,
                    roleTimbre = null,
                )
            )
        )
    }
    // Naming uiState selects the other overload, so this call does not recurse into itself.
    RoleModelContent(
        uiState = roleModelContentViewModel.value,
        isPageActive = isPageActive,
        isInputEnabled = isInputEnabled,
        onInputInfoChange = {
            roleModelContentViewModel.value = roleModelContentViewModel.value.copy(inputInfo = it)
        },
        roleId = roleId,
        onBackClick = onBackClick,
        onSaveAndExitClick = onSaveAndExitClick,
        onAiHelpClick = onAiHelpClick,
        onAiHelpOptionToggle = onAiHelpOptionToggle,
        onAiHelpDismiss = onAiHelpDismiss,
        onAiHelpConfirm = onAiHelpConfirm,
        onCreateAvatarClick = onCreateAvatarClick,
        onGenderClick = onGenderClick,
        onVoiceClick = onVoiceClick,
        onGenerateClick = onGenerateClick
    )
}

/**
 * Form body with three pieces of local UI state: the gender sheet, the gender tapped but not yet
 * confirmed, and the exit dialog flag. On each recomposition it derives hasContent, canGenerate
 * and the display texts from inputInfo, and it sends every edit outward through onInputInfoChange.
 */
@SuppressLint("RememberInComposition")
@Composable
private fun RoleModelInputContent(
    inputInfo: RoleModelViewModel.UserInputInfo,
    roleId: Int?,
    isPageActive: Boolean,
    avatarProgress: Int,
    isAvatarGenerating: Boolean,
    showAiHelpButton: Boolean,
    isInputEnabled: Boolean,
    onInputInfoChange: (RoleModelViewModel.UserInputInfo) -> Unit,
    onBackClick: () -> Unit,
    onSaveAndExitClick: () -> Unit,
    onAiHelpClick: () -> Unit,
    onCreateAvatarClick: () -> Unit,
    onVoiceClick: () -> Unit,
    onGenerateClick: () -> Unit,
) {
    val genderSheetState = rememberBottomSheetState()
    // 性别弹窗中尚未确认的选择
    val pendingGender = remember { mutableStateOf("") }
    // The dialog needs this flag true and isPageActive true to show; the flag is cleared when the
    // page becomes inactive.
    val showExitConfirmDialog = remember { mutableStateOf(false) }

    // 已填写任意内容时，返回需要先确认
    val hasContent = inputInfo.roleUrl.isNotBlank() ||
        inputInfo.roleName.isNotBlank() ||
        inputInfo.roleSex != null ||
        !inputInfo.roleDescription.isNullOrBlank() ||
        !inputInfo.roleOpenRemarks.isNullOrBlank() ||
        !inputInfo.roleIntroduction.isNullOrBlank() ||
        !inputInfo.roleTimbre.isNullOrBlank()
    // Maps the stored code to a label: 1 becomes "男", 2 becomes "女", and null or any other number
    // becomes null, which makes the row show its select hint.
    val genderText = when (inputInfo.roleSex) {
        1 -> "男"
        2 -> "女"
        else -> null
    }
    // Setting, opening line and introduction turn null into "" so the text fields and blank checks
    // get plain strings. voiceText stays nullable so the voice row can fall back to its hint.
    val settingText = inputInfo.roleDescription ?: ""
    val openingText = inputInfo.roleOpenRemarks ?: ""
    val introText = inputInfo.roleIntroduction ?: ""
    val voiceText = inputInfo.roleTimbre
    // 所有字段都填写后才能生成
    val canGenerate = inputInfo.roleUrl.isNotBlank() &&
        inputInfo.roleName.isNotBlank() &&
        !genderText.isNullOrBlank() &&
        settingText.isNotBlank() &&
        openingText.isNotBlank() &&
        introText.isNotBlank() &&
        !voiceText.isNullOrBlank()
    // The keyboard counts as visible when the bottom IME inset is above zero pixels; this hides
    // the bottom bar while typing.
    val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // A null roleId marks a new role and changes the exit dialog's texts and button actions.
    val isNewRole = roleId == null

    // Shared back path for the top bar and the system back key. It asks for confirmation only when
    // input is not enabled and some field has content. For example, isInputEnabled false and
    // roleName "A" with everything else empty makes hasContent true, so the dialog opens; an
    // all-empty form leaves at once.
    val handleBack: () -> Unit = {
        if (!isInputEnabled && hasContent) {
            showExitConfirmDialog.value = true
        } else {
            onBackClick()
        }
    }
    // Re-runs whenever isPageActive changes. When the page becomes inactive it clears the flag, so
    // returning to the page does not bring back an old dialog.
    LaunchedEffect(isPageActive) {
        if (!isPageActive) {
            showExitConfirmDialog.value = false
        }
    }
    // Catches system back only while the page is active; when it is disabled, the back press goes
    // to the next registered handler.
    BackHandler(
        enabled = isPageActive,
    ) {
        // An open dialog is closed first, so a second back press is needed to reach handleBack.
        if (showExitConfirmDialog.value) {
            showExitConfirmDialog.value = false
        } else {
            handleBack()
        }
    }

    // imePadding shrinks the column by the keyboard height, and statusBarsPadding keeps the top
    // bar below the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground())
            .statusBarsPadding()
            .imePadding(),
    ) {
        RoleModelTopBar(onBackClick = handleBack)
        val scrollState = rememberScrollState()
        // Providing null for the overscroll factory removes the overscroll effect from the
        // scrolling area inside.
        CompositionLocalProvider(LocalOverscrollFactory provides null) {
            // weight(1f) gives the scrolling area the height left between the top bar and the
            // bottom bar. Padding and background come after verticalScroll, so the 10 dp gap and
            // the rounded surface scroll with the content.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(top = dimensionResource(R.dimen.dp_10))
                    .background(
                        ColorPalette.surface(),
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_16),
                            topEnd = dimensionResource(R.dimen.dp_16)
                        )
                    ),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.dp_20),
                            top = dimensionResource(R.dimen.dp_36),
                            end = dimensionResource(R.dimen.dp_20)
                        ),
                ) {
                    val avatarUrl = inputInfo.roleUrl
                    // A blank url becomes null, and the progress is passed only while
                    // isAvatarGenerating is true. For example, isAvatarGenerating false,
                    // avatarProgress 60 and roleUrl "" give url null and avatarName null, so the
                    // add prompt shows.
                    CreateAvatarPlaceholder(
                        avatarUrl = if (avatarUrl.isBlank()) null else avatarUrl,
                        avatarName = if (isAvatarGenerating) avatarProgress else null,
                        onClick = onCreateAvatarClick,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                    // The full-width Row with End arrangement pushes the button to the right edge;
                    // when it is hidden, only the spacers around it remain.
                    if (showAiHelpButton) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            AiHelpButton(onClick = onAiHelpClick)
                        }
                    }
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    // 角色名
                    RoleFieldTitle(
                        title = "角色名",
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // Each onValueChange copies the whole current inputInfo with one property
                    // replaced, so the other fields keep their values.
                    RoleSingleLineInput(
                        value = inputInfo.roleName,
                        hint = "请输入角色名称",
                        onValueChange = { onInputInfoChange(inputInfo.copy(roleName = it)) },
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                    // 角色性别
                    RoleFieldTitle(
                        title = "角色性别",
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // Opening the sheet first copies the saved gender label into pendingGender.
                    // The sheet then highlights the current choice, and earlier unconfirmed taps
                    // are dropped.
                    RoleSelectRow(
                        text = genderText ?: "点击选择性别",
                        selected = genderText.isNullOrEmpty(),
                        onClick = {
                            pendingGender.value = genderText ?: ""
                            genderSheetState.show()
                        },
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                    // 角色设定
                    RoleFieldTitle(
                        title = "角色设定",
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    RoleMultiLineInput(
                        value = settingText,
                        hint = "描述角色人设、如身材经历、性格等",
                        onValueChange = { onInputInfoChange(inputInfo.copy(roleDescription = it)) },
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                    // 开场白
                    RoleFieldTitle(
                        title = "开场白",
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    RoleMultiLineInput(
                        value = openingText,
                        hint = "作为角色说的第一句话，可使用（）描述动作或场景",
                        onValueChange = { onInputInfoChange(inputInfo.copy(roleOpenRemarks = it)) },
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                    // 角色简介
                    RoleFieldTitle(
                        title = "角色简介",
                        subtitle = "",
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    RoleMultiLineInput(
                        value = introText,
                        hint = "描述角色与用户的相遇场景及背景，将对外展示，建议用“你”来称呼用户",
                        onValueChange = { onInputInfoChange(inputInfo.copy(roleIntroduction = it)) },
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                    // 音色
                    RoleFieldTitle(
                        title = "音色",
                        subtitle = "",
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // The row only calls onVoiceClick; the label changes only when a new
                    // roleTimbre comes back through inputInfo.
                    RoleSelectRow(
                        text = voiceText ?: "点击选择角色音色",
                        selected = voiceText.isNullOrEmpty(),
                        onClick = onVoiceClick,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                }
            }
        }
        // Removed from composition while the keyboard is visible, which gives the form more room
        // for typing.
        if (!isImeVisible) {
            // canGenerate needs every field non-blank. For example, all fields filled but
            // roleTimbre null keeps the button disabled.
            RoleModelBottomBar(
                enabled = canGenerate,
                onGenerateClick = onGenerateClick,
            )
        }
    }
    // Gender picker sheet. The first lambda resets pendingGender to the saved label and hides the
    // sheet without touching inputInfo. The second lambda converts pendingGender to the stored
    // code, saves it and hides the sheet.
    BottomSheetDialog(
        genderSheetState,
        "确认",
        ColorPalette.textHint(),
        ColorPalette.textPrimary(),
        {
            pendingGender.value = genderText ?: ""
            genderSheetState.hide()
        },
        {
            // "男" becomes 1 and "女" becomes 2. "" or any other string becomes null, so confirming
            // with nothing highlighted clears roleSex.
            val gender = when (pendingGender.value) {
                "男" -> 1
                "女" -> 2
                else -> null
            }
            onInputInfoChange(inputInfo.copy(roleSex = gender))
            genderSheetState.hide()
        },
        scrimColor = Color.Black.copy(alpha = 0.4f),
    ) {
        // Taps inside the sheet change only pendingGender, which recomposes the options with the
        // new highlight.
        RoleGenderSelectContent(
            gender = pendingGender.value,
            onSelect = { pendingGender.value = it },
        )
    }
    // Exit confirmation, shown only while the page is active. For a new role, cancel just closes
    // and confirm leaves through onBackClick without saving. For an existing role, cancel leaves
    // through onBackClick and confirm calls onSaveAndExitClick. Each button clears the flag before
    // calling out.
    ConfirmDialog(
        visible = isPageActive && showExitConfirmDialog.value,
        onDismiss = { showExitConfirmDialog.value = false },
        title = if (isNewRole) "退出编辑" else "退出保存确认",
        message = if (isNewRole) "退出后当前内容将不会保存" else "保存后，当前的内容可在草稿箱查看或者二次编辑",
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        cancelText = if (isNewRole) "取消" else "直接退出",
        confirmText = if (isNewRole) "确定" else "保存并退出",
        onCancel = {
            showExitConfirmDialog.value = false
            if (!isNewRole) {
                onBackClick()
            }
        },
        onConfirm = {
            showExitConfirmDialog.value = false
            if (isNewRole) {
                onBackClick()
            } else {
                onSaveAndExitClick()
            }
        },
    )
}
