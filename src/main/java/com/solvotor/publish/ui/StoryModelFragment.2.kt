/*
 * Builds the Compose screen for writing a story: a name field, a row of roles, a picker for which
 * role speaks the opening, and text areas for the opening and the content. StoryModelContent puts
 * the small private composables together and keeps the opening and content text as its own
 * saveable state. The caller owns the story name, the roles, the loading flag and every action.
 * Back presses and the top-bar icon both pass through one rule: close at once when nothing has
 * been entered, otherwise show a confirmation dialog. The dialog's wording and its buttons depend
 * on whether the story counts as new. The bottom button only hands the current text to
 * generateStory, and it is enabled only when every required field and at least one real role are
 * present.
 */
package com.solvotor.publish.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup

import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.RoundedImage

import theme.AppColors

import kotlinx.coroutines.launch

@Composable
private fun FieldTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.textPrimary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
    )
}

/**
 * Passes resId as the image, the placeholder and the error drawable, so the slot shows the same
 * picture while loading and on failure.
 */
@Composable
private fun ImageSlot(modifier: Modifier, resId: Int) {
    RoundedImage(
        modifier = modifier,
        imageRes = resId,
        size = dimensionResource(R.dimen.dp_48),
        placeholderRes = resId,
        errorRes = resId
    )
}

/**
 * Draws the rounded, page-coloured background behind every input. A fixed height is applied only
 * when one is given. The caller's modifier is chained last, so a call such as heightIn can still
 * let the box grow with its content.
 */
@Composable
private fun InputContainer(
    modifier: Modifier = Modifier,height: Dp? = null,
    alignment: Alignment = Alignment.CenterStart,content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                AppColors.pageBackground(),
                RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .then(if (height != null) Modifier.height(height) else Modifier)
            .then(modifier),
        contentAlignment = alignment
    ) { content() }
}

/**
 * The fixed height is taken from the container, so the horizontal LazyRow never changes how tall
 * the form is, whatever the number of roles.
 */
@Composable
private fun RolePickerRow(roles: List<StoryRoleCreateVO>,roleImage:String?, onAddImpel: () -> Unit, onAdd: () -> Unit, onCheck: (Int) -> Unit) {
    InputContainer(height = dimensionResource(R.dimen.dp_64)) {
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The first item always gets roleImage from the caller. That can be null when no main
            // role is set, and AddRoleItem decides how to draw that case.
            item { AddRoleItem(roleImage, onAddImpel) }
            item { Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8))) }
            // At most 10 roles are shown; the add button disappears once that limit is reached
            val displayRoles = roles.take(10)
            // Each item's index is passed on to onCheck. Because take keeps the leading elements,
            // this index also matches the position in the full roles list.
            displayRoles.forEachIndexed { index, role ->
                item { RoleItem(role, index, onCheck) }
                item { Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8))) }
            }
            if (roles.size < 10) {
                item { RoleAddButtonItem(onAdd) }
            }
        }
    }
}
@Composable
private fun SingleLineInput(value: String,placeholder: String,onValueChange: (String) -> Unit){
    // bringIntoView is a suspend function, so the focus callback launches it in a scope tied to
    // this composable.
    val scope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    InputContainer(modifier = Modifier,height = dimensionResource(R.dimen.dp_40)) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().bringIntoViewRequester(bringIntoViewRequester).onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        scope.launch {bringIntoViewRequester.bringIntoView()
                            }}
                }.padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = 0.dp),
            textStyle = TextStyle(color = AppColors.inputText(), fontSize = 14.sp),
            cursorBrush = SolidColor(Color.Black),
            singleLine = true,
            decorationBox = { innerTextField ->
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = AppColors.textHint(),
                        fontSize = 14.sp,
                    )
                }
                innerTextField()
            }
        )
    }
}


@Composable
private fun MultiLineInput(
    value: String,
    placeholder: String,
    height: Dp = Dp.Unspecified,
    onValueChange: (String) -> Unit
) {
    val scope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Dp.Unspecified marks that no height was given. In that case the minimum height falls back to
    // dp_100. For example, the opening field uses dp_100 and the content field passes dp_200.
    val targetHeight = if (height != Dp.Unspecified) height else dimensionResource(R.dimen.dp_100)
    InputContainer(
        modifier = Modifier.heightIn(min = targetHeight),
        alignment = Alignment.TopStart
    ) {
        BasicTextField(
            value = value, onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth()
                .bringIntoViewRequester(bringIntoViewRequester).onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        scope.launch {bringIntoViewRequester.bringIntoView()
                            }}
                }.padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_10)),
            textStyle = TextStyle(color = AppColors.inputText(), fontSize = 14.sp),
            cursorBrush = SolidColor(Color.Black),
            decorationBox = { innerTextField ->
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = AppColors.textHint(),
                        fontSize = 14.sp
                    )
                }
                innerTextField()
            }
        )
    }
}

@Composable
private fun StoryTopBar(onClose: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_44)).background(AppColors.cardBackground()),
        contentAlignment = Alignment.TopStart
    ) {
        // The click is debounced so that fast repeated taps do not run onClose more than once. The
        // caller passes its back rule here, not a direct close.
        Icon(painter = painterResource(R.drawable.ic_back_black), contentDescription = "Close",
            modifier = Modifier.align(Alignment.CenterStart).padding(start = dimensionResource(R.dimen.dp_16)).size(dimensionResource(R.dimen.dp_20)).debouncedClick(onClick = onClose),
            tint = AppColors.textPrimary()
        )
    }
}
@Composable
private fun StoryBottomBar(canSave: Boolean,onClick:()->Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().background(AppColors.cardBackground()).padding(start = dimensionResource(R.dimen.dp_16), top = dimensionResource(R.dimen.dp_12), end = dimensionResource(R.dimen.dp_16), bottom = dimensionResource(R.dimen.dp_24)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // When disabled, the label switches to the hint colour, so it matches the button's enabled
        // state.
        GradientButton(text = "生成故事", onClick = onClick,
            enabled = canSave, modifier = Modifier.fillMaxWidth(),
            height = dimensionResource(R.dimen.dp_44),
            cornerRadius = dimensionResource(R.dimen.dp_24),
            textStyle = LocalTextStyle.current.copy(color = if (canSave) AppColors.cardBackground() else AppColors.textHint(), fontSize = 16.sp, fontWeight = FontWeight.Normal)
        )
    }
}

/**
 * Callers must keep storyName in their own state and update it through onStoryNameChange. The
 * opening and content texts live here and reach the caller only as arguments to generateStory or
 * onNextClick.
 */
@Composable
fun StoryModelContent(
    topBarHeight: Int?,
    isPageActive: Boolean = true,
    onClose: () -> Unit,
    onNextClick:(String,String)->Unit,
    storyName: String,
    onStoryNameChange: (String) -> Unit,
    initStoryTitle: String = "",
    initStoryContent: String = "",
    isDotLoading: Boolean,
    roleInfo:StoryRoleCreateVO?,
    roleList: List<StoryRoleCreateVO>,
    roleCount: Int,
    storyCreateReturn: Boolean,
    onAddRole: () -> Unit,
    onAddRoleI: () -> Unit,
    onDelRoleInfo: (Int) -> Unit,
    onRoleCheck: (Int) -> Unit,
    generateStory:(String,String)->Unit
) {
    // Keying rememberSaveable on the initial value resets the field whenever the caller supplies a
    // different initial text. The text also survives configuration changes.
    var storyTitle by rememberSaveable(initStoryTitle) { mutableStateOf(initStoryTitle) }
    var storyContent by rememberSaveable(initStoryContent) { mutableStateOf(initStoryContent) }
    var showRolePopup by remember { mutableStateOf(false) }
    var showExitConfirmDialog by remember { mutableStateOf(false) }
    // Any single non-blank text, or any role with a positive roleId, counts as content and
    // triggers the exit dialog. A roleId of null or 0 is treated as no role.
    val hasContent = remember(storyName, storyTitle, storyContent, roleInfo, roleList) {
        storyName.isNotBlank() || storyTitle.isNotBlank() || storyContent.isNotBlank() ||
            (roleInfo?.roleId ?: 0) > 0 || roleList.any { (it.roleId ?: 0) > 0 }
    }
    // Stricter than hasContent: all three texts must be non-blank and at least one role must have
    // a positive id. For example, name "A", opening "B", content " " and one role with id 1 give
    // hasContent true but canSave false.
    val canSave = remember(storyName, storyTitle, storyContent, roleInfo, roleList) {
        storyName.trim().isNotEmpty() && storyTitle.trim().isNotEmpty() && storyContent.trim().isNotEmpty() &&
            ((roleInfo?.roleId ?: 0) > 0 || roleList.any { (it.roleId ?: 0) > 0 })
    }
    val density = LocalDensity.current
    // Read on every recomposition, so the bottom bar disappears as soon as the keyboard inset
    // becomes non-zero.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0
    // Without an id or a name there is nothing to save as a draft
    val isNewStory = topBarHeight == null || storyName.isBlank()
    val onBack: () -> Unit = {
        if (hasContent) showExitConfirmDialog = true else onClose()
    }
    // Clears the dialog flag whenever the page stops being active, so the dialog does not reappear
    // when the page becomes active again.
    LaunchedEffect(isPageActive) { if (!isPageActive) showExitConfirmDialog = false }
    // The handler is disabled while the page is inactive. While the dialog is open, the first back
    // press only closes it. A second back press then applies onBack again.
    BackHandler(enabled = isPageActive) {
        if (showExitConfirmDialog) showExitConfirmDialog = false else onBack()
    }
    // The list always starts with a fixed entry whose roleId is 0. After it come roleInfo and the
    // listed roles with positive ids. distinctBy keeps the first entry for each id. For example,
    // roleInfo id 3 and roleList ids 3, 5 and 0 give ids 0, 3 and 5.
    val rolePickerRoles = remember(roleInfo, roleList) {
        val all = arrayListOf(StoryRoleCreateVO(0, null, "旁白", null))
        if (roleInfo != null && (roleInfo.roleId ?: 0) > 0) all.add(roleInfo)
        all.addAll(roleList.filter { (it.roleId ?: 0) > 0 })
        all.distinctBy { it.roleId }
    }
    // The chosen role's name is shown only when storyCreateReturn is true. roleCount is matched
    // against roleId here, not used as a count. For example, roleCount 5 shows the name of role 5.
    // An id not found in the list falls back to the default label.
    val selectedRoleName = remember(roleCount, rolePickerRoles, storyCreateReturn) {
        if (storyCreateReturn) {
            rolePickerRoles.firstOrNull { it.roleId == roleCount }?.name ?: "选择角色"
        } else {
            "选择角色"
        }
    }
    // Holds the selector text's measured height in pixels. The popup uses it as its vertical
    // offset.
    val selectorHeight = remember { mutableIntStateOf(0) }
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.pageBackground()).statusBarsPadding().imePadding()
    ) {
        StoryTopBar(onClose = onBack)
        val scrollState = rememberScrollState()
        // Providing null turns off the overscroll effect for the scrolling form.
        CompositionLocalProvider(LocalOverscrollFactory provides null) {
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth()
                    .verticalScroll(scrollState).padding(start = 0.dp, top = dimensionResource(R.dimen.dp_10))
                    .background(AppColors.cardBackground(),
                        RoundedCornerShape(topStart = dimensionResource(R.dimen.dp_16), topEnd = dimensionResource(R.dimen.dp_16)))
                    .padding(horizontal = dimensionResource(R.dimen.dp_20), vertical = dimensionResource(R.dimen.dp_20))
            ) {
                FieldTitle(text = "故事名称")
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                SingleLineInput(value = storyName, placeholder = "请输入故事名称", onValueChange = onStoryNameChange)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                FieldTitle(text = "参与角色")
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                // The row gets the unfiltered roleList, while the popup below uses the filtered,
                // de-duplicated rolePickerRoles.
                RolePickerRow(roles = roleList,roleImage = roleInfo?.image, onAddImpel = onAddRole,
                    onAdd = { if (roleList.size < 10) onAddRoleI() }, onCheck = onDelRoleInfo)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    FieldTitle(text = "故事开场", modifier = Modifier.weight(1f))
                    Box {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = selectedRoleName,
                                modifier = Modifier
                                    .onSizeChanged { selectorHeight.intValue = it.height }
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = { showRolePopup = true }
                                    ),
                                color = AppColors.textHint(),
                                fontSize = 12.sp
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                            Icon(
                                painter = painterResource(R.drawable.ic_right_arrow),
                                contentDescription = null,
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_14)),
                                tint = AppColors.arrowTint()
                            )
                        }
                        if (showRolePopup) {
                            // Shown right below the role selector text
                            Popup(
                                alignment = Alignment.TopEnd,
                                offset = IntOffset(0, selectorHeight.intValue),
                                onDismissRequest = { showRolePopup = false }
                            ) {
                                Column(
                                    modifier = Modifier
                                        .background(AppColors.cardBackground(), RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                                        .padding(dimensionResource(R.dimen.dp_8))
                                ) {
                                    // Tapping an entry reports its roleId, with 0 for the fixed
                                    // first entry, and then closes the popup. The caller must
                                    // update roleCount and storyCreateReturn for the label to
                                    // change.
                                    rolePickerRoles.forEach { role ->
                                        Text(
                                            text = role.name ?: "",
                                            modifier = Modifier
                                                .clickable {
                                                    onRoleCheck(role.roleId ?: 0)
                                                    showRolePopup = false
                                                }
                                                .padding(dimensionResource(R.dimen.dp_8)),
                                            color = AppColors.inputText(),
                                            fontSize = 14.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                MultiLineInput(value = storyTitle, placeholder = "请输入开场白，开启本故事...",
                    onValueChange = { storyTitle = it })
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                FieldTitle(text = "故事内容")
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                MultiLineInput(value = storyContent, placeholder = "请输入故事内容", height = dimensionResource(R.dimen.dp_200),
                    onValueChange = { storyContent = it })
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            }
        }
        // The generate button is removed, not disabled, while the keyboard is visible. It returns
        // when the keyboard hides.
        if (!imeVisible){
            // Only the opening and the content are passed; the story name already lives with the
            // caller.
            StoryBottomBar(canSave=canSave, onClick = {generateStory(storyTitle, storyContent)})
        }
    }
    // isNewStory picks between two sets of wording: a plain confirm for discarding a new story, or
    // a choice between exiting directly and saving first.
    val exitLoginDialogTitle = if (isNewStory) "退出编辑" else "退出保存确认"
    val exitDialogMessage = if (isNewStory) "退出后当前内容将不会保存" else "保存后，当前的内容可在草稿箱查看或者二次编辑"
    val exitDialogCancelText = if (isNewStory) "取消" else "直接退出"
    val exitDialogConfirmText = if (isNewStory) "确定" else "保存并退出"
    // Visibility also depends on isPageActive, so an inactive page never shows the dialog even if
    // the flag is still set.
    CenterDialog(
        visible = isPageActive && showExitConfirmDialog, onDismiss = { showExitConfirmDialog = false },
        title = exitLoginDialogTitle,
        message = exitDialogMessage,
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        cancelText = exitDialogCancelText,
        confirmText = exitDialogConfirmText,
        onCancel = {
            showExitConfirmDialog = false
            if (!isNewStory) onClose()
        },
        onConfirm = {
            showExitConfirmDialog = false
            if (isNewStory) onClose() else onNextClick(storyTitle, storyContent)
        })
    // Placed after the dialog and shown whenever the caller sets isDotLoading.
    DotLoadingPopup(visible = isDotLoading)
}

/**
 * Preview state: no story name and one role with id 1. hasContent is true because of that role,
 * while canSave stays false because the texts are empty.
 */
@Preview(showBackground = true)
@Composable
fun StoryModelContentPreview() {
    StoryModelContent(
        topBarHeight = null,
        onClose = {},
        onNextClick = { _, _ -> },
        storyName = "",
        onStoryNameChange = {},
        isDotLoading = false,
        roleInfo = null,
        roleList = listOf(StoryRoleCreateVO(1, "", "角色1", "")),
        roleCount = 0,
        storyCreateReturn = false,
        onAddRole = {},
        onAddRoleI = {},
        onDelRoleInfo = {},
        onRoleCheck = {},
        generateStory = { _, _ -> }
    )
}
