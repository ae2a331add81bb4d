/*
 * Renders a bottom-sheet list of co-creation members and adds a few small helpers for the room
 * detail screen. The caller owns the member list and the ListState, and gets refresh, load-more
 * and member-click events back through callbacks. Each member row shows an avatar, a nickname and
 * a role badge. The badge text and colors are chosen from the member's isHostValue flag. The
 * remaining functions are thin wrappers over visibility, toggle-state and text-limit helpers, plus
 * a centered label-and-value stat cell.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.QKImageView
import com.solvotor.ui.widget.pullToRefresh

/**
 * Stateless with respect to paging: it never changes members or listState itself, and only
 * forwards head refresh and load-more requests to the caller.
 */
@Composable
fun RoomDetailCoCreateMembersSheetScreen(
    members: List<CoCreateMemberItem>,
    onMemberClick: (String) -> Unit,
    listState: ListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = ColorPalette
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(
                Color(0x664A4A4A)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Each item is a card with an outer padding applied before clip, background and clickable,
        // so the gap between cards stays outside the rounded background and outside the click
        // area. The inner padding then insets the content. Tapping a card passes that member's
        // memberIdValue to onMemberClick.
        members.pullToRefresh(
            listState,
            1,
            true,
            onHeadRefresh = onRefresh,
            onLoadMore = onLoadMore
        ) { member, _ ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_10),
                        vertical = dimensionResource(R.dimen.dp_4)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                    .background(colors.cardBackground())
                    .clickable { onMemberClick(member.memberIdValue) }
                    .padding(dimensionResource(R.dimen.dp_10), dimensionResource(R.dimen.dp_8)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The same default head drawable covers the placeholder, error and empty-url
                // cases, so a missing avatar always falls back to one image.
                QKImageView.RoundedImage(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_28))
                        .clip(shape = CircleShape),
                    url = member.avatarUrlValue,
                    placeHolder = R.drawable.ic_default_head,
                    imageSize = dimensionResource(R.dimen.dp_28),
                    contentScale = ContentScale.Crop,
                    colorFilter = null,
                    errorImage = R.drawable.ic_default_head,
                    emptyImage = R.drawable.ic_default_head
                )
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(
                    text = member.nicknameValue,
                    color = colors.textPrimary(),
                    fontSize = 13.sp
                )
                // A weighted spacer takes all leftover width, pushing the role badge to the row's
                // right edge however long the nickname is.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.weight(1f))
                // The host flag picks one of two fixed labels here. The same flag also picks the
                // badge colors and text color below, so the three choices always stay in step.
                val roleText = if (member.isHostValue) {
                    "主持人"
                } else {
                    "共创者"
                }
                // Both color stops get the same value, so the badge uses one color per role. The
                // onClick is empty, so the badge only displays the role and never reacts to taps.
                GradientButton(
                    modifier = Modifier.width(dimensionResource(R.dimen.dp_56)),
                    colorList = if (member.isHostValue) {
                        listOf(colors.accent(), colors.accent())
                    } else {
                        listOf(colors.tagBackground(), colors.tagBackground())
                    },
                    text = roleText,
                    height = dimensionResource(R.dimen.dp_20),
                    cornerRadius = dimensionResource(R.dimen.dp_10),
                    textStyle = TextStyle(
                        color = if (member.isHostValue) {
                            colors.onAccent()
                        } else {
                            colors.textPrimary()
                        },
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    ),
                    onClick = {}
                )
            }
        }
        // The empty-state text is drawn on top of the list only when there are no members and a
        // refresh is not in progress. This keeps it from showing while the first load is still
        // running.
        if (members.isEmpty() && listState != ListState.RefreshState.Refreshing) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "暂无",
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Record visibility is fully delegated to isPromotionActive, with no extra checks.
 */
fun isRecordVisible(vo: RoomPromotionRecordRespVO): Boolean {
    return isPromotionActive(vo)
}

/**
 * The state is set to false before the action runs, so the sheet is already marked closed by the
 * time the action executes. If the action throws, the sheet still stays closed.
 */
fun dismissSheetAndRun(action: () -> Unit, state: MutableState<Boolean>) {
    setToggleState(state, false)
    action()
}

/**
 * A no-op that returns Unit and can be passed wherever an empty callback is needed.
 */
fun emptyCallback() = Unit

fun emptyAction() = Unit

/**
 * The receiver is passed as the current value, and other is passed as the incoming value. Both go
 * to limitTextFieldValue together with maxLength, and its result is returned unchanged.
 */
fun TextFieldValue.applyTextFieldValueChange(other: TextFieldValue, maxLength: Int) = limitTextFieldValue(this, other, maxLength)

/**
 * Stacks a bold, larger label above a smaller secondary-colored value, both centered horizontally,
 * with a small fixed gap between them.
 */
@Composable
fun ExpandStatItem(label: String, value: String) {
    val colors = ColorPalette
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = label,
            color = colors.textPrimary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_2)))
        Text(
            text = value,
            color = colors.textSecondary(),
            fontSize = 10.sp
        )
    }
}
