/*
 * Adapts a RoomTaskInfoVo to the generic TaskItemCard by deriving each text and state argument
 * from extension functions on the item.
 */
package com.solvotor.create.ui.task

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.create.ui.inspiration.describeTaskCard
import com.solvotor.create.ui.inspiration.getDescriptionOrDefault
import com.solvotor.create.ui.inspiration.getTitleOrDefault
import com.solvotor.create.ui.inspiration.resolveActionType
import com.solvotor.create.ui.inspiration.resolveDisplayStatus

@Composable
fun RoomTaskItemCard(
    item: RoomTaskInfoVo,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onTertiaryClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Arguments are positional, so their order must match TaskItemCard's parameters; callbacks
    // default to no-ops and pass through unchanged.
    TaskItemCard(
        item.getTitleOrDefault(),
        item.getDescriptionOrDefault(),
        item.describeTaskCard(),
        item.resolveDisplayStatus(),
        item.resolveActionType(),
        onPrimaryClick,
        onSecondaryClick,
        onTertiaryClick,
        modifier
    )
}
