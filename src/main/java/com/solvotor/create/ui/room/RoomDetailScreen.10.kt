/*
 * Shows a list of roles as a strip of circular avatars, with a detail panel for the one role
 * currently selected. An empty list takes an early branch that draws only a placeholder box.
 * Otherwise the selection is kept as a role id in local remembered state, and it starts on the
 * first role. Tapping an avatar writes that id, and this recomposes the function: the ring moves
 * to the tapped avatar and the panel shows that role's name and description. The caller only
 * supplies the list. No selection is reported back.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.ButtonModifiers
import com.solvotor.ui.widget.RoundedImage

// The role archive sheet: a horizontal strip of role avatars, and below it the name and
// description of the selected role, or a placeholder text when there are no roles.
@Composable
fun RoomDetailRoleArchiveSheetScreen(
    roles: List<RoleArchiveItem>,
    modifier: Modifier = Modifier
) {
    // This check has to run before the remember call, because roles.first() throws on an empty
    // list.
    if (roles.isEmpty()) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                .background(Color(0x664A4A4A)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "暂无",
                color = ColorPalette.hintTextColor(),
                fontSize = 14.sp
            )
        }
        // Returning here skips all the code below, so nothing after this point ever sees an empty
        // list.
        return
    }
    // The state is keyed on roles, so a list that is not equal to the previous one resets the
    // selection. For example, with [A, B] and B picked, passing [C, D] selects C. Passing an equal
    // [A, B] keeps B.
    var selectedRoleId by remember(roles) { mutableStateOf(roles.first().roleId) }
    // This always yields a non-null role. If two roles share an id, the first one with that id is
    // shown.
    val selectedRole = roles.firstOrNull { it.roleId == selectedRoleId } ?: roles.first()
    Column(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(Color(0x664A4A4A))
            .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_10)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because the padding comes after horizontalScroll, it scrolls with the avatars instead of
        // staying fixed at the edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = dimensionResource(R.dimen.dp_10), vertical = dimensionResource(R.dimen.dp_10)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
            verticalAlignment = Alignment.Top
        ) {
            // Selection is compared by roleId, so avatars that share an id are all drawn with the
            // ring together.
            roles.forEach { role ->
                val selected = role.roleId == selectedRoleId
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_48))
                        .clip(CircleShape)
                        .then(
                            if (selected) {
                                // The ring is drawn inside the clipped 48-unit circle. The image
                                // below is inset by the same width so it does not cover the ring.
                                Modifier.border(
                                    dimensionResource(R.dimen.dp_1),
                                    Brush.horizontalGradient(listOf(ColorPalette.gradientStartColor(), ColorPalette.gradientEndColor())),
                                    CircleShape
                                )
                            } else {
                                // An unselected avatar gets an empty modifier, so the chain keeps
                                // the same clip and click handling either way.
                                Modifier
                            }
                        )
                        .ButtonModifiers(
                            onClick = { selectedRoleId = role.roleId }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The image fills the box minus a 1-unit inset that matches the border width,
                    // and it is clipped to a circle again because of that inset.
                    RoundedImage(
                        url = role.head,
                        placeholderRes = R.drawable.ic_default_head,
                        size = dimensionResource(R.dimen.dp_48),
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(dimensionResource(R.dimen.dp_1))
                            .clip(CircleShape)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
        // Here the scroll comes after the padding, so a long description scrolls inside the padded
        // panel instead of stretching it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_14)))
                .background(Color(0x80616161))
                .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_14))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = selectedRole.name,
                color = ColorPalette.primaryTextColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // The description uses the primary text color at 86% alpha to set it apart from the
            // name above it.
            Text(
                text = selectedRole.description,
                color = ColorPalette.primaryTextColor().copy(alpha = 0.86f),
                fontSize = 13.sp,
                lineHeight = 22.sp
            )
        }
    }
}
