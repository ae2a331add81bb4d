/*
 * Draws the full-screen popup shown after a scan. `ScanResultPopup` draws nothing for the idle
 * state. For other states it lays a dimmed overlay that absorbs taps and then picks a dialog by
 * the state's type. `AgentCardDialog` and `ErrorCardDialog` share one shape: a fixed-size card
 * built over a background image, with a slogan image, and below it a round close button that calls
 * `onDismiss`. The agent card shows the avatar, nickname and agent name, plus a bind button that
 * calls `onConfirmBind` only while the agent is not yet bound. The error card shows the given
 * message in large centred text.
 */
package com.solvotor.personal.ui.scan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage

/**
 * Previews the unbound agent card on a black background by passing a sample state to the public
 * entry point, so it shows the overlay as well as the card.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
fun ScanResultPopupAgentCardPreview() {
    // `isBindAgent` is false here, so the bind button renders with the purple-to-cyan gradient and
    // can be tapped.
    val state = ScanState.AgentCard(
        info = ScanAgentCardInfo(
            nickName = "陆青",
            avatar = "",
            agentName = "灵感探索者",
            agentCode = "AGENT001",
            isBindAgent = false
        )
    )
    ScanResultPopup(state = state, onDismiss = {}, onConfirmBind = {})
}

@Preview(backgroundColor = 0xFF000000, showBackground = true, name = "错误")
@Composable
fun ScanResultPopupErrorPreview() {
    // The message is the only input to the error card; it becomes the bold centred headline.
    val state = ScanState.ErrorCard(message = "二维码已失效")
    ScanResultPopup(state = state, onDismiss = {}, onConfirmBind = {})
}

/**
 * Stacks the card and the close button in a column. The card uses `BoxWithConstraints` so that the
 * text row and the slogan can be placed at fractions of the card's height rather than at fixed
 * distances.
 */
@Composable
fun AgentCardDialog(
    info: ScanAgentCardInfo,
    onDismiss: () -> Unit,
    onConfirmBind: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // `maxHeight` below is the height this box actually gets: the dimension resource, or less
        // if the parent's constraints are tighter. For example, a 400dp card puts the info row
        // 126dp down (0.315 × 400) and the slogan 290.4dp down (0.726 × 400).
        BoxWithConstraints(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_326))
                .height(dimensionResource(R.dimen.dp_413)),
            contentAlignment = Alignment.TopStart
        ) {
            // `offset` moves the background's drawing to the right without changing its layout
            // size. The info row below is shifted by the same amount so it stays lined up with the
            // artwork.
            Image(
                painter = painterResource(id = R.drawable.bg_scan_result_dialog),
                contentDescription = "扫码结果弹窗",
                modifier = Modifier
                    .fillMaxSize()
                    .offset(x = dimensionResource(R.dimen.dp_14)),
                contentScale = ContentScale.FillBounds
            )

            // Padding comes before width in the chain, so the row's own content width is `dp_250`
            // and the padding is added around it. Because the box aligns content TopStart, the
            // row's top padding alone sets its vertical position.
            Row(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.dp_44),
                        top = maxHeight * 0.315f,
                        end = dimensionResource(R.dimen.dp_24)
                    )
                    .offset(x = dimensionResource(R.dimen.dp_14))
                    .width(dimensionResource(R.dimen.dp_250)),
                verticalAlignment = Alignment.Top
            ) {
                // The avatar is pushed down by `dp_15` with `offset`, which moves only what is
                // drawn, so the text column beside it keeps its place. `clip(CircleShape)` makes
                // the visible shape round no matter what `cornerRadius` gives.
                RoundedImage(
                    imageUrl = info.avatar,
                    placeholderRes = R.drawable.ic_default_head,
                    errorRes = R.drawable.ic_default_head,
                    cornerRadius = dimensionResource(R.dimen.dp_24),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_48))
                        .offset(y = dimensionResource(R.dimen.dp_15))
                        .clip(CircleShape)
                )

                Spacer(Modifier.width(dimensionResource(R.dimen.dp_10)))

                // Capping the column's width makes long text ellipsize inside the card instead of
                // running past it. The nickname is limited to one line and the agent name to two.
                Column(
                    modifier = Modifier.widthIn(max = dimensionResource(R.dimen.dp_182)),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = "名字", color = ColorPalette.k2(), fontSize = 12.sp)
                    Text(
                        text = info.nickName,
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))
                    Text(text = "身份信息", color = ColorPalette.k2(), fontSize = 12.sp)
                    Text(
                        text = info.agentName,
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // `align` centres the slogan horizontally. Padding applied before the height adds the
            // 72.6%-of-height gap above the image, so the image's top edge lands at that fraction
            // of the card.
            Image(
                painter = painterResource(id = R.drawable.img_scan_result_slogan),
                contentDescription = "扫码标语",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = maxHeight * 0.726f)
                    .width(dimensionResource(R.dimen.dp_215))
                    .height(dimensionResource(R.dimen.dp_18)),
                contentScale = ContentScale.FillBounds
            )

            // In the bound state both gradient stops are the same grey, giving a flat fill while
            // keeping one `Brush` type for `background` in both branches.
            val bindBrush = if (info.isBindAgent) {
                Brush.horizontalGradient(listOf(Color(0xFFBBBBBB), Color(0xFFBBBBBB)))
            } else {
                Brush.horizontalGradient(listOf(Color(0xFFA650EF), Color(0xFF73D8F5)))
            }

            // `remember` keeps the same interaction source across recompositions. Together with
            // `indication = null`, taps on the button show no ripple.
            val bindInteractionSource = remember { MutableInteractionSource() }
            // Sits at the bottom centre, raised by `dp_20`. `enabled` follows `!isBindAgent`, so
            // once the agent is bound, taps are ignored and `onConfirmBind` is not called; the
            // label switches to match.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = dimensionResource(R.dimen.dp_20))
                    .width(dimensionResource(R.dimen.dp_250))
                    .height(dimensionResource(R.dimen.dp_40))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
                    .background(bindBrush)
                    .clickable(
                        interactionSource = bindInteractionSource,
                        indication = null,
                        enabled = !info.isBindAgent,
                        onClick = onConfirmBind
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (info.isBindAgent) "已绑定" else "确认绑定",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // The close button sits outside the card, under it and centred by the column's alignment.
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_28)))

        // This is the only control on the agent card that calls `onDismiss`.
        val closeInteractionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_40))
                .clip(CircleShape)
                .clickable(
                    interactionSource = closeInteractionSource,
                    indication = null,
                    onClick = onDismiss
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_scan_close),
                contentDescription = "关闭",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_40)),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Follows the same card-then-close-button column as the agent card, but uses a plain `Box` with
 * fixed paddings, because nothing here is placed by a fraction of the height.
 */
@Composable
fun ErrorCardDialog(
    message: String,
    onDismiss: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The whole box is shifted right by `dp_14`. The inner column shifts back by the same
        // amount, so the text stays centred where it would be without the shift while the
        // background art is drawn offset.
        Box(
            modifier = Modifier
                .offset(x = dimensionResource(R.dimen.dp_14))
                .width(dimensionResource(R.dimen.dp_326))
                .height(dimensionResource(R.dimen.dp_413)),
            contentAlignment = Alignment.TopCenter
        ) {
            // `width` and `height` here are still bounded by the box's constraints, since they are
            // not required sizes. The image therefore cannot grow past the box's width or height,
            // and `FillBounds` stretches it to whatever size it gets.
            Image(
                painter = painterResource(id = R.drawable.bg_scan_result_dialog_error),
                contentDescription = "扫码结果弹窗",
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_320))
                    .height(dimensionResource(R.dimen.dp_445)),
                contentScale = ContentScale.FillBounds
            )

            // `fillMaxSize` gives the column a bounded height, which the weighted spacer below
            // needs. The top padding places the message under the header part of the artwork.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .offset(x = -dimensionResource(R.dimen.dp_14))
                    .padding(
                        start = dimensionResource(R.dimen.dp_14),
                        top = dimensionResource(R.dimen.dp_120),
                        end = dimensionResource(R.dimen.dp_14),
                        bottom = dimensionResource(R.dimen.dp_20)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // `fillMaxWidth` together with `TextAlign.Center` keeps a message that wraps onto
                // several lines centred.
                Text(
                    text = message,
                    color = Color(0xFF111111),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
                Text(
                    text = "有问题可联系客服",
                    color = Color(0xFF888888),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(Modifier.height(dimensionResource(R.dimen.dp_18)))

                Image(
                    painter = painterResource(id = R.drawable.icon_heartbreak_cry),
                    contentDescription = "哭脸表情",
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_84)),
                    contentScale = ContentScale.Fit
                )

                // The weight takes up all vertical space left over, which pins the slogan to the
                // bottom of the column, just above the `dp_20` bottom padding.
                Spacer(Modifier.weight(1f))

                Image(
                    painter = painterResource(id = R.drawable.img_scan_result_slogan),
                    contentDescription = "扫码标语",
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_215))
                        .height(dimensionResource(R.dimen.dp_18)),
                    contentScale = ContentScale.Fit
                )
            }
        }

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_28)))

        // This close button is the same as the agent card's; it is the only way this dialog calls
        // `onDismiss`.
        val closeInteractionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_40))
                .clip(CircleShape)
                .clickable(
                    interactionSource = closeInteractionSource,
                    indication = null,
                    onClick = onDismiss
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_scan_close),
                contentDescription = "关闭",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_40)),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Entry point that callers use, and the one the previews use. It sizes itself with the caller's
 * modifier and fills it.
 */
@Composable
fun ScanResultPopup(
    state: ScanState,
    onDismiss: () -> Unit,
    onConfirmBind: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning before the outer `Box` means the idle state draws neither the overlay nor a
    // dialog.
    if (state is ScanState.IdleState) return

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Dimmed overlay that swallows taps so they don't reach the content behind it
        val overlayInteractionSource = remember { MutableInteractionSource() }
        // The empty `onClick` means a tap outside the card does not close the popup; only the
        // close button calls `onDismiss`. The overlay is declared first, so the dialog draws on
        // top of it and receives its own taps.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.65f))
                .clickable(
                    interactionSource = overlayInteractionSource,
                    indication = null,
                    onClick = {}
                )
        )

        // Any other non-idle state falls to `else` and shows only the dimmed overlay, with no way
        // to dismiss it.
        when (state) {
            is ScanState.AgentCard -> AgentCardDialog(
                info = state.info,
                onDismiss = onDismiss,
                onConfirmBind = onConfirmBind,
            )

            is ScanState.ErrorCard -> ErrorCardDialog(
                message = state.message,
                onDismiss = onDismiss,
            )

            else -> {}
        }
    }
}

/**
 * Previews the bound state: the grey button is disabled and labelled as already bound.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true, name = "已绑定")
@Composable
fun ScanResultPopupAgentCardBoundPreview() {
    val state = ScanState.AgentCard(
        info = ScanAgentCardInfo(
            nickName = "陆青",
            avatar = "",
            agentName = "灵感探索者",
            agentCode = "AGENT001",
            isBindAgent = true
        )
    )
    ScanResultPopup(state = state, onDismiss = {}, onConfirmBind = {})
}
