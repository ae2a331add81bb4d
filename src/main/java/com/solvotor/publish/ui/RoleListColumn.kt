/*
 * Renders a scrollable, shadowed card that lists story roles, one row per role with an icon and a
 * single-line name. Tapping a row passes that role's id to onSelect and then writes false into the
 * caller-owned pickerVisible state. The roles and callback are fixed at construction, and
 * pickerVisible is the only state written back.
 */
package com.solvotor.publish.ui

import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import app.theme.ColorPalette

class RoleListColumn(
	private val roles: List<StoryRoleCreateVO>,
	private val onSelect: (Int) -> Unit,
	private val pickerVisible: MutableState<Boolean>,
) {
	@Composable
	fun RoleListContent() {
		// Width is fixed and height is capped at the same dimension; past that cap the column
		// scrolls vertically instead of growing.
		Column(
			modifier = Modifier
				.width(dimensionResource(R.dimen.dp_120))
				.heightIn(max = dimensionResource(R.dimen.dp_120))
				.shadow(
					elevation = dimensionResource(R.dimen.dp_4),
					shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
				)
				.background(
					color = ColorPalette.cardBackground(),
					shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
				)
				.verticalScroll(rememberScrollState()),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// Rows follow list order, and an empty list yields an empty card.
			roles.forEach { vo ->
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.debouncedClickable {
							selectRole(onSelect, vo, pickerVisible)
						}
						.padding(
							horizontal = dimensionResource(R.dimen.dp_12),
							vertical = dimensionResource(R.dimen.dp_8),
						),
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.CenterVertically,
				) {
					val iconSize = Modifier.size(dimensionResource(R.dimen.dp_16))
					// Role id 0 gets the aside icon; any other id, including null, gets the
					// default header icon.
					if (vo.roleId == 0) {
						Image(painterResource(R.drawable.ic_aside), null, iconSize)
					} else {
						Image(painterResource(R.drawable.ic_prologue_default_header), null, iconSize)
					}
					Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
					// A null name shows as blank text, and long names are cut to one line with an
					// ellipsis.
					Text(
						text = vo.name ?: "",
						color = ColorPalette.primaryText(),
						fontSize = 14.sp,
						maxLines = 1,
						overflow = TextOverflow.Ellipsis,
					)
				}
			}
		}
	}

	private companion object {
		/**
		 * Reports the selection before clearing visibility, so the callback runs while
		 * pickerVisible is still true.
		 */
		fun selectRole(
			onSelect: (Int) -> Unit,
			vo: StoryRoleCreateVO,
			pickerVisible: MutableState<Boolean>,
		) {
			// A null roleId is reported as 0, the same id that marks the aside row.
			onSelect(vo.roleId ?: 0)
			pickerVisible.value = false
		}
	}
}
