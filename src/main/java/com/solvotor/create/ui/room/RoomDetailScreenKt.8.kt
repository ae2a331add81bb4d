/*
 * Supplies a preview of the role archive sheet and small private helpers for that sheet. One
 * helper selects the first archive and, in a launched coroutine, returns the pager to page zero.
 * Others close the sheet, discard or run callbacks, and pick one promotion record by type.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import app.theme.ColorPalette
import com.solvotor.create.ui.room.RoomDetailUiState
import com.solvotor.resource.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Preview(backgroundColor = 0xFF222222, showBackground = true)
@Composable
fun RoomDetailRoleArchiveSheetScreenPreview() {
    // The preview takes its archive list from the sample state, so it needs no live view model.
    val viewModel = RoomDetailUiState.getState()
    val list = viewModel.listRoleArchives()
    Box(
        modifier = Modifier
            .background(ColorPalette.cardBlackDeep())
            .padding(dimensionResource(R.dimen.dp_12)),
    ) {
        RoomDetailRoleArchiveSheetScreen(list = list)
    }
}

private fun selectFirstAndScrollPager(
    onSelect: (RoleArchiveItem) -> Unit,
    list: List<RoleArchiveItem>,
    scope: CoroutineScope,
    pagerState: PagerState,
) {
    // The list must not be empty: index zero on an empty list throws before any scrolling starts.
    onSelect(list[0])
    // The selection is applied at once, while the pager scroll runs later as a coroutine because
    // scrollToPage suspends.
    scope.launch { scrollPagerFirst(pagerState) }
}

/**
 * Closing only writes false into the shared sheet state, so any composable that reads that state
 * hides the sheet.
 */
private fun closeArchiveSheet(showRoleSheet: MutableState<Boolean>) = setPopupShown(showRoleSheet, false)

/**
 * The issue text is accepted so the signature fits a String callback, and then it is discarded.
 */
private fun ignoreStringAction(@Suppress("UNUSED_PARAMETER") issueText: String) = Unit

private fun invokeAction(action: () -> Unit) = action()

/**
 * Only records whose type equals the requested type pass this filter, so other types never reach
 * the ranking.
 */
private fun hasRecordType(
    recordType: Int,
    record: com.solvotor.common.model.vo.RoomPromotionRecordRespVO,
): Boolean = record.recordType == recordType

// Picks the record of the given type that ranks highest, comparing field by field with missing values lowest.
private fun findLatestPromotionRecord(
    records: List<com.solvotor.common.model.vo.RoomPromotionRecordRespVO>,
    recordType: Int,
): com.solvotor.common.model.vo.RoomPromotionRecordRespVO? = records
    .asSequence()
    .filter { hasRecordType(recordType, it) }
    .maxWithOrNull(
        compareBy<com.solvotor.common.model.vo.RoomPromotionRecordRespVO>(
            { promotionRecordValue(it) },
            { it.endTimeHotSeconds ?: Long.MIN_VALUE },
            { it.endTime ?: Long.MIN_VALUE },
            { it.startTime ?: Long.MIN_VALUE },
            { it.payTime ?: Long.MIN_VALUE },
            { it.createTime ?: Long.MIN_VALUE },
            { it.id ?: Long.MIN_VALUE },
        )
    )

/**
 * scrollToPage jumps straight to the first page without animating.
 */
private suspend fun scrollPagerFirst(pagerState: PagerState) = pagerState.scrollToPage(0)
