/*
 * Shows a screen for picking roles: a top bar with back and add buttons, a list of role cards that
 * can load more inside a rounded panel, and a bottom confirm button. RoleListContent holds the
 * only selection state, a set of role ids. It passes each row a selected flag and a toggle
 * callback, and the bottom action reads the size of the set. Going back, adding, loading more and
 * opening a role are all passed to the caller's callbacks. Confirming reports the loaded roles
 * whose ids are in the set.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.carousel.BasUiState
import app.carousel.renderState
import app.theme.ColorPalette
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.PullToRefresh as pullToRefresh

/**
 * 参与角色列表页面。
 */
@Composable
fun RoleListContent(
    uiState: StoryCreateViewModel.StoryCreateUiState,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onLoadMore: () -> Unit,
    onConfirm: (List<RoleItem>) -> Unit,
    onRoleClick: (RoleItem) -> Unit
) {
    val roles = uiState.roles
    // Selected role ids are held with remember and are not part of uiState, so they last only
    // while this composable stays in the composition. Each change assigns a new Set so that the
    // state change triggers recomposition.
    var selectedIds by remember { mutableStateOf<Set<Int>>(emptySet()) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background())
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RoleListTopBar(onBack = onBack, onAdd = onAdd)

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))

        // weight(1f) gives this panel all the height left after the top bar and spacer, which
        // keeps the bottom action at the foot of the column. Only the top corners are rounded.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(
                    color = ColorPalette.surface(),
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.dp_16),
                        topEnd = dimensionResource(R.dimen.dp_16)
                    )
                )
        ) {
            // The list is passed to renderState as a content lambda along with a full-size
            // modifier, so whether it is drawn follows basUiState.
            uiState.basUiState.renderState({
                // Passes the loaded roles and the request state to the project's pull-to-refresh
                // list. Refresh does nothing here, and load-more goes straight to the caller. The
                // row lambda ignores its second argument.
                pullToRefresh(
                    roles,
                    uiState.requestState,
                    1,
                    false,
                    onRefresh = {},
                    onLoadMore = onLoadMore
                ) { role, _ ->
                    // 无 id 的角色不可选中
                    val roleId = role.id ?: -1
                    // A null id maps to -1, so a row can be selected only if its id is positive.
                    // For example, ids null, 0 and -3 can never be selected, while id 7 shows as
                    // selected once 7 is in the set.
                    val selected = roleId > 0 && selectedIds.contains(roleId)

                    RoleListRow(
                        item = role,
                        selected = selected,
                        onRowClick = {
                            if (roleId > 0) {
                                // Tapping toggles the id. With {7, 9}, tapping role 7 gives {9}
                                // and tapping role 4 gives {4, 7, 9}. Rows without a positive id
                                // ignore the tap.
                                selectedIds =
                                    if (selected) {
                                        selectedIds - roleId
                                    } else {
                                        selectedIds + roleId
                                    }
                            }
                        },
                        onMoreClick = { onRoleClick(role) }
                    )
                }
            }, Modifier.fillMaxSize())
        }

        // The count is the size of the set. The confirm result keeps only the roles in the current
        // list whose id is in the set, in list order. For example, roles with ids [5, null, 3] and
        // selection {3, 5} give [role 5, role 3]. If two loaded roles share an id, both are
        // returned.
        RoleListBottomAction(
            selectedCount = selectedIds.size,
            onClick = {
                onConfirm(roles.filter { it.id != null && selectedIds.contains(it.id) })
            }
        )
    }
}

/**
 * Draws one role card: a checkbox icon, a round avatar, the name and a one-line remark, then an
 * arrow. The whole padded row toggles selection through onRowClick with no ripple. The arrow has
 * its own click handler that calls onMoreClick, so a tap on it opens the role instead of toggling
 * it. A missing image, name or remark falls back to an empty string, and the avatar shows
 * ic_default_head while loading or on error.
 */
@Composable
private fun RoleListRow(
    item: RoleItem,
    selected: Boolean,
    onRowClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    val cardShape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16)
            )
            .debounceClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onRowClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner card takes the row's remaining width via weight(1f) and has a fixed height, so
        // a long remark is cut to one line with an ellipsis instead of growing the card.
        Row(
            modifier = Modifier
                .weight(1f)
                .background(
                    color = ColorPalette.background(),
                    shape = cardShape
                )
                .height(dimensionResource(R.dimen.dp_64))
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_12),
                    vertical = dimensionResource(R.dimen.dp_8)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox icon and its content description both follow selected. The icon has no
            // click handler of its own, so taps on it reach the row's onRowClick.
            Image(
                painter = painterResource(
                    if (selected) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
                ),
                contentDescription = if (selected) "Selected" else "Unselected",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
            )

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))

            Box(modifier = Modifier.size(dimensionResource(R.dimen.dp_48)), contentAlignment = Alignment.Center) {
                RoundedImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape),
                    imageUrl = item.image.orEmpty(),
                    cornerRadius = dimensionResource(R.dimen.dp_24),
                    placeholderRes = R.drawable.ic_default_head,
                    errorRes = R.drawable.ic_default_head,
                    contentScale = ContentScale.Fit,
                    placeholderScale = ContentScale.Fit
                )
            }

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))

            // weight(1f) lets the text column shrink to whatever space is left between the avatar
            // and the arrow.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.name.orEmpty(),
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                Text(
                    text = item.remark.orEmpty(),
                    color = ColorPalette.textSecondary(),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_42)))

            Image(
                painter = painterResource(R.drawable.ic_right_arrow),
                contentDescription = "More",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onMoreClick
                    )
            )
        }
    }
}

/**
 * A fixed-height bar in which the Box centres the title and align pins the back and add icons to
 * the start and end. Both icons use plain clickable with no visual indication and call the
 * caller's callbacks directly.
 */
@Composable
private fun RoleListTopBar(
    onBack: () -> Unit,
    onAdd: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_44))
            .background(ColorPalette.surface())
            .padding(
                horizontal = dimensionResource(R.dimen.dp_10)
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "Back",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(dimensionResource(R.dimen.dp_20))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBack
                )
        )

        Text(
            text = "参与角色",
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )

        Image(
            painter = painterResource(R.drawable.ic_add_role),
            contentDescription = "Add",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(dimensionResource(R.dimen.dp_20))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onAdd
                )
        )
    }
}

/**
 * The button is enabled only when at least one role is selected, and the label then carries the
 * count, so 2 selections show 确定（2）. With none selected it shows 确定 and uses the secondary text
 * colour.
 */
@Composable
private fun RoleListBottomAction(
    selectedCount: Int,
    onClick: () -> Unit
) {
    val enabled = selectedCount > 0
    val text = if (enabled) "确定（$selectedCount）" else "确定"

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.surface())
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_24)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GradientButton(
            text = text,
            enabled = enabled,
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            height = dimensionResource(R.dimen.dp_44),
            cornerRadius = dimensionResource(R.dimen.dp_24),
            textStyle = LocalTextStyle.current.copy(
                fontSize = 16.sp,
                color = if (enabled) ColorPalette.surface() else ColorPalette.textSecondary(),
                fontWeight = FontWeight.Normal
            )
        )
    }
}

/**
 * A preview built with an empty list as the first state argument and the default BasUiState, with
 * every callback doing nothing.
 */
@Preview
@Composable
private fun RoleListPreview() {
    RoleListContent(
        uiState = StoryCreateViewModel.StoryCreateUiState(
            emptyList(),
            basUiState = BasUiState.DefaultBasUiState
        ),
        onBack = {},
        onAdd = {},
        onLoadMore = {},
        onConfirm = {},
        onRoleClick = {}
    )
}
