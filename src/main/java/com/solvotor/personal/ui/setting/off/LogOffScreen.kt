/*
 * Renders the account log-off page as a stateless Compose screen: a title bar, a dark warning card
 * with four numbered ConsequenceItem rows, a confirm button, an agreement checkbox with a tappable
 * agreement link, and a confirmation dialog drawn over the page. All state comes in through
 * LogOffUiState, and every user action leaves through a callback. The caller therefore owns agreed
 * and showConfirmDialog, and the checkbox, button and dialog change only when it passes a new
 * state. LogOffScreenPreview renders the page with agreed set to false and no-op callbacks.
 */
package com.solvotor.personal.ui.setting.off

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.ComposeRichTextSpanSpec
import com.solvotor.ui.ext.RichText
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.GradientCheckbox as Checkbox
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.GradientButton

/**
 * The defaults let callers and previews omit any handler. A missing handler makes that control do
 * nothing rather than fail.
 */
@RequiresApi(13)
@Composable
fun LogOffScreen(
    state: LogOffUiState,
    onBackClick: () -> Unit = {},
    onAgreeChange: (Boolean) -> Unit = {},
    onConfirmLogOffClick: () -> Unit = {},
    onDialogDismiss: () -> Unit = {},
    onDialogConfirm: () -> Unit = {},
    onAgreementClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    val density = LocalDensity.current
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }


    // The Box stacks its children in declaration order. CenterDialog is declared after the Column,
    // so whatever it draws sits above the page content.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Back navigation is left to the caller through onBackClick; this screen keeps no
            // navigation state of its own.
            CommonTitle(
                "账户资料",
                backIconRes = R.drawable.ic_back_white,
                onClick = onBackClick
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))
            // weight(1f) gives this column all the height left after the title bar and the 24dp
            // spacer. The bottom-pinning spacer further down depends on that bounded height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = dimensionResource(id = R.dimen.dp_20)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The card uses spacedBy(dp_16), so every direct child (icon, heading,
                // description, list) is separated by the same gap without extra spacers.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color(0xFF111111),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_12))
                        )
                        .padding(dimensionResource(id = R.dimen.dp_24)),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_16)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The corner radius of 30dp is half of the 60dp size, so the rounded rectangle
                    // becomes a full circle behind the "!" glyph.
                    Box(
                        modifier = Modifier
                            .size(60.dp)
                            .background(
                                color = Color(0xFFFF0000),
                                shape = RoundedCornerShape(30.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "!",
                            color = ColorPalette.warningColor,
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // 重要提醒标题
                    Text(
                        text = "重要提醒",
                        color = ColorPalette.warningColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // 描述文字
                    Text(
                        text = "注销前请认真阅读以下重要提醒。账户注销后, 您将无法再使用该账号,包括但不限于:",
                        color = ColorPalette.warningColor.copy(alpha = 0.9f),
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )

                    // 注销后果列表
                    Column(
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_12)),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each index is passed as a string and ConsequenceItem appends the
                        // separator itself. Renumbering means editing these literals; nothing is
                        // computed from the list position.
                        ConsequenceItem(
                            "1",
                            "无法登录、使用该账号,并自动解绑该账号下的所有登录方式;"
                        )
                        ConsequenceItem("2", "移除该账号下的实名认证信息且无法恢复;")
                        ConsequenceItem("3", "账号中所有的资产及权益将被清除;")
                        ConsequenceItem(
                            "4",
                            "请确保所以交易已完结且无纠纷,账户删除后,历史交易可能产生的资金退回权益将视为自动放弃"
                        )
                    }
                }
                // The weighted spacer takes whatever height the card leaves unused, which pushes
                // the button and checkbox row toward the bottom. If the card is tall enough to
                // fill the column, the spacer gets no height and the fixed 16dp spacer below still
                // keeps a gap.
                Spacer(modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))

                // enabled follows state.agreed, so the button only accepts taps after the caller
                // has stored a checked agreement. With agreed false, onConfirmLogOffClick cannot
                // fire from here.
                GradientButton(
                    text = "确认注销",
                    onClick = onConfirmLogOffClick,
                    enabled = state.agreed,
                    modifier = Modifier.fillMaxWidth(),
                    height = 48.dp
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The checkbox shows state.agreed and only reports the new value through
                    // onAgreeChange. If the caller ignores that callback, the box stays as it was.
                    Checkbox(checked = state.agreed, onCheckedChange = onAgreeChange, size = 16.dp)

                    Spacer(modifier = Modifier.width(8.dp))

                    // Only the span's substring gets linkColor and onAgreementClick. The rest of
                    // fullText uses the bodyTextColor style passed below.
                    RichText(
                        fullText = "我已阅读并同意《用户注销协议》", spans = listOf(
                            ComposeRichTextSpanSpec(
                                text = "《用户注销协议》",
                                color = ColorPalette.linkColor,
                                onClick = onAgreementClick
                            )
                        ),
                        style = TextStyle(
                            color = ColorPalette.bodyTextColor,
                            fontSize = 14.sp
                        )
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_40)))
            }
        }


        // Visibility comes entirely from state.showConfirmDialog, and nothing in this file sets
        // it. Dismissing the dialog and tapping cancel both call onDialogDismiss, so the caller
        // handles the two the same way. Only the confirm action reaches onDialogConfirm.
        CenterDialog(
            visible = state.showConfirmDialog,
            onDismiss = onDialogDismiss,
            title = "确认注销",
            message = "注销后账号数据将无法恢复，是否继续？",
            showCancel = true,
            confirmText = "确认注销",
            cancelText = "取消",
            onConfirm = onDialogConfirm,
            onCancel = onDialogDismiss
        )
    }
}

/**
 * Draws one numbered line of the warning list, with the index and the content as separate texts.
 */
@Composable
fun ConsequenceItem(
    index: String,
    content: String,
    color: Color = ColorPalette.itemTextColor
) {
    // Alignment.Top keeps the index level with the first line of the content when the content
    // wraps onto several lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The index keeps its natural width and gets the "、" separator appended. For example, "1"
        // is shown as "1、".
        Text(
            text = "$index、",
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // weight(1f) gives the content all the width left after the index, so long text wraps
        // under itself rather than under the number.
        Text(
            text = content,
            color = color,
            fontSize = 14.sp,
            modifier = Modifier.weight(1f),
            lineHeight = 20.sp
        )
    }
}

@RequiresApi(13)
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun LogOffScreenPreview() {
    // With agreed false, the preview shows the confirm button disabled and the checkbox unchecked.
    val state = LogOffUiState(agreed = false)

    // The state is fixed and the callbacks do nothing, so tapping the checkbox in an interactive
    // preview leaves it unchanged.
    LogOffScreen(
        state = state,
        onBackClick = {},
        onAgreeChange = {},
        onConfirmLogOffClick = {},
        onDialogDismiss = {},
        onDialogConfirm = {},
        onAgreementClick = {}
    )
}
