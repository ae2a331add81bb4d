/*
 * Builds the Compose screen that shows an AI-generated story. The screen has a close bar at the
 * top, a card with the story text, and a pinned row of two actions at the bottom. The story text
 * is a fixed literal, drawn once for display and written again for the clipboard copy. The close,
 * outline and one-click actions are not handled here; each is passed straight through to the
 * caller's callbacks, so navigation and regeneration stay with whoever hosts the composable.
 */
@file:JvmName("AIGenerateResultFragmentKt")

package com.solvotor.publish.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientButton

/**
 * Stateless root of the screen. The caller owns all behaviour through the three callbacks, and
 * this function only lays out the screen and does the clipboard copy.
 */
@Composable
@JvmName("renderAIGenerateResultContent")
fun AIGenerateResultContent(
        onCloseClick: () -> Unit,
        onOutlineClick: () -> Unit,
        onOneClickWriteClick: () -> Unit
) {
    // The background comes before statusBarsPadding, so the page color also fills the area behind
    // the status bar while the content starts below it.
    Column(
            modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.pageBackgroundColor())
                    .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        GenerateResultTopBar(onCloseClick = onCloseClick)

        // weight(1f) gives this card all the height left after the top bar and the bottom Row,
        // which keeps the action row pinned to the bottom. The first padding sits outside the
        // background, so a 10dp strip of page color shows above the rounded card. The second
        // padding is inside the card and insets its content by 20dp.
        Column(
                modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen.dp_10))
                        .background(
                                color = ColorPalette.surfaceColor(),
                                shape = RoundedCornerShape(
                                        topStart = dimensionResource(R.dimen.dp_16),
                                        topEnd = dimensionResource(R.dimen.dp_16),
                                        bottomStart = 0.dp,
                                        bottomEnd = 0.dp
                                )
                        )
                        .padding(horizontal = dimensionResource(R.dimen.dp_20), vertical = dimensionResource(R.dimen.dp_20)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
            
            Image(
                    painter = painterResource(id = R.drawable.ic_ai_helper_write),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_78), dimensionResource(R.dimen.dp_32))
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            
            // weight(1f) again takes the card height left after the image and the spacers. That
            // gives the scrolling text a bounded box instead of an unbounded one.
            Box(
                    modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .background(
                                    color = ColorPalette.pageBackgroundColor(),
                                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                            ),
                    contentAlignment = Alignment.TopStart
            ) {
                // LocalContext.current can only be read during composition. It is captured here so
                // the plain click lambda below can reach the clipboard service.
                val context = LocalContext.current
                // fillMaxSize plus verticalScroll makes only the text scroll. The copy icon below
                // is drawn later in the same Box, so it floats on top of the text.
                Column(
                        modifier = Modifier
                                .fillMaxSize()
                                .padding(dimensionResource(R.dimen.dp_16))
                                .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                ) {
                    // This literal must stay identical to the one passed to ClipData below;
                    // otherwise the copy would not match what the user sees.
                    Text(
                            text = "《星渊幻梦》\n" +
                                    "\n" +
                                    "那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                    "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                    "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                    "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                    "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                    "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                    "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁",
                            color = ColorPalette.textColor(),
                            fontSize = 14.sp,
                            lineHeight = 22.sp
                    )
                    // The trailing 24dp lets the last line scroll clear of the icon. The text ends
                    // 16 + 24 = 40dp above the box bottom, while the icon reaches 16 + 20 = 36dp
                    // up.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                }
                
                // align(BottomEnd) pins the icon to the Box corner regardless of scroll position.
                // Padding is applied before size and debouncedClick, so the click is attached to
                // the 20dp icon itself and not to the 16dp margin around it.
                Icon(
                        painter = painterResource(id = R.drawable.ic_home_introduce),
                        contentDescription = "Copy",
                        modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(dimensionResource(R.dimen.dp_16))
                                .size(dimensionResource(R.dimen.dp_20))
                                .debouncedClick(onClick = {
                                    val clipboardManager =
                                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    val clipData = ClipData.newPlainText(
                                        "Story",
                                        "《星渊幻梦》\n" +
                                                "\n" +
                                                "那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                                "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                                "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                                "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                                "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                                "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁\n" +
                                                "在那一片混沌的黑暗中，我忽然一阵惊醒，那是一个四周都是无尽的虚无，只有点点幽光如魑魅般闪烁"
                                    )
                                    clipboardManager.setPrimaryClip(clipData)
                                    ToastUtils.showToast("已复制")
                                }),
                        tint = ColorPalette.iconColor()
                )
            }

            // Bottom gap inside the card, so the text box does not touch the card's lower edge.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
        }

        // Action row sharing the card's surface color. spacedBy puts 16dp between the two buttons,
        // and each button's weight(1f) splits the remaining width evenly.
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.surfaceColor())
                        .padding(horizontal = dimensionResource(R.dimen.dp_20), vertical = dimensionResource(R.dimen.dp_24)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.Top
        ) {
            // The content color and the 1dp border both use borderColor. The label sets its own
            // color, which overrides the content color for the text.
            OutlinedButton(
                    onClick = onOutlineClick,
                    modifier = Modifier
                            .weight(1f)
                            .height(dimensionResource(R.dimen.dp_48)),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24)),
                    colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = ColorPalette.borderColor()
                    ),
                    border = BorderStroke(1.dp, ColorPalette.borderColor())
            ) {
                // The label is hard-coded. Clicking only invokes onOutlineClick; this composable
                // takes no action of its own.
                Text(
                        text = "重试",
                        color = ColorPalette.textColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                )
            }
            
            // Takes the same weight and 48dp height as the outlined button so the two match. The
            // two-color list is handed to GradientButton as its enabled colors.
            GradientButton(
                    text = "一键成文",
                    onClick = onOneClickWriteClick,
                    modifier = Modifier.weight(1f),
                    enabledColors = listOf(Color(0xFFEBEF43), Color(0xFF989F10)),
                    height = dimensionResource(R.dimen.dp_48),
                    cornerRadius = dimensionResource(R.dimen.dp_24),
                    textStyle = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                    )
            )
        }
    }
}

/**
 * Design-time preview with no-op callbacks; clicks in it do nothing beyond the clipboard copy.
 */
@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
@Preview(showBackground = true)
@Composable
private fun AIGenerateResultContentPreview() {
    AIGenerateResultContent(
        onCloseClick = {},
        onOutlineClick = {},
        onOneClickWriteClick = {}
    )
}

/**
 * Fixed 44dp bar with the surface color, holding only the close icon.
 */
@Composable
private fun GenerateResultTopBar(onCloseClick: () -> Unit) {
    // contentAlignment is TopStart, but the icon overrides it with its own align(CenterEnd).
    // Changing this Box's alignment therefore does not move the icon.
    Box(
            modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_44))
                    .background(ColorPalette.surfaceColor()),
            contentAlignment = Alignment.TopStart
    ) {
        // The end padding keeps the icon 16dp from the right edge. debouncedClick wraps
        // onCloseClick in a lambda rather than taking it directly.
        Icon(
                painter = painterResource(id = R.drawable.ic_close_black),
                contentDescription = "Close",
                modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = dimensionResource(R.dimen.dp_16))
                        .size(dimensionResource(R.dimen.dp_20))
                        .debouncedClick(onClick = { onCloseClick() }),
                tint = ColorPalette.iconColor()
        )
    }
}
