/*
 * Two stateless popups for the room chat screen. The first is a dark task menu with a pointer
 * arrow and two actions. The second is a white card that lists reference roles and chapters. Each
 * takes caller callbacks: the menu passes them directly to its items, and the card routes taps
 * through dispatch helpers along with the tapped item. The only remembered state is the card's
 * scroll position. Neither popup places itself, so the caller positions it and supplies the
 * anchor's pixel offset for the arrow.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonLine

@Composable
fun RoomDetailTaskMenuPopup(
    arrowEndPx: Int,
    onOver: () -> Unit,
    onPub: () -> Unit,
) {
    // Density conversion keeps the arrow aligned to the anchor on any screen; at density 2.0, an
    // arrowEndPx of 100 becomes 50.dp.
    val arrowEndDp = LocalDensity.current.run { arrowEndPx.toDp() }
    // A Box lets the arrow Canvas and the menu column overlap; the Column is declared later, so it
    // draws on top where they meet.
    Box(Modifier) {
        // 顶部小三角，水平位置对准锚点
        Canvas(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(
                    x = arrowEndDp - dimensionResource(R.dimen.dp_7),
                    y = dimensionResource(R.dimen.dp_m_7),
                )
                .size(dimensionResource(R.dimen.dp_14), dimensionResource(R.dimen.dp_8)),
        ) {
            // The Canvas's DrawScope receiver is passed explicitly to drawTriangle.
            drawTriangle(this)
        }
        // Clip comes before background so the translucent fill follows the rounded corners;
        // reversing the order would paint square corners.
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_100))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                .background(Color(0xE65F6475))
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_0),
                    vertical = dimensionResource(R.dimen.dp_10),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both entries forward the caller's callbacks unchanged, with a spacer, divider and
            // spacer between them.
            RoomDetailTaskMenuItem(
                title = "结束任务",
                iconRes = R.drawable.ic_over_small_white,
                onClick = onOver,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            // The divider uses the palette divider color reduced to 22% alpha to stay faint on the
            // dark fill.
            CommonLine(
                height = dimensionResource(R.dimen.dp_1),
                color = ColorPalette.dividerColor().copy(alpha = 0.22f),
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            RoomDetailTaskMenuItem(
                title = "发布任务",
                iconRes = R.drawable.ic_pub_small_white,
                onClick = onPub,
            )
        }
    }
}

@Composable
fun MainChatReferencePopupCard(
    roles: List<ReferenceRoleItem>,
    actions: List<ReferenceChapterItem>,
    onEvent: (RoomSelection) -> Unit,
) {
    // Remembering the scroll state keeps the scroll position across recompositions when the lists
    // change.
    val scrollState = rememberScrollState()
    // These two flags together choose what renders: roles, a separator, chapters, or the empty
    // placeholder.
    val rolesEmpty = roles.isEmpty()
    val actionsEmpty = actions.isEmpty()
    Column(
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_190))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(Color.White)
            .padding(
                horizontal = dimensionResource(R.dimen.dp_14),
                vertical = dimensionResource(R.dimen.dp_12),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The inner column has a fixed height and scrolls, so the card stays the same size whether
        // it holds one item or many.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_162))
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (!rolesEmpty) {
                roles.forEachIndexed { index, ai ->
                    val name = ai.name
                    // Only a role whose name is exactly "旁白" gets the narration icon; every other
                    // role gets the generic head icon.
                    val icon = if (ai.name == "旁白") R.drawable.ic_narration else R.drawable.ic_context_head
                    // The click lambda captures this specific role item and hands it with onEvent
                    // to dispatchDetailEvent.
                    RoleItemRow(name, icon, onClick = { dispatchDetailEvent(onEvent, ai) })
                    // Spacers go only between rows, never after the last one; three roles give two
                    // spacers.
                    if (index != roles.lastIndex) {
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                    }
                }
            }
            // The separator block appears only when both sections have items, so a lone section
            // has no stray divider.
            if (!rolesEmpty && !actionsEmpty) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Color(0xFFECECEC)),
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
            }
            if (!actionsEmpty) {
                actions.forEachIndexed { index, ai ->
                    val caption = ai.title
                    // Chapter rows report through dispatchActionEvent into the same onEvent sink
                    // the roles use.
                    MainChatReferenceChapterItemRow(caption, onClick = { dispatchActionEvent(onEvent, ai) })
                    if (index != actions.lastIndex) {
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                    }
                }
            }
            // The placeholder appears only when both lists are empty, and it sits inside the
            // fixed-height scroll column.
            if (rolesEmpty && actionsEmpty) {
                Text(
                    text = "暂无可引用内容",
                    color = Color(0xFF999999),
                    fontSize = 13.sp,
                )
            }
        }
    }
}
