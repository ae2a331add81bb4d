/*
 * Builds a room's member screen: a title bar, a scrolling list of current members and, for
 * managers, departed members, a bottom button that opens a number-picker sheet for the member
 * limit, and a removal confirmation dialog. All data arrives in RoomMemberUiState and every user
 * action leaves through callback lambdas, so the only local state is the sheet's visibility and
 * the picker's selection. RoomMemberScreen hands list building to buildMemberList, which renders
 * each entry with RoomMemberCard. Removal takes two steps: a card reports a member id, and the
 * dialog's visibility and target id are then read back from the state, not held here.
 */
package com.solvotor.create.ui.room.member

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R
import com.solvotor.ui.ext.formatTimestamp
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.datePicker.DarkNumberPicker
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.BottomSheetDialog
import com.solvotor.ui.widget.rememberBottomSheetState
import app.theme.ColorPalette

import kotlin.math.max
import kotlin.ranges.coerceIn

/**
 * 共创成员界面。
 *
 * @param state 成员页 UI 状态。
 * @param onBackClick 返回回调。
 * @param onMemberAction 当前成员的移除操作回调，参数为成员 ID。
 * @param onCountChange 成员人数变更回调。
 * @param onRemoveDismiss 关闭移除确认弹窗回调。
 * @param onRemoveConfirm 确认移除成员回调。
 * @param onLeftMemberAction 成员卡片点击回调，当前成员与已离开成员列表共用。
 */
@Composable
internal fun RoomMemberScreen(
    state: RoomMemberUiState,
    onBackClick: () -> Unit,
    onMemberAction: (String) -> Unit = {},
    onCountChange: (Int) -> Unit = {},
    onRemoveDismiss: () -> Unit = {},
    onRemoveConfirm: (String) -> Unit = {},
    onLeftMemberAction: (String) -> Unit = {},
) {
    // One sheet state is shared by the bottom button, which shows it, and by the sheet's dismiss,
    // confirm and header texts, which all hide it.
    val countSheetState = rememberBottomSheetState()
    // The current headcount drives both the picker's lower bound and whether the edit button is
    // enabled.
    val currentMemberCount = state.currentMembers.size
    // The picker's lower bound cannot drop below the current headcount (capped at 6) or below 2.
    // For example, 3 current members give a range of 3..6, and 1 member gives 2..6.
    val minMemberCount = max(currentMemberCount, 2).coerceAtMost(6)
    // Keyed on maxMemberCount and minMemberCount so the selection resets whenever the saved limit
    // or the member count changes. coerceIn requires minMemberCount ≤ 6, which the cap above
    // guarantees.
    var selectedCount by remember(state.maxMembers, minMemberCount) {
        // The initial value is the saved limit clamped into the picker range. For example,
        // maxMembers 8 with minMemberCount 3 gives 6, and maxMembers 1 gives 3.
        mutableIntStateOf(state.maxMembers.coerceIn(minMemberCount, 6))
    }
    // At 6 or more current members, minMemberCount is 6 and the picker could only offer 6, so the
    // button is disabled instead.
    val countEnabled = currentMemberCount < 6
    // The sheet and the confirmation dialog are emitted as siblings after this Column, not inside
    // it, so they are not laid out in the page's vertical flow.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CommonTitle(
            title = state.pageTitle,
            color = ColorPalette.textPrimary(),
            backIconRes = R.drawable.ic_back_white,
            onClick = onBackClick,
        )
        // weight(1f) gives the list all the height left between the title and the bottom button,
        // keeping the button pinned at the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier
                .weight(1f),
            contentPadding = PaddingValues(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_12),
            ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        ) {
            // The list content lives in a LazyListScope extension so that the keyed items and
            // section headers are declared in one place.
            buildMemberList(
                state = state,
                onMemberAction = onMemberAction,
                onLeftMemberAction = onLeftMemberAction,
            )
        }
        // Only managers see the button at all. Even then, countEnabled can still disable it when
        // the room is full.
        if (state.canManageMembers) {
            // 底部修改成员数按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen.dp_20),
                        end = dimensionResource(R.dimen.dp_20),
                        top = dimensionResource(R.dimen.dp_16),
                        bottom = dimensionResource(R.dimen.dp_36),
                    ),
            ) {
                // Resetting selectedCount on every open discards a value that was scrolled to and
                // then cancelled. The remember keys alone would not reset it, because they change
                // only when maxMembers or the headcount changes.
                GradientButton(
                    text = "修改成员数",
                    onClick = {
                        selectedCount = state.maxMembers.coerceIn(minMemberCount, 6)
                        countSheetState.show()
                    },
                    enabled = countEnabled,
                    modifier = Modifier.fillMaxWidth(),
                    enabledColors = listOf(
                        ColorPalette.gradientStart(),
                        ColorPalette.gradientEnd(),
                    ),
                    disabledColors = listOf(
                        ColorPalette.primary(),
                        ColorPalette.primary(),
                    ),
                    height = dimensionResource(R.dimen.dp_24),
                )
            }
        }
    }
    // 底部弹出-修改成员数
    BottomSheetDialog(
        state = countSheetState,
        onDismiss = { countSheetState.hide() },
        onConfirm = {
            onCountChange(selectedCount)
            countSheetState.hide()
        },
        scrimColor = Color.Black.copy(alpha = 0.3f),
        sheetBackgroundColor = ColorPalette.sheetBackground(),
        sheetAlignment = Alignment.Center,
        sheetHead = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.sheetBackground())
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_14),
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Cancel hides the sheet without calling onCountChange. The abandoned selection
                // stays in selectedCount until the next open resets it.
                Text(
                    text = "取消",
                    modifier = Modifier.debouncedClick { countSheetState.hide() },
                    color = ColorPalette.textPrimary(),
                    fontSize = 18.sp,
                )
                // The weighted spacer pushes the confirm text to the right edge of the header row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "确定",
                    modifier = Modifier.debouncedClick {
                        // The header confirm behaves the same as the sheet's own onConfirm: it
                        // reports the picked count first and then hides the sheet.
                        onCountChange(selectedCount)
                        countSheetState.hide()
                    },
                    color = ColorPalette.textPrimary(),
                    fontSize = 18.sp,
                )
            }
        },
    ) {
        // 成员数选择器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_125))
                .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        ) {
            // The range uses the same bounds as the coerceIn calls, so the value passed in is
            // always inside it. onValueChanged is the only other writer of selectedCount.
            DarkNumberPicker(
                range = minMemberCount..6,
                value = selectedCount,
                onValueChanged = { value ->
                    selectedCount = value
                },
                modifier = Modifier.fillMaxSize(),
                itemHeight = dimensionResource(R.dimen.dp_56),
                backgroundColor = Color(0x33FFFFFF),
                style = TextStyle(
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Normal,
                    textAlign = TextAlign.Center,
                ),
                selectedStyle = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
            )
        }
    }
    // 移除成员确认弹窗
    CenterDialog(
        visible = state.showRemoveConfirmDialog,
        onDismiss = onRemoveDismiss,
        title = "移除成员",
        message = "是否移除共创成员？",
        showCancel = true,
        showConfirm = true,
        cancelText = "取消",
        confirmText = "移除",
        onCancel = onRemoveDismiss,
        onConfirm = {
            state.pendingRemoveMemberId?.let(onRemoveConfirm)
        },
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
    )
}

/**
 * 构建成员列表。
 *
 * @receiver LazyListScope
 * @param state UI 状态。
 * @param onMemberAction 当前成员的移除操作。
 * @param onLeftMemberAction 成员卡片点击操作。
 */
private fun androidx.compose.foundation.lazy.LazyListScope.buildMemberList(
    state: RoomMemberUiState,
    onMemberAction: (String) -> Unit,
    onLeftMemberAction: (String) -> Unit,
) {
    // The header shows the headcount over the saved limit, such as 3/5. Both member sections key
    // items by member id next to these string keys, so keys must stay unique across the whole
    // LazyColumn.
    item(key = "current_title") {
        Text(
            text = "当前成员(${state.currentMembers.size}/${state.maxMembers})",
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
    // The remove button appears only when the viewer can manage members and the member is not the
    // host. A tap on the card itself reports the id through onLeftMemberAction, even for current
    // members.
    items(
        items = state.currentMembers,
        key = { it.id },
    ) { member ->
        RoomMemberCard(
            member = member,
            showRemove = state.canManageMembers && !member.isHost,
            clickable = true,
            onRemoveClick = { onMemberAction(member.id) },
            onClick = onLeftMemberAction,
        )
    }
    // The departed section, including its header, is built only for managers. Other viewers see
    // current members only.
    if (state.canManageMembers) {
        item(key = "left_title") {
            Text(
                text = "已离开成员(${state.leftMembers.size})",
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // Departed members never show a remove button, and their onRemoveClick is a no-op. Card
        // taps still report the id.
        items(
            items = state.leftMembers,
            key = { it.id },
        ) { member ->
            RoomMemberCard(
                member = member,
                showRemove = false,
                clickable = true,
                onRemoveClick = {},
                onClick = onLeftMemberAction,
            )
        }
    }
}

/**
 * 成员卡片：头像、组长标识、昵称、占比、加入时间与移除按钮。
 */
@Composable
private fun RoomMemberCard(
    member: RoomMemberItemUi,
    showRemove: Boolean,
    showJoinTime: Boolean = true,
    showRatio: Boolean = true,
    clickable: Boolean = false,
    onRemoveClick: () -> Unit,
    onClick: (String) -> Unit = {},
) {
    // clip comes before background so the rounded corners also shape the fill. The optional click
    // modifier comes before padding, so the whole padded card area responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(ColorPalette.primary())
            .then(
                if (clickable) Modifier.debouncedClick { onClick(member.id) } else Modifier
            )
            .padding(
                horizontal = dimensionResource(R.dimen.dp_12),
                vertical = dimensionResource(R.dimen.dp_12),
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Box stacks the host badge over the avatar rather than placing it beside the avatar.
        Box {
            // The placeholder and the error image are the same default head, so a missing or
            // failed avatar looks identical to one that is still loading.
            RoundedImage(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_46))
                    .clip(CircleShape),
                imageUrl = member.avatarUrl,
                placeholderRes = R.drawable.ic_default_head,
                errorRes = R.drawable.ic_default_head,
            )
            if (member.isHost) {
                // The offset moves the badge down past the avatar's bottom edge. Offset does not
                // change the measured size, so the card height is unaffected.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .offset(y = dimensionResource(R.dimen.dp_4))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    ColorPalette.leaderGradientStart(),
                                    ColorPalette.leaderGradientMiddle(),
                                    ColorPalette.leaderGradientEnd(),
                                )
                            )
                        )
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_7),
                            vertical = dimensionResource(R.dimen.dp_1),
                        ),
                ) {
                    Text(
                        text = "组长",
                        color = ColorPalette.textPrimary(),
                        fontSize = 10.sp,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        // The weighted column takes all the width left after the avatar, which keeps the optional
        // remove button at the row's right end.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = member.name,
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                // showRatio and showJoinTime default to true, and no caller here overrides them,
                // so both always show in this screen.
                if (showRatio) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                            .background(ColorPalette.tagBackground())
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_9),
                                vertical = dimensionResource(R.dimen.dp_2),
                            ),
                    ) {
                        // percent is shown exactly as the model provides it, with only a percent
                        // sign appended. No rounding or scaling happens here.
                        Text(
                            text = "${member.percent}%",
                            color = ColorPalette.textPrimary(),
                            fontSize = 10.sp,
                        )
                    }
                }
            }
            // The join line is added only when showJoinTime is set, and the spacer above it
            // belongs to the same condition.
            if (showJoinTime) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                // 加入时间为时间戳时格式化，否则原样显示
                val joinTime = member.joinTimeRaw.toLongOrNull()?.formatTimestamp("yyyy年MM月") ?: ""
                // A numeric joinTimeRaw is formatted as year and month. A non-numeric value such
                // as "abc" fails toLongOrNull, leaves joinTime empty, and is shown unchanged. A
                // number that formats to a blank string also falls back to the raw digits.
                Text(
                    text = "加入时间:" + (if (joinTime.isBlank()) member.joinTimeRaw else joinTime),
                    color = ColorPalette.textSecondary(),
                    fontSize = 12.sp,
                )
            }
        }
        // The remove button only reports the id through onRemoveClick. Whether the confirmation
        // dialog then opens depends on the state the caller supplies.
        if (showRemove) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
                    .background(ColorPalette.tagBackground())
                    .debouncedClick { onRemoveClick() }
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_23),
                        vertical = dimensionResource(R.dimen.dp_5),
                    ),
            ) {
                // The label keeps the same size and weight as the member name, so the button reads
                // at the same level as the name.
                Text(
                    text = "移除",
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * The preview passes sample state and leaves every optional callback at its no-op default, so
 * tapping in the preview changes nothing.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun RoomMemberScreenPreview() {
    RoomMemberScreen(
        state = RoomMemberUiState.sample(),
        onBackClick = {},
    )
}
