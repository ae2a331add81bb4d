/*
 * Renders a review-notice screen: a title bar over a card showing one message's title, time, body,
 * optional audit reason and a single action button, plus a bottom-sheet dialog for typing an
 * appeal. ReviewMessageScreen holds two remembered states, dialog visibility and appeal text. The
 * card's appeal click resets and opens them, and the dialog's confirm reads them back. The
 * button's label, enabled flag and click route all come from the detail's actionState, so only the
 * Appeal state reaches the dialog, while the two view-detail states go to onAction.
 */
package com.solvotor.message.ui.system.review

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BaseView
import app.carousel.BasUiState
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import com.solvotor.ui.widget.BottomSheetFixedDialog
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.CommonTitleView
import com.solvotor.ui.widget.VisibilityState
import app.theme.ColorPalette

/**
 * 审核消息页：标题栏 + 消息详情，申诉时弹出底部输入弹窗。
 */
@RequiresApi(13)
@Composable
fun ReviewMessageScreen(
    state: ReviewMessageUiState,
    onBack: () -> Unit = {},
    onAppealSubmit: (ReviewMessageDetailUi, String) -> Unit = { _, _ -> },
    onAction: (ReviewMessageDetailUi) -> Unit = {}
) {
    // Starts hidden, and remember keeps one instance across recompositions, so the card's click
    // and the dialog's callbacks act on the same visibility.
    val dialogState = remember { VisibilityState(false) }
    // The appeal text lives here rather than inside the dialog content, so it outlasts hiding the
    // sheet until the next appeal click clears it.
    val inputState = remember { mutableStateOf("") }

    Column(modifier = Modifier.background(ColorPalette.pageBackground()).fillMaxSize()) {
        CommonTitleView(
            title = "作品审核通知",
            color = ColorPalette.titleText(),
            containerColor = ColorPalette.pageBackground(),
            backIconRes = R.drawable.ic_back_white,
            onClick = onBack
        )
        // BaseView gets basUiState, the content lambda and a modifier in that order; the detail
        // card is only drawn from inside that lambda.
        BaseView(
            state.basUiState,
            {
                val detail = state.detail
                // When detail is null, BaseView's content stays empty even if basUiState is
                // Success.
                if (detail != null) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_16),
                                vertical = dimensionResource(R.dimen.dp_16)
                            )
                    ) {
                        // onAppealClick re-checks actionState == Appeal before opening, so the
                        // dialog opens only for an appealable message.
                        ReviewMessageDetailContent(
                            detail = detail,
                            onAppealClick = {
                                // 打开申诉弹窗前清空上次输入
                                if (detail.actionState == ReviewActionState.Appeal) {
                                    // Cancel and dismiss only hide the sheet, so without this
                                    // reset a reason typed and abandoned earlier would reappear on
                                    // the next open.
                                    inputState.value = ""
                                    dialogState.show()
                                }
                            },
                            onActionClick = { onAction(detail) },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            },
            Modifier.fillMaxSize()
        )
    }

    // 申诉输入弹窗
    BottomSheetFixedDialog(
        state = dialogState,
        title = "申诉",
        cancelText = "取消",
        confirmText = "提交",
        onDismiss = { dialogState.hide() },
        onCancel = { dialogState.hide() },
        onConfirm = {
            val detail = state.detail
            if (detail != null) {
                // Reads state.detail at confirm time, not when the sheet opened, and sends the
                // text as typed, which may be empty; with a null detail nothing is submitted but
                // the sheet still closes.
                onAppealSubmit(detail, inputState.value)
            }
            dialogState.hide()
        },
        sheetBackgroundColor = ColorPalette.dialogBackground()
    ) {
        // The same inputState instance goes to the input, so typing writes straight into the value
        // onConfirm reads.
        ReviewAppealInputContent(inputState)
    }
}

/** 消息详情内容（标题 + 时间 + 正文 + 审核原因 + 操作按钮） */
@Composable
private fun ReviewMessageDetailContent(
    detail: ReviewMessageDetailUi,
    onAppealClick: () -> Unit,
    onActionClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Clip comes before background so the fill follows the 12dp corners; padding last keeps the
    // content inside the coloured area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(ColorPalette.cardBackground())
            .padding(dimensionResource(R.dimen.dp_16))
    ) {
        // The title is held to one line and ellipsized, while time and body below wrap freely.
        Text(
            text = detail.title,
            color = ColorPalette.titleText(),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
        Text(
            text = detail.time,
            color = ColorPalette.secondaryText(),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        Text(
            text = detail.content,
            color = ColorPalette.hintText(),
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
        // A null auditReason skips both the spacer and the reason line, so the gap above the
        // divider stays a single 12dp spacer.
        detail.auditReason?.let { reason ->
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            Text(
                text = "审核原因：$reason",
                color = ColorPalette.bodyText(),
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        CommonLine(1.dp, color = ColorPalette.cardBackground())
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

        // 底部按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // Both view-detail states share one label; this when has no else, so a new
            // ReviewActionState value needs a label here before the file compiles.
            val actionText = when (detail.actionState) {
                ReviewActionState.Appeal -> "申诉"
                ReviewActionState.Appealing -> "申诉中"
                ReviewActionState.ViewDetailEdit -> "查看详情"
                ReviewActionState.ViewDetailDetail -> "查看详情"
                ReviewActionState.Disabled -> "暂不可申诉"
            }
            // Appealing and Disabled are the two states left disabled; for them ReviewActionButton
            // attaches no click handler, so the no-op branch below is not reached through the
            // button.
            val enabled = detail.actionState == ReviewActionState.Appeal ||
                detail.actionState == ReviewActionState.ViewDetailEdit ||
                detail.actionState == ReviewActionState.ViewDetailDetail
            ReviewActionButton(
                text = actionText,
                enabled = enabled,
                onClick = {
                    // 操作点击路由
                    when (detail.actionState) {
                        // ViewDetailEdit and ViewDetailDetail both call onActionClick, which hands
                        // the whole detail, actionState included, to onAction.
                        ReviewActionState.Appeal -> onAppealClick()
                        ReviewActionState.Appealing,
                        ReviewActionState.Disabled -> Unit
                        ReviewActionState.ViewDetailEdit,
                        ReviewActionState.ViewDetailDetail -> onActionClick()
                    }
                }
            )
        }
    }
}

/** 申诉理由输入框（带字数统计） */
@Composable
private fun ReviewAppealInputContent(
    state: MutableState<String>
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        // A fixed 140dp box holds both the text field and the counter; the field fills the box and
        // the counter is overlaid at its bottom-end corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .background(ColorPalette.cardBackground(), RoundedCornerShape(8.dp))
                .padding(12.dp)
        ) {
            // Every edit, typed or pasted, goes through updateAppealInput, so it is truncated
            // before it becomes state.value.
            BasicTextField(
                value = state.value,
                onValueChange = { text -> updateAppealInput(state, text) },
                modifier = Modifier.fillMaxSize(),
                textStyle = TextStyle(
                    color = ColorPalette.bodyText(),
                    fontSize = 14.sp
                ),
                decorationBox = { innerTextField ->
                    if (state.value.isEmpty()) {
                        // The placeholder is drawn only while the value is empty and before
                        // innerTextField, so the cursor sits over it in the same box.
                        Text("请输入申诉理由", color = ColorPalette.hintText(), fontSize = 14.sp)
                    }
                    innerTextField()
                }
            )
            // The counter uses String.length, the same unit take(200) cuts by, so it never goes
            // past 200/200.
            Text(
                text = "${state.value.length}/200",
                modifier = Modifier.align(Alignment.BottomEnd),
                color = ColorPalette.hintText(),
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/** 更新申诉输入（限制最大200字） */
private fun updateAppealInput(
    state: MutableState<String>,
    text: String
) {
    // take keeps the first 200 chars: a 250-char paste leaves 200 and the counter reads 200/200,
    // while shorter text passes unchanged.
    state.value = text.take(200)
}

/** 操作按钮；仅可用时响应点击 */
@Composable
private fun ReviewActionButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The border colour is the same in both states; only the text and fill change with enabled.
    val borderColor = ColorPalette.hintText()
    val textColor = if (enabled) ColorPalette.buttonText() else ColorPalette.disabledText()
    val backgroundColor = if (enabled) ColorPalette.pageBackground() else ColorPalette.disabledBackground()
    // Starts as an empty Modifier, so a disabled button adds nothing to the chain.
    var clickModifier: Modifier = Modifier
    val decorated = Modifier
        .clip(RoundedCornerShape(20.dp))
        .border(1.dp, borderColor, RoundedCornerShape(20.dp))
        .background(backgroundColor)
    if (enabled) {
        clickModifier = clickModifier.debounceClickable(onClick = { onClick() })
    }
    // Clip, border and background shape the pill first, then the click modifier, then padding, so
    // the clickable area covers the padded text inside the border.
    Row(
        modifier = decorated
            .then(clickModifier)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, color = textColor, fontSize = 12.sp)
    }
}

@RequiresApi(13)
@Preview(showBackground = true, backgroundColor = 0xFFF7F7F7)
@Composable
private fun ReviewMessageScreenPreview() {
    // A fixed sample detail with DefaultBasUiState lets the screen render without real data; the
    // dialog stays hidden because its state starts false.
    val state = ReviewMessageUiState(
        ReviewMessageDetailUi(
            "作品审核通知",
            "您的作品《预览示例》未通过审核，请根据审核原因修改后重新提交。本条数据仅用于界面预览。",
            "2024-01-01 12:00",
            "preview_msg",
            "内容不符合社区规范",
            null,
            2L,
            10001L,
            "VIDEO"
        ),
        basUiState = BasUiState.DefaultBasUiState
    )
    ReviewMessageScreen(state = state, onBack = {}, onAppealSubmit = { _, _ -> })
}

/** 申诉弹窗预览 */
@RequiresApi(13)
@Preview(showBackground = true, backgroundColor = 0xFF666666, name = "申诉弹框")
@Composable
private fun ReviewAppealBottomSheetPreview() {
    // Starting VisibilityState at true shows the sheet at once so the input layout can be
    // previewed alone; all its callbacks are no-ops.
    val dialogState = remember { VisibilityState(true) }
    val inputState = remember { mutableStateOf("") }
    BottomSheetFixedDialog(
        state = dialogState,
        title = "申诉",
        cancelText = "取消",
        confirmText = "提交",
        onDismiss = {},
        onCancel = {},
        onConfirm = {}
    ) {
        ReviewAppealInputContent(inputState)
    }
}
