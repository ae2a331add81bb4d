/*
 * Draws the reading screen's bottom comment bar in one of two modes, chosen by canReply. In reply
 * mode it shows a cancel action, a send button and a text field that takes focus and raises the
 * keyboard. Otherwise it shows a grey pill that calls onJoin when unlocked is true and
 * onUnlockDone when it is not. The parent owns the text through text and onTextChange, while the
 * field keeps a local TextFieldValue so the cursor and selection survive recomposition. A
 * LaunchedEffect keyed on text copies outside changes back into that local value.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

const val maxInputLines = 10

@Composable
fun ReadingCommentInputBar(
    text: String,
    onTextChange: (String) -> Unit,
    canReply: Boolean,
    discussion: DiscussionRespVO? = null,
    unlocked: Boolean = true,
    onJoin: () -> Unit,
    onUnlockDone: () -> Unit = {},
    onCancel: () -> Unit,
    onSend: () -> Unit
) {
    // One remembered requester is attached to the field below and asked for focus in the reply
    // branch's effect; effects run after composition, so the modifier is attached by the time
    // requestFocus is called.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The remember has no key, so text seeds this value only on first composition; later outside
    // changes arrive only through the effect below.
    var fieldValue by remember { mutableStateOf(TextFieldValue(text)) }
    // 外部文本变化时同步输入框，光标移到末尾
    LaunchedEffect(text) {
        // The guard skips echoes of the user's own typing, which come back unchanged through
        // onTextChange and would otherwise reset the selection; a real outside change, such as the
        // parent setting text to "", replaces the value with the cursor at TextRange(0).
        if (text != fieldValue.text) {
            fieldValue = TextFieldValue(text, TextRange(text.length))
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF333333))
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Leaving this branch disposes its LaunchedEffect(Unit), so focus and the keyboard request
        // run again each time canReply turns true; keyboardController can be null, hence the safe
        // call.
        if (canReply) {
            // 回复框获得焦点并弹起键盘
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
                keyboardController?.show()
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = ColorPalette.surfaceColor(),
                        shape = RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_10),
                            topEnd = dimensionResource(R.dimen.dp_10),
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_12)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // isBlank treats whitespace-only input as empty, so "  " dims the cancel text and
                // the send button; it reads the hoisted text, so it is only current if the parent
                // feeds onTextChange back into text.
                val isEmpty = text.isBlank()
                // 取消为文字按钮，发送按钮背景 #8C86F4
                val cancelTextColor = if (isEmpty) ColorPalette.mutedTextColor() else ColorPalette.accentColor()
                // Each clickable gets its own remembered source, and both pass indication = null,
                // so neither shows a press ripple.
                val cancelInteractionSource = remember { MutableInteractionSource() }
                val sendInteractionSource = remember { MutableInteractionSource() }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "取消",
                        color = cancelTextColor,
                        fontSize = 14.sp,
                        modifier = Modifier.debouncedClick(interactionSource = cancelInteractionSource, indication = null) { onCancel() }
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // 发送按钮背景 #8C86F4，内容为空时 0.5 透明度
                    val sendBg = Color(0xFF8C86F4).copy(alpha = if (isEmpty) 0.5f else 1f)
                    Box(
                        modifier = Modifier
                            .height(28.dp)
                            .background(
                                sendBg,
                                RoundedCornerShape(dimensionResource(R.dimen.dp_20))
                            )
                            .debouncedClick(interactionSource = sendInteractionSource, indication = null) {
                                // The button stays clickable when dimmed, so this check is what
                                // keeps blank text from reaching onSend; the alpha change is only
                                // visual.
                                if (text.isNotBlank()) onSend()
                            }
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_20)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "发送",
                            color = ColorPalette.accentColor(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

                // The input area has a fixed dp_84 height, so the field's height does not change
                // the size of the bar.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_84))
                        .background(
                            Color.White.copy(alpha = 0.2f),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_10))
                        )
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            top = dimensionResource(R.dimen.dp_10),
                            end = dimensionResource(R.dimen.dp_16),
                            bottom = dimensionResource(R.dimen.dp_4)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // onValueChange stores the full value locally first, keeping the cursor, and
                    // only then hands the plain string to the parent; the placeholder tests
                    // fieldValue.text.isEmpty rather than isBlank, so typing a single space hides
                    // the hint while send stays dimmed.
                    BasicTextField(
                        value = fieldValue,
                        onValueChange = {
                            fieldValue = it
                            onTextChange(it.text)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        textStyle = TextStyle(color = ColorPalette.accentColor(), fontSize = 14.sp),
                        cursorBrush = SolidColor(ColorPalette.accentColor()),
                        decorationBox = { inner ->
                            if (fieldValue.text.isEmpty()) {
                                // With a discussion the hint names its userNickname, and orEmpty
                                // turns a null nickname into the bare prefix; with no discussion
                                // the generic prompt is shown.
                                val hint = discussion?.let { "回复：@${it.userNickname.orEmpty()}" } ?: "请输入对话..."
                                Text(text = hint, color = ColorPalette.mutedTextColor(), fontSize = 14.sp)
                            }
                            inner()
                        }
                    )
                }
            }
        } else {
            // 参与讨论：灰底 #696969 + 图标 + 文字
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_10)
                    )
                    .background(
                        color = Color(0xFF696969),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .debouncedClick(onClick = { if (unlocked) onJoin() else onUnlockDone() })
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_20),
                        vertical = dimensionResource(R.dimen.dp_14)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The outer box applies padding before its background and again after its click,
                // so the grey pill sits inset from the bar edges and the tap area covers the whole
                // pill; the click sends the user to onJoin or onUnlockDone according to unlocked.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // contentDescription is null, so accessibility services read only the text
                    // beside the icon.
                    Icon(
                        painter = painterResource(R.drawable.ic_quick_edit),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
                        tint = ColorPalette.mutedTextColor()
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    // Icon and label share the muted colour, so the pill reads as an invite rather
                    // than a live input.
                    Text(
                        text = "参与讨论",
                        color = ColorPalette.mutedTextColor(),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}
