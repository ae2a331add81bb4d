/*
 * Renders the account profile page in Jetpack Compose: a title bar, an avatar with a camera badge,
 * and rows for nickname, the 起开号 id, gender and birthday, with four overlay sheets for editing.
 * Data flows one way. The caller passes a PersonInfoUiState and VisibilityState objects, and each
 * edit leaves through a callback instead of being written back here. The nickname and gender
 * sheets keep a local draft seeded from uiState and hand it over only on confirm, while the
 * birthday sheet keeps its draft inside a date picker state. Copying the id goes through a private
 * clipboard helper that reports the outcome with a toast.
 */
package com.solvotor.personal.ui.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.BottomSheetDialog
import com.solvotor.ui.widget.CommonSingleItem
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.DashedRoundedBorderBox
import com.solvotor.ui.widget.GradientBorderCircularImage
import com.solvotor.ui.widget.IOSActionSheet
import com.solvotor.ui.widget.VisibilityState
import com.solvotor.ui.widget.datePicker.DatePickerContent
import com.solvotor.ui.widget.datePicker.rememberDatePickerState
import java.util.Calendar

/**
 * Bottom-sheet body for choosing a birthday; it parses the current value, seeds a date picker with
 * it and emits a freshly formatted string only when the confirm label is tapped.
 */
@Composable
private fun BirthdaySelectContent(
    birthday: String,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Expects year/month/day separated by slashes; split never returns an empty list, so an empty
    // birthday yields one empty part and every field falls back below.
    val parts = birthday.split("/")
    // Each part falls back on its own: a missing or non-numeric year becomes eighteen years before
    // the current calendar year, and month and day become 1. A part such as "09" parses to 9
    // because toIntOrNull accepts leading zeros, while "9a" falls back.
    val initialYear = parts.getOrNull(0)?.toIntOrNull() ?: (Calendar.getInstance().get(Calendar.YEAR) - 18)
    val initialMonth = parts.getOrNull(1)?.toIntOrNull() ?: 1
    val initialDay = parts.getOrNull(2)?.toIntOrNull() ?: 1
    // The picker state is the only holder of the draft date; nothing leaves this composable until
    // the confirm label reads year, month and day from it.
    val pickerState = rememberDatePickerState(
        initialYear = initialYear,
        initialMonth = initialMonth,
        initialDay = initialDay
    )

    // Background comes before padding, so the primary color fills the full sheet width while the
    // content is inset 16 dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.primary)
            .padding(horizontal = dimensionResource(R.dimen.dp_16))
    ) {
        // Header row with cancel at the start and confirm at the end; it stands in for the sheet's
        // own header, which the caller suppresses with an empty sheetHead.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_12)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "取消",
                color = ColorPalette.cancel,
                fontSize = 18.sp,
                modifier = Modifier.clickable(onClick = onCancel)
            )
            Text(
                text = "确认",
                color = ColorPalette.accent,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable {
                    // Pads month and day to two digits but leaves the year unpadded, so year 2001,
                    // month 9, day 1 becomes "2001/09/01". This matches the slash format parsed
                    // above, so the value round-trips on the next open.
                    onConfirm(
                        "${pickerState.year}/${
                            pickerState.month.toString().padStart(2, '0')
                        }/${pickerState.day.toString().padStart(2, '0')}"
                    )
                }
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
        Text(
            text = "出生日期",
            color = ColorPalette.accent,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))

        // The 40 dp rounded band is declared before the picker, so Box draws it underneath. Both
        // are centered, which places the band behind the vertical middle of the picker.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(
                        ColorPalette.boxBackground,
                        RoundedCornerShape(8.dp)
                    )
            )
            DatePickerContent(
                state = pickerState,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    color = ColorPalette.accent,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                ),
                selectedTextStyle = TextStyle(
                    color = ColorPalette.accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_40)))
    }
}

/**
 * Two-option gender chooser with no state of its own. It reports each tap through onSelect and
 * highlights whichever option equals the gender passed in, so the caller must feed the selection
 * back for the highlight to move.
 */
@Composable
fun GenderSelectContent(title: String, gender: String, onSelect: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        Text(
            text = "请选择性别",
            fontSize = 16.sp,
            color = ColorPalette.secondaryText,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_67)))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
            horizontalAlignment = Alignment.Start,
        ) {
            // The highlight needs the exact literal "男" or "女"; any other value, such as "未知",
            // leaves both options plain. clip precedes background and clickable, so both the fill
            // and the touch ripple take the rounded shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_48))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                    .background(
                        if (gender == "男") ColorPalette.selected else Color.Transparent,

                        )
                    .clickable { onSelect("男") },
                contentAlignment = Alignment.Center,
            ) { Text("男", fontSize = 16.sp, color = ColorPalette.primary, fontWeight = FontWeight.Normal) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_48))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                    .background(
                        if (gender == "女") ColorPalette.selected else Color.Transparent,

                        )
                    .clickable { onSelect("女") },
                contentAlignment = Alignment.Center
            ) { Text("女", fontSize = 16.sp, color = ColorPalette.primary, fontWeight = FontWeight.Normal) }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_263)))
    }
}

/**
 * Full-width 48 dp row with the label at the start and the value at the end. clickable comes
 * before padding, so taps on the horizontal padding still count.
 */
@Composable
fun InfoField(label: String, value: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_48))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .background(ColorPalette.primary)
            .clickable(onClick = onClick)
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = label, color = ColorPalette.labelColor, fontSize = 16.sp, fontWeight = FontWeight.Normal)
            Text(text = value, color = ColorPalette.valueText, fontSize = 16.sp, fontWeight = FontWeight.Normal)
        }
    }
}

/**
 * Controlled multi-line nickname editor: the text field always shows the nickname parameter, so
 * typed changes appear only once the caller stores what onNicknameChange hands it and recomposes.
 */
@Composable
fun NicknameEditContent(nickname: String, onNicknameChange: (String) -> Unit) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_40)))
        DashedRoundedBorderBox(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_110)),
            cornerRadius = dimensionResource(R.dimen.dp_8),
            strokeWidth = dimensionResource(R.dimen.dp_0)
        ) {
            Box(
                modifier = Modifier.padding(dimensionResource(R.dimen.dp_4)).fillMaxSize().background(ColorPalette.selected).padding(dimensionResource(R.dimen.dp_12))
            ) {
                // The length check rejects the whole change, so a paste that would push past 25
                // characters is dropped entirely rather than truncated. Length counts UTF-16
                // units, so some emoji use two of the 25.
                BasicTextField(
                    value = nickname,
                    // Input longer than 25 characters is ignored
                    onValueChange = { value -> if (value.length <= 25) onNicknameChange(value) },
                    modifier = Modifier.fillMaxSize().focusRequester(focusRequester),
                    textStyle = TextStyle(color = ColorPalette.primary, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = false,
                    maxLines = 3
                )
                // The counter reads the same nickname value. Edits made here stop at 25/25, but a
                // longer value passed in from outside is shown in full with a count above 25.
                Text(
                    text = "${nickname.length}/25",
                    modifier = Modifier.align(Alignment.BottomEnd).padding(top = dimensionResource(R.dimen.dp_4)),
                    color = ColorPalette.secondaryText,
                    fontSize = 12.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
        Text(
            text = "7天内可修改一次",
            fontSize = 12.sp,
            color = ColorPalette.secondaryText,
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_263))
        )
    }
    // Runs once when this content enters composition. Effects run after composition is applied,
    // and by then focusRequester is attached to the text field; requesting focus on an unattached
    // requester throws. It then raises the soft keyboard.
    LaunchedEffect(Unit) { focusRequester.requestFocus(); keyboardController?.show() }
}

/**
 * Screen-level composable. The caller owns uiState and all four VisibilityState objects. The
 * avatar badge opens its action sheet directly, whereas the nickname, gender and birthday rows
 * call the caller's click callbacks, and this function does not show those sheets itself.
 */
@Composable
fun PersonInfoScreen(
    uiState: PersonInfoUiState,
    nicknameBottomSheetState: VisibilityState,
    avatarActionSheetState: VisibilityState,
    genderBottomSheetState: VisibilityState,
    birthdayBottomSheetState: VisibilityState,
    onBackClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    onAlbumClick: () -> Unit = {},
    onCameraClick: () -> Unit = {},
    onNicknameClick: () -> Unit = {},
    onNicknameChange: (String) -> Unit = {},
    onGenderClick: () -> Unit = {},
    onGenderChange: (String) -> Unit = {},
    onBirthdayClick: () -> Unit = {},
    onBirthdayChange: (String) -> Unit = {}
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val currentScreenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    val currentScreenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }

    // The page column is declared first and the four sheets after it, so when visible the sheets
    // draw above the page.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            CommonTitle(
                title = "账户资料",
                backIconRes = R.drawable.ic_back_white,
                onClick = onBackClick
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_50)))
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(dimensionResource(R.dimen.dp_102)),
                contentAlignment = Alignment.TopStart,
            ) {
                // An empty avatarUrl is turned into null, so the image widget gets no URL rather
                // than an empty one; the default head drawable serves as both placeholder and
                // error image.
                GradientBorderCircularImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape),
                    imageUrl = uiState.infoDate.avatarUrl.ifEmpty { null },
                    contentDescription = "头像",
                    placeholderRes = R.drawable.ic_default_head,
                    errorRes = R.drawable.ic_default_head,
                    contentScale = ContentScale.Crop,
                )

                // Camera badge anchored to the avatar's bottom end and nudged 1 dp left and 1 dp
                // down; tapping it shows the avatar action sheet.
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_36))
                        .align(Alignment.BottomEnd)
                        .offset(
                            x = (-dimensionResource(R.dimen.dp_1)),
                            y = dimensionResource(R.dimen.dp_1)
                        )
                        .clickable { avatarActionSheetState.show() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_camera_white),
                        contentDescription = "更换头像",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_36))
                    )
                }
            }


            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_40)))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_24)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                horizontalAlignment = Alignment.Start
            ) {
                CommonSingleItem(
                    title = "昵称",
                    onClick = onNicknameClick,
                    subtitle = uiState.infoDate.nickname,
                    titleColor = ColorPalette.surface,
                    shapeBackground = ColorPalette.primary,
                    subTitleColor = ColorPalette.primary
                )
                // Tapping the id row copies the id instead of opening a sheet. showRightIcon is
                // off because the right side is replaced by the id text and a copy icon.
                CommonSingleItem(
                    title = "起开号",
                    onClick = { copyToClipboard(context, uiState.infoDate.virtualId) },
                    rightContent = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
                        ) {
                            Text(
                                text = uiState.infoDate.virtualId,
                                color = ColorPalette.primary,
                                fontSize = 14.sp
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_copy),
                                contentDescription = "复制起开号",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_24))
                            )
                        }
                    },
                    showRightIcon = false,
                    titleColor = ColorPalette.surface,
                    shapeBackground = ColorPalette.primary,
                )
                // The literal "未知" is displayed as "未设置"; any other gender string, including an
                // empty one, is shown as is.
                CommonSingleItem(
                    title = "性别",
                    onClick = onGenderClick,
                    subtitle = if (uiState.infoDate.gender == "未知") "未设置" else uiState.infoDate.gender,
                    titleColor = ColorPalette.surface,
                    shapeBackground = ColorPalette.primary,
                    subTitleColor = ColorPalette.primary
                )
                // An empty birthday shows the "请填写生日" prompt; otherwise the stored string is shown
                // without reformatting.
                CommonSingleItem(
                    title = "生日",
                    onClick = onBirthdayClick,
                    subtitle = uiState.infoDate.birthday.ifEmpty { "请填写生日" },
                    titleColor = ColorPalette.surface,
                    shapeBackground = ColorPalette.primary,
                    subTitleColor = ColorPalette.primary
                )
            }
        }

        // Draft nickname for the sheet, keyed on the stored nickname so it is re-seeded whenever
        // uiState delivers a new one. Between such updates it keeps whatever was typed, which is
        // why dismissal resets it explicitly.
        var nicknameValue by remember(uiState.infoDate.nickname) { mutableStateOf(uiState.infoDate.nickname) }

        // Confirm trims the draft and calls onNicknameChange only if something remains, so "  Ann
        // " sends "Ann" while an all-space draft sends nothing. In both cases the sheet is hidden.
        BottomSheetDialog(
            state = nicknameBottomSheetState,
            title = "保存",
            onDismiss = { nicknameValue = uiState.infoDate.nickname; nicknameBottomSheetState.hide() },
            onConfirm = { val trimmed = nicknameValue.trim(); if (trimmed.isNotEmpty()) onNicknameChange(trimmed); nicknameBottomSheetState.hide() },
            sheetBackgroundColor = ColorPalette.surface,
            sheetContent = { NicknameEditContent(nickname = nicknameValue, onNicknameChange = { nicknameValue = it }) }
        )

        // The avatar sheet offers album, camera and a cancel entry whose own action does nothing.
        IOSActionSheet(
            state = avatarActionSheetState,
            actions = listOf(
                ActionItem("相册", onClick = onAlbumClick),
                ActionItem("相机", onClick = onCameraClick),
                ActionItem("取消", onClick = {})
            )
        )

        // Gender draft uses the same keyed pattern as the nickname draft: it is re-seeded when
        // uiState's gender changes and reset to it on dismiss.
        var genderValue by remember(uiState.infoDate.gender) { mutableStateOf(uiState.infoDate.gender) }

        // Confirm forwards the draft even when it equals the stored gender, so onGenderChange can
        // receive an unchanged value.
        BottomSheetDialog(
            state = genderBottomSheetState,
            title = "确认",
            onDismiss = { genderValue = uiState.infoDate.gender; genderBottomSheetState.hide() },
            onConfirm = { onGenderChange(genderValue); genderBottomSheetState.hide() },
            sheetBackgroundColor = ColorPalette.surface,
            sheetContent = { GenderSelectContent(title = uiState.infoDate.gender, gender = genderValue, onSelect = { genderValue = it }) }
        )

        // Unlike the other two sheets, this one gets an empty sheetHead and no confirm handler.
        // Its cancel and confirm controls come from BirthdaySelectContent, and both paths hide the
        // sheet.
        BottomSheetDialog(
            state = birthdayBottomSheetState,
            onDismiss = { birthdayBottomSheetState.hide() },
            sheetBackgroundColor = ColorPalette.surface,
            sheetHead = {},
            sheetContent = {
                BirthdaySelectContent(
                    birthday = uiState.infoDate.birthday,
                    onCancel = { birthdayBottomSheetState.hide() },
                    onConfirm = { date ->
                        onBirthdayChange(date)
                        birthdayBottomSheetState.hide()
                    }
                )
            }
        )
    }
}

/**
 * Design-time preview that renders the page with a fixed sample profile. Every sheet state is
 * created hidden, so only the page itself shows.
 */
@RequiresApi(13)
@Preview
@Composable
fun PersonInfoScreenPreview() {
    val previewUiState = PersonInfoUiState(
        infoDate = PersonInfoDate(
            nickname = "张三",
            virtualId = "1122334",
            gender = "女",
            birthday = "2001/09/01"
        )
    )

    PersonInfoScreen(
        uiState = previewUiState,
        nicknameBottomSheetState = VisibilityState(false),
        avatarActionSheetState = VisibilityState(false),
        genderBottomSheetState = VisibilityState(false),
        birthdayBottomSheetState = VisibilityState(false),
        onGenderChange = {},
        onBirthdayChange = {}
    )
}

/**
 * Copies text to the system clipboard under the label "virtual_id" and toasts the result. Blank
 * text returns before any toast, so tapping the id row with no id gives no feedback. The as? cast
 * turns a missing clipboard service into the failure toast instead of a ClassCastException.
 */
private fun copyToClipboard(context: Context, text: String) {
    if (text.isBlank()) return

    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    if (clipboardManager == null) {
        ToastUtils.Toast.show("复制失败")
        return
    }
    val clipData = ClipData.newPlainText("virtual_id", text)
    clipboardManager.setPrimaryClip(clipData)
    ToastUtils.Toast.show("复制成功")
}
