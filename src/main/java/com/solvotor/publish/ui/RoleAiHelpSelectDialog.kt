/*
 * Shows a modal confirmation dialog that asks before AI polishing of the filled-in content,
 * listing role fields with checkboxes, and provides the row composable and a preview for it. The
 * dialog holds no state of its own: each row's tick comes from the `checked` flag in `items`, and
 * a tap only reports that option's field through `onItemToggle`. The caller must pass an updated
 * list for a tick to change. Cancel, back press and a tap outside all call `onDismiss` and confirm
 * calls `onConfirm`, but the dialog stays on screen until the caller passes `show = false`.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvotor.publish.viewmodel.RoleModelViewModel
import com.solvotor.resource.R
import com.solvotor.ui.widget.GradientButton
import app.theme.ColorPalette

/**
 * Preview with one checked and one unchecked option so both checkbox icons render; all callbacks
 * are empty, so taps change nothing here.
 */
@Preview(showBackground = true)
@Composable
fun PreviewRoleAiHelpSelectDialog() {

    val options = listOf(
        RoleModelViewModel.AiHelpOption(
            field = RoleModelViewModel.AiHelpField.RoleName,
            title = "角色名字",
            checked = true
        ),
        RoleModelViewModel.AiHelpOption(
            field = RoleModelViewModel.AiHelpField.Presume,
            title = "角色设定",
            checked = false
        )
    )

    RoleAiHelpSelectDialog(
        show = true,
        items = options,
        onDismiss = {},
        onItemToggle = { _ -> },
        onConfirm = {}
    )
}
@Composable
fun RoleAiHelpSelectDialog(
    show: Boolean,
    items: List<RoleModelViewModel.AiHelpOption>,
    onDismiss: () -> Unit,
    onItemToggle: (RoleModelViewModel.AiHelpField) -> Unit,
    onConfirm: () -> Unit
) {
    // Returning before `Dialog` means no window is composed while hidden, and flipping `show` to
    // false removes an open dialog on the next recomposition.
    if (!show) return

    // Turning off `usePlatformDefaultWidth` lets the content span the full window width, so the
    // 48dp horizontal padding below alone sets the card's side margins.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Padding comes before clip and background, so the rounded surface starts 48dp in from
        // each edge and is at least 190dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp)
                .heightIn(min = 190.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(ColorPalette.surfaceColor())
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    enabled = false,
                    onClick = { }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = "提示",
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF313131),
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                )

                Text(
                    text = "确定将对已填写内容进行智能润色并生成新内容？",
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        color = ColorPalette.primaryColor(),
                        textAlign = TextAlign.Start
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp)
                )

                // The 180dp height cap keeps a long option list from stretching the card; past
                // that height the list scrolls inside the dialog.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 180.dp),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_8))
                ) {
                    // Keys are each option's `field.name`, so every field may appear at most once
                    // in `items`, since LazyColumn rejects duplicate keys. Keying by field rather
                    // than index keeps row state attached to the right option if the list is
                    // reordered.
                    items(
                        count = items.size,
                        key = { index -> items[index].field.name },
                        contentType = { null }
                    ) { index ->
                        val option = items[index]
                        // The callback passes the option's field rather than its index, so the
                        // caller looks up which option to flip by field.
                        RoleAiHelpSelectRow(
                            title = option.title,
                            selected = option.checked,
                            onClick = { onItemToggle(option.field) }
                        )
                    }
                }

                // Both buttons carry weight 1f, so they split the width left after the 12dp gap
                // into equal halves.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Clipping before `clickable` keeps the press ripple inside the pill. A 100dp
                    // corner radius exceeds half the 40dp height, so the ends are fully round.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp)
                            .clip(RoundedCornerShape(100.dp))
                            .border(1.dp, ColorPalette.primaryColor(), RoundedCornerShape(100.dp))
                            .clickable(onClick = onDismiss),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                color = ColorPalette.primaryColor(),
                                textAlign = TextAlign.Center
                            )
                        )
                    }

                    // The confirm label uses the surface color, the same color as the card behind
                    // the buttons.
                    GradientButton(
                        text = "确定",
                        onClick = onConfirm,
                        modifier = Modifier.weight(1f),
                        height = 40.dp,
                        cornerRadius = 100.dp,
                        textStyle = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            color = ColorPalette.surfaceColor(),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}

/**
 * Renders one option as a full-width tappable row with a title on the left and a checkbox icon on
 * the right. It holds no selection state; `selected` only chooses the icon.
 */
@Composable
fun RoleAiHelpSelectRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The background is drawn with a 12dp shape before padding, so the 12dp by 14dp inset falls
    // inside the tinted area. `indication = null` means a tap shows no ripple, and only the icon
    // change, driven by the caller, signals it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.itemBackgroundColor(), RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 12.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the title take all width the fixed 16dp icon leaves, keeping the icon
        // pinned to the right edge.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = ColorPalette.textColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )

        // With a null `contentDescription` the icon is skipped by accessibility services, so the
        // checked state is shown only visually.
        Image(
            painter = painterResource(
                id = if (selected) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
            ),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
