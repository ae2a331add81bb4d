/*
 * Renders a reference picker card that lists roles and then chapters inside a fixed-height
 * scrolling area, plus a preview of the co-create members sheet on the page background. The card
 * keeps no selection state of its own. The caller passes in the selected item and gets a new
 * MentionableItem through onSelect when a row is tapped, so a highlight only changes once the
 * caller passes that choice back in. One scroll state drives both the scrolling column and the
 * drawn scrollbar.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import app.theme.ColorPalette

@Preview(showBackground = true, backgroundColor = 0xFF222222)
@Composable
fun RoomDetailCoCreateMembersSheetScreenPreview() {
    // Only the member list comes from the preview UI state. The callbacks do nothing and the list
    // state is fixed to Refresh.Idle, so the preview shows a static sheet.
    val members = RoomDetailUiState.preview().coCreateMembers
    Box(
        modifier = Modifier
            .background(ColorPalette.pageBackground())
            .padding(dimensionResource(R.dimen.dp_12))
    ) {
        RoomDetailCoCreateMembersSheet(
            members = members,
            onSearchChange = {},
            listState = ListState.Refresh.Idle,
            onDismiss = {},
            onConfirm = {}
        )
    }
}

@Composable
fun RoomDetailReferencePopupCard(
    roles: List<ReferenceRoleItem>,
    chapters: List<ReferenceChapterItem>,
    selected: MentionableItem? = null,
    onSelect: (MentionableItem) -> Unit
) {
    // The state is created here so that verticalScroll on the inner column and
    // drawVerticalScrollbar on the enclosing box read the same scroll position.
    val scrollState = rememberScrollState()
    val rolesEmpty = roles.isEmpty()
    val chaptersEmpty = chapters.isEmpty()

    Column(
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_190))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(Color.White)
            .padding(
                horizontal = dimensionResource(R.dimen.dp_14),
                vertical = dimensionResource(R.dimen.dp_12)
            )
    ) {
        // The box has a fixed height, so a list taller than the box scrolls inside it instead of
        // making the card taller.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_162))
                .drawVerticalScrollbar(scrollState)
        ) {
            // Roles first, then chapters, with a divider when both are present
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = dimensionResource(R.dimen.dp_12))
                    .verticalScroll(scrollState)
            ) {
                if (!rolesEmpty) {
                    roles.forEachIndexed { index, role ->
                        val roleSelection = selected as? MentionableItem.Role
                        // The safe cast gives null when the selection is a Chapter or null. A role
                        // is therefore highlighted only when a Role with the same id is selected,
                        // and a chapter with a matching id never highlights a role.
                        val isSelected = roleSelection != null && roleSelection.id == role.id
                        ReferenceRoleItemRow(
                            title = role.name,
                            imageUrl = role.imageUrl,
                            selected = isSelected,
                            onClick = { onSelect(MentionableItem.Role(role.id)) }
                        )
                        // Gaps go only between rows. Three roles get two spacers, and a single
                        // role gets none.
                        if (index != roles.lastIndex) {
                            Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
                        }
                    }
                }

                // This adds a gap, a one-unit grey line and another gap, and it appears only when
                // each list has at least one entry.
                if (!rolesEmpty && !chaptersEmpty) {
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_1))
                            .background(Color(0xFFECECEC))
                    )
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
                }

                if (!chaptersEmpty) {
                    chapters.forEachIndexed { index, chapter ->
                        val chapterSelection = selected as? MentionableItem.Chapter
                        // This matches the same way as for roles, but only against a Chapter
                        // selection.
                        val isSelected = chapterSelection != null && chapterSelection.id == chapter.id
                        ReferenceChapterItemRow(
                            title = chapter.title,
                            selected = isSelected,
                            onClick = { onSelect(MentionableItem.Chapter(chapter.id)) }
                        )
                        if (index != chapters.lastIndex) {
                            Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
                        }
                    }
                }

                // The placeholder appears only when both lists are empty. The fixed-height box
                // stays, so the text sits at the top of an otherwise blank area.
                if (rolesEmpty && chaptersEmpty) {
                    Text(
                        text = "暂无可引用内容",
                        color = ColorPalette.placeholderText(),
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}
