/*
 * Shows one of two drawables to act as a checkbox and reports the flipped value when tapped. It
 * holds no state of its own, so the caller must pass the new checked value back for the image to
 * change.
 */
package com.solvotor.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solvotor.resource.R

@Composable
fun GradientCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
    @DrawableRes checkedIconRes: Int = R.drawable.ic_checkbox_selected,
    @DrawableRes uncheckedIconRes: Int = R.drawable.ic_checkbox_unselected,
) {

    // The whole size box is clickable and sends the opposite of the current value. For example,
    // checked=true calls onCheckedChange(false).
    Box(
        modifier = modifier
            .size(size)
            .clickable { onCheckedChange(!checked) }
    ) {
        // The image is given the same size as the box so it fills the tap area. It has a null
        // contentDescription, so it carries no accessibility label.
        Image(
            painter = painterResource(
                if (checked) {
                    checkedIconRes
                } else {
                    uncheckedIconRes
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(size)
        )
    }
}
