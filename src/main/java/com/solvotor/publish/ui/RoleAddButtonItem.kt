/*
 * Shows a round add icon, sized by a dimension resource, inside a lazy list item and calls the
 * supplied callback on tap with no press feedback.
 */
package com.solvotor.publish.ui

import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.resource.R

/**
 * Holds only the tap callback that the icon forwards.
 */
class RoleAddButtonItem(
	private val onClick: () -> Unit,
) {
	@Composable
	fun LazyItemScope.AddRoleItem() {
		val ringSize = dimensionResource(R.dimen.dp_48)
		// Remembered so recomposition keeps one interaction source; together with indication =
		// null, taps draw no ripple.
		val noIndication = remember { MutableInteractionSource() }
		Image(
			modifier = Modifier
				.size(ringSize)
				.clickable(
					interactionSource = noIndication,
					indication = null,
					onClick = onClick,
				),
			painter = painterResource(R.drawable.ic_role_add_circle),
			contentDescription = null,
		)
	}
}
