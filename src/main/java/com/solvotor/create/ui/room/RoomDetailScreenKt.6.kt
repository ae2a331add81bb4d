/*
 * Shows a full-screen dialog with a bottom sheet that lists promotion records, or an empty-state
 * placeholder when the list has no entries. Each record in the caller's list becomes one
 * PromotionItem row in a LazyColumn, and the text-select and heat callbacks are handed to every
 * row unchanged. Tapping the dimmed backdrop calls onDismiss, taps inside the sheet are absorbed,
 * and the gradient button at the bottom calls onHelpClick.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R
import app.theme.ColorPalette

/**
 * Only onHelpClick and onDismiss must be supplied by callers, because onTextSelect and onHeatClick
 * have defaults.
 */
@Composable
fun HeatPopupDialog(
    list: List<RoomPromotionRecordRespVO>,
    onTextSelect: (String) -> Unit = { ignoreText2(it) },
    onHeatClick: () -> Unit = { noOp2() },
    onHelpClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // With usePlatformDefaultWidth set to false, the dialog window can span the full screen width.
    // This lets the backdrop cover the whole display and the sheet match the screen width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The backdrop fills the dialog, so a tap anywhere outside the sheet dismisses it. Setting
        // indication to null suppresses the ripple, and BottomCenter anchors the sheet to the
        // bottom edge.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.appColors.dialogBackground())
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onDismiss() },
            contentAlignment = Alignment.BottomCenter) {
            // The sheet's height follows its width as width / 0.6465517, so a 360dp-wide screen
            // gives about 557dp. The empty clickable consumes taps inside the sheet so they never
            // reach the backdrop's dismiss handler.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.6465517f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { },
                contentAlignment = Alignment.TopStart
            ) {

                // matchParentSize sizes the artwork to the sheet without taking part in its
                // measurement. The 20dp top padding leaves a strip above the artwork uncovered,
                // and FillBounds stretches the drawable to whatever aspect the sheet ends up with.
                Image(
                    painterResource(R.drawable.heat_popup_bg),
                    contentDescription = null,
                    modifier = Modifier
                        .matchParentSize()
                        .padding(top = dimensionResource(R.dimen.dp_20)),
                    contentScale = ContentScale.FillBounds,
                )

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Together with the header image's own 35dp top padding, this places the
                    // header 70dp below the sheet's top edge.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_35)))

                    Image(
                        painterResource(R.drawable.heating_header) ,
                        "加热详情",
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.dp_20),top = dimensionResource(R.dimen.dp_35))
                            .height(dimensionResource(R.dimen.dp_22)),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_30)))
                    // Exactly one of the two branches is composed, and both use weight(1f).
                    // Whichever one is shown takes the height left over after the header, spacers
                    // and button, so the button stays in the same place with or without data.
                    if (list.isEmpty()){
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.weight(1f).fillMaxWidth()) {
                            Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painterResource(R.drawable.ic_empty),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(dimensionResource(R.dimen.dp_160))
                                        .height(dimensionResource(R.dimen.dp_114)),
                                    contentScale = ContentScale.Fit,
                                )
                                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                                Text(
                                    text = "暂无数据",
                                    color = Color(0xFF9A9AA0),
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }else{
                        // contentPadding is applied inside the scrollable area, so it scrolls with
                        // the rows instead of clipping them. spacedBy adds 10dp between
                        // consecutive rows.
                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            contentPadding = PaddingValues(
                                start = dimensionResource(R.dimen.dp_16),
                                top = dimensionResource(R.dimen.dp_4),
                                end = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_12)
                            ),
                            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10))
                        ) {
                            itemsIndexed(list) { index, item ->
                                val noTopRadius = index == 0 || (index > 0)
                                val noBottomRadius = index == list.size - 1 || (index < list.size - 1)

                                // The row text joins name and promotionName with full-width
                                // parentheses, so name "A" and promotionName "B" give "A（B）". The
                                // count is shown on its own prefixed line.
                                PromotionItem(
                                    content = "${item.name}（${item.promotionName}）",
                                    countText = "数量：${item.promotionCount}",
                                    noTopRadius = noTopRadius,
                                    noBottomRadius = noBottomRadius,
                                    onTextSelect = onTextSelect,
                                    onHeatClick = onHeatClick
                                )
                            }
                        }
                    }

                    // This fixed gap separates the end of the list or placeholder from the button.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_30)))


                    // 底部按钮（助力加热）
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen.dp_16))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_25)))
                            .background(
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        Color(0xFFFF7950),
                                        Color(0xFFFF4A50)
                                    )
                                )
                            )
                            .clickable { onHelpClick() }
                            .padding(vertical = dimensionResource(R.dimen.dp_14))
                    ) {
                        // The enclosing Box applies clip before background so the gradient follows
                        // the 25dp rounded corners. It applies clickable before the vertical
                        // padding so the whole padded pill is tappable.
                        Text(
                            text = "我要助力加热",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    // This keeps the button 20dp above the bottom edge of the sheet.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                }
            }
        }
    }
}
