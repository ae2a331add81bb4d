/*
 * Renders a comment composer: a row with a cancel label and a send pill, above a fixed-height text
 * area, all driven by a caller-owned text string. The caller holds the canonical text and receives
 * every edit through onTextChange. The composable keeps its own TextFieldValue so the cursor and
 * selection survive recomposition, and it resyncs that value when the caller's text changes from
 * outside. On first composition it requests focus for the field and asks the keyboard to show.
 * Send reaches onSend only for non-blank text, and edits longer than 300 characters are cut to 300
 * with a toast.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

/**
 * 评论输入栏。
 *
 * - 容器:surface 颜色 + padding dp_16 dp_12
 * - 第一行:取消(textSecondary) … 发送(primary 胶囊)
 * - 第二行:inputBackground 输入框,高 dp_84 圆角 dp_10,内有 placeholder + cursor
 */
@Composable
fun MediaWorkCommentInputBar(
    text: String,
    onTextChange: (String) -> Unit,
    replyTarget: MediaWorkCommentVO?,
    onCancel: () -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The requester is attached to the BasicTextField below, so requestFocus is called from an
    // effect that runs after composition, when that attachment exists.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The field holds selection and composition state that a plain String cannot carry; it is
    // seeded once from text and is not rebuilt just because text changes.
    var fieldValue by remember { mutableStateOf(TextFieldValue(text = text)) }
    // Derived from the caller's text rather than fieldValue, so whitespace-only input such as "  "
    // counts as unsendable and the pill uses its outlined style.
    val sendable = text.isNotBlank()

    // Runs whenever the caller's text changes. Echoes of the field's own edits already match
    // fieldValue.text and are skipped, so the user's cursor is kept. A differing value, such as
    // the caller clearing text to "" after a send, replaces the field state with the cursor at the
    // end, e.g. "hi" gives selection 2.
    LaunchedEffect(text) {
        if (text != fieldValue.text) {
            fieldValue = TextFieldValue(text = text, selection = TextRange(text.length))
        }
    }

    // 进入时请求焦点并弹出键盘
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        // The controller may be null, in which case only focus is requested.
        keyboardController?.show()
    }

    // liftForImeKeyboard comes first in the chain, so it applies to the whole bar including its
    // background and padding.
    Column(
        modifier = modifier
            .liftForImeKeyboard()
            .fillMaxWidth()
            .background(ColorPalette.surface())
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_12),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 第一行:取消 / spacer / 发送
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "取消",
                modifier = Modifier.debouncedClick(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { onCancel() },
                color = ColorPalette.textSecondary(),
                fontSize = 14.sp,
            )
            // The weighted spacer absorbs all leftover width, pushing the send pill to the far end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Sendable draws a filled primary pill; otherwise a surface-colored pill with a 1dp
            // border, both using the same dp_20 corner radius.
            val pillModifier = if (sendable) {
                Modifier.background(ColorPalette.primary(), RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
            } else {
                Modifier
                    .background(
                        color = ColorPalette.surface(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
                    )
                    .border(
                        width = 1.dp,
                        color = ColorPalette.border(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
                    )
            }
            // The click modifier sits before the horizontal padding, so the tap area covers the
            // whole pill including that padding.
            Box(
                modifier = Modifier
                    .height(28.dp)
                    .then(pillModifier)
                    .debouncedClick(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // The pill stays tappable when unsendable; a blank tap shows a toast
                        // instead, so onSend is only called while text is non-blank.
                        if (text.isBlank()) {
                            ToastUtils.toast.show("请输入内容")
                        } else {
                            onSend()
                        }
                    }
                    .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                contentAlignment = Alignment.Center,
            ) {
                // The label color follows sendable: surface color on the primary fill, and a
                // disabled color on the outlined pill.
                Text(
                    text = "发送",
                    color = if (sendable) ColorPalette.surface() else ColorPalette.onSurfaceDisabled(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

        // 第二行:输入框
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_84))
                .background(
                    ColorPalette.inputBackground(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
                )
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(R.dimen.dp_10),
                    end = dimensionResource(R.dimen.dp_16),
                    bottom = dimensionResource(R.dimen.dp_12),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Each accepted edit updates both local state and the caller through onTextChange,
            // keeping them equal so the resync effect above finds nothing to replace.
            BasicTextField(
                value = fieldValue,
                // 最多 300 字,超出部分截断并提示
                onValueChange = { newValue ->
                    if (newValue.text.length <= 300) {
                        fieldValue = newValue
                        onTextChange(newValue.text)
                    } else {
                        // Example: pasting so the result is 310 characters keeps the first 300 and
                        // puts the cursor at 300, the end, discarding whatever selection the edit
                        // produced.
                        val truncated = newValue.text.take(300)
                        fieldValue = TextFieldValue(text = truncated, selection = TextRange(300))
                        onTextChange(truncated)
                        // The toast fires on every over-limit edit, so each extra keystroke at the
                        // limit shows it again.
                        ToastUtils.toast.show("评论最多300字")
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                ),
                cursorBrush = SolidColor(ColorPalette.textPrimary()),
                decorationBox = { inner ->
                    if (fieldValue.text.isEmpty()) {
                        // 占位符:回复时显示 @昵称
                        val placeholder = if (replyTarget != null) {
                            "回复：@${replyTarget.userNickname ?: ""}"
                        } else {
                            "抒发一下你的观点"
                        }
                        // Shown only while the field's own text is empty. With a reply target
                        // whose nickname is null, the placeholder keeps the reply prefix with an
                        // empty name.
                        Text(
                            text = placeholder,
                            color = ColorPalette.textSecondary(),
                            fontSize = 14.sp,
                        )
                    }
                    inner()
                },
            )
        }
    }
}

@Preview(showBackground = true, widthDp = 375)
@Composable
fun MediaWorkCommentInputBarPreview() {
    // Empty text and no reply target, so the preview shows the general placeholder and the
    // outlined, unsendable pill.
    MediaWorkCommentInputBar(
        text = "",
        onTextChange = {},
        replyTarget = null,
        onCancel = {},
        onSend = {},
    )
}
