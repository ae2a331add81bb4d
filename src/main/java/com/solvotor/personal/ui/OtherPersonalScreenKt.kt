package com.solvotor.personal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.theme.ColorPalette

import com.solvotor.personal.ui.component.getPageCount
import com.solvotor.resource.R

private const val OTHER_PERSONAL_FALLBACK_COLLAPSE_FRACTION = 0.4f
private const val OTHER_PERSONAL_LIST_START_INDEX = 0

@Composable
fun OtherActionButton(
    text: String,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_62))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
        color = ColorPalette.actionButtonBackground()
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
            ) {
                androidx.compose.foundation.Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = text,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_30))
                )
                Text(
                    text = text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    color = ColorPalette.actionButtonText()
                )
            }
        }
    }
}

@Composable
fun OtherPersonalActionButtons(
    onHeadClick: () -> Unit,
    onWalletClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_13)),
    ) {
            OtherActionButton(
                text = "",
                iconRes = R.drawable.ic_head_center,
                onClick = onHeadClick,
                modifier = Modifier.weight(1f)
            )
            OtherActionButton(
                text = "",
                iconRes = R.drawable.ic_wallet,
                onClick = onWalletClick,
                modifier = Modifier.weight(1f)
            )
    }
}
fun formatCompactCount(count: Int): String {
    return when {
        count < 10_000 -> count.toString()
        count < 100_000_000 -> "${(count / 1_000.0).let { value ->
            if (value % 1.0 == 0.0) value.toInt().toString() else "".format(value).trimEnd('0').trimEnd(*charArrayOf())
        }}"
        else -> "${(count / 100_000_000.0).let { value ->
            if (value % 1.0 == 0.0) value.toInt().toString() else "".format(value).trimEnd('0').trimEnd(*charArrayOf())
        }}"
    }
}

// Share of the available height left after the right inset; falls back when the height is not positive.
private fun calcCollapseFraction(maxHeight: Dp, rightInsetState: MutableState<Dp>): Float {
    val remaining = maxHeight - getRightInset(rightInsetState)
    if (maxHeight > 0.dp) {
        return (remaining / maxHeight).coerceIn(0f, 1f)
    }
    return OTHER_PERSONAL_FALLBACK_COLLAPSE_FRACTION
}

// Scroll offset of the list while its first item is visible, otherwise the left inset.
private fun calcHeaderScrollOffset(density: Density, listState: LazyListState, leftInsetState: MutableState<Dp>): Dp {
    return with(density) {
        (if (listState.firstVisibleItemIndex == OTHER_PERSONAL_LIST_START_INDEX) listState.firstVisibleItemScrollOffset.toFloat()
        else getLeftInset(leftInsetState).toPx()).toDp()
    }
}

private fun calcPaddingBelowHeader(maxHeight: Dp, rightInsetState: MutableState<Dp>, headerState: State<Dp>): Dp {
    return (maxHeight - getRightInset(rightInsetState) - headerState.value).coerceAtLeast(0.dp)
}

private fun calcOffsetBelowHeader(leftInsetState: MutableState<Dp>, headerState: State<Dp>): Dp {
    return (getLeftInset(leftInsetState) - headerState.value).coerceAtLeast(0.dp)
}

private fun List<Any>.ignoreListIndex(index: Int) { }
@Composable
fun blockedByMeEmptyState(): BasUiState.EmptyState =
    BasUiState.EmptyState(
        text = "对方已被你拉黑～",
        textColor = ColorPalette.emptyStateText(),
        resIcon = UserRepository.AppIcons.emptyStateIcon()
    )
private val personalTabPageCount: Int
    get() = getPageCount()
private val MutableState<StoryItem2?>.resetSelectedItem: () -> Unit
    get() = { setSelectedWork(this, null) }
private val MutableState<StoryItem2?>.clearSelectedItem: () -> Unit
    get() = { setSelectedWork(this, null) }
private val MutableState<Boolean>.dismissDialog: () -> Unit
    get() = { setFlagSet(this, false) }
private val MutableState<Boolean>.hideDialog: () -> Unit
    get() = { setFlagSet(this, false) }
private val OtherPersonalVM.dispatchFirstEvent: () -> Unit
    get() = { this.onEvent(PersonalUiEvent.OnRefresh) }
private val OtherPersonalVM.dispatchSecondEvent: () -> Unit
    get() = { this.onEvent(PersonalUiEvent.OnReportClick) }

// Sends the block event right away when the black flag is set, otherwise opens the confirmation dialog.
private fun onBlockButtonClick(vm: OtherPersonalVM, uiState: State<OtherPersonalUiState>, dialogState: MutableState<Boolean>) {
    if (getOtherProfile(uiState).personaDate.blackFlag) {
        vm.onEvent(PersonalUiEvent.OnToggleBlock)
    } else {
        setFlagSet(dialogState, true)
    }
}

private fun onConfirmBlock(vm: OtherPersonalVM, dialogState: MutableState<Boolean>) {
    setFlagSet(dialogState, false)
    vm.onEvent(PersonalUiEvent.OnToggleBlock)
}
private val noOpAction: () -> Unit = { }
private val noOpLongCallback: (Long) -> Unit = { }
fun createPreviewItem(workIndex: Long = 2L): StoryItem2 =
    StoryItem2(
        id = 1001L,
        storyName = "",
        cover = "",
        clickCount = "1268",
        userId = workIndex,
        likeCount = 9876L
    )

fun createDefaultUiState(followerCount: Int = 2): OtherPersonalUiState =
    OtherPersonalUiState(
        personaDate = OtherPersonalProfile(
            nickName = "",
            signature = "",
            followCount = 128,
            joinDays = 2456,
            storyCount = 36,
            followerCount = followerCount,
            worksList = listOf(createPreviewItem())
        )
    )
