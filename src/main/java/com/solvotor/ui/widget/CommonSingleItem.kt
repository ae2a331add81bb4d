/*
 * Draws one fixed-height list row with a title on the left and, on the right, either
 * caller-supplied content or a subtitle, followed by an optional icon and an optional divider
 * below. An outer Column stacks the row and the divider. Inside it, a Box sets the height,
 * background, ripple click and horizontal padding. A Row inside the Box pushes the title and the
 * right-hand group to opposite ends. The only state is the interaction source, which is remembered
 * for the whole composition.
 */
package com.solvotor.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette as AppColors

/**
 * General list item supporting:
 * - title, subtitle (optional) or custom right content
 * - right icon
 * - optional bottom divider
 * - flexible layout with paddings and colors
 * - optional rounded background
 */
@Composable
fun CommonSingleItem(
    title: String,
    onClick: () -> Unit,
    rightContent: @Composable (() -> Unit)? = null,
    subtitle: String? = null,
    showRightIcon: Boolean = true,
    @DrawableRes rightIconRes: Int? = null,

    showDivider: Boolean = false,
    height: Dp = 48.dp,

    // Layout & interaction
    shapeBackground: Color = Color.Transparent,
    shapeCornor: Dp = 0.dp,
    clickable: Boolean = true,
    itemPaddinngHorizontal: Dp = 16.dp,

    // Title style
    titleColor: Color = AppColors.textPrimary(),
    titleTextSize: Int = 14,
    titleTextWeight: FontWeight? = FontWeight.Normal,

    // Subtitle style
    subTitleColor: Color = AppColors.textSecondary(),
    subTitleTextSize: Int = 14,
    subTitleTextWeight: FontWeight? = FontWeight.Normal,

    // Icon size
    iconSize: Dp = 17.dp,

    // Divider
    dividerWidth: Dp = 16.dp,
    dividerColor: Color = AppColors.divider(),
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied to this outer Column, not to the clickable Box. Any padding
    // or size the caller passes therefore wraps both the row and the divider.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Any radius above zero draws the background as a rounded shape; zero gives a plain
        // rectangle. With the default transparent colour, neither case shows anything.
        val background = if (shapeCornor > 0.dp) {
            Modifier.background(color = shapeBackground, shape = RoundedCornerShape(shapeCornor))
        } else {
            Modifier.background(color = shapeBackground)
        }
        // --- Main item container ---
        val interactionSource = remember { MutableInteractionSource() }
        // Modifier order matters here. Background and clickable come before padding, so the
        // colour, the ripple and the tap area cover the full width, while only the content is
        // inset. When clickable is false, enabled is false, so there is no ripple and onClick is
        // never called.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .then(background)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = AppColors.rippleColor()),
                    enabled = clickable,
                    onClick = onClick
                )
                .padding(horizontal = itemPaddinngHorizontal),
            contentAlignment = Alignment.CenterStart
        ) {
            // --- Horizontal layout: left (title), right (content or subtitle + icon) ---
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // --- Left section ---
                Text(
                    text = title,
                    color = titleColor,
                    fontSize = titleTextSize.sp,
                    fontWeight = titleTextWeight
                )

                // SpaceBetween puts the title at the start and the right group at the end. This
                // spacer still keeps at least 5dp between them when the title is long.
                Spacer(modifier = Modifier.width(5.dp))

                // Right section
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // If rightContent is set, it wins and subtitle is ignored even when both are
                    // given. If neither is set, the right group holds at most the icon.
                    if (rightContent != null) {
                        rightContent()
                    } else if (subtitle != null) {
                        Text(
                            text = subtitle,
                            color = subTitleColor,
                            fontSize = subTitleTextSize.sp,
                            fontWeight = subTitleTextWeight
                        )
                    }

                    // Right icon (if enabled)
                    if (showRightIcon && rightIconRes != null) {
                        // The icon needs both the flag and a resource. Because rightIconRes
                        // defaults to null, the default showRightIcon of true shows nothing unless
                        // a resource is passed. A null contentDescription leaves the icon out of
                        // accessibility output.
                        Image(
                            painter = painterResource(id = rightIconRes),
                            contentDescription = null,
                            modifier = Modifier.size(iconSize)
                        )
                    }
                }

            }
        }

        // The divider sits below the Box, outside its fixed height, background and tap area. The
        // item's total height is therefore the given height plus whatever CommonLine takes up.
        if (showDivider) {
            CommonLine(
                1.dp,
                0.dp,
                dividerWidth,
                0.dp,
                dividerColor)
        }
    }
}
