package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R

/**
 * Two modes. When isReplying is true, it shows an editor with cancel and send buttons. Otherwise
 * it shows a single pill that routes the tap to login or participate depending on loggedIn. The
 * text is hoisted, so the field only changes if the caller feeds onTextChange back into text.
 */
@Composable
fun BottomBar(
    text: String,
    onTextChange: (String) -> Unit,
    isReplying: Boolean,
    replyTarget: DiscussionRespVO? = null,
    loggedIn: Boolean = true,
    onLoginClick: () -> Unit,
    onParticipateClick: () -> Unit = {},
    onCancelClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    // background comes before navigationBarsPadding and imePadding, so the dark fill extends under
    // the navigation bar and the keyboard while the content is lifted above them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF0D0D0D))
            .navigationBarsPadding()
            .imePadding(),
    ) {
        if (isReplying) {
            // The label row appears only when there is a target. Replying with a null target still
            // shows the editor, with the generic placeholder.
            if (replyTarget != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_16),
                            vertical = dimensionResource(R.dimen.dp_4),
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // replying to: "回复 昵称"
                    Text(
                        text = "回复 ",
                        color = ColorPalette.textSecondary(),
                        fontSize = 12.sp,
                    )
                    // A null nickname renders as empty, leaving just the "回复 " prefix visible.
                    Text(
                        text = replyTarget.userNickname ?: "",
                        color = Color(0xFF4A90E2),
                        fontSize = 12.sp,
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        ColorPalette.panelBackground(),
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_10),
                            topEnd = dimensionResource(R.dimen.dp_10)
                        ),
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_12)
                    ),
            ) {
                // Top row: 取消 (left) + 发送 (right)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "取消",
                        color = ColorPalette.textPrimary(),
                        fontSize = 14.sp,
                        modifier = Modifier.clickable(onClick = onCancelClick),
                    )
                    // The weighted spacer takes all the leftover width, pinning cancel to the left
                    // and send to the right.
                    Spacer(modifier = Modifier.weight(1f))
                    // The tap is swallowed while text is empty or only whitespace, so
                    // onSubmitClick never sees blank input. The button still looks enabled.
                    // Because clickable sits before the inner padding, the padded area is tappable
                    // too.
                    Box(
                        modifier = Modifier
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        ColorPalette.gradientStart(),
                                        ColorPalette.gradientEnd()
                                    ),
                                ),
                                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_6)),
                            )
                            .clickable(onClick = {
                                if (text.isNotBlank()) onSubmitClick()
                            })
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_20),
                                vertical = dimensionResource(R.dimen.dp_7)
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "发送",
                            color = ColorPalette.textPrimary(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                // Input field
                Box(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_335))
                        .height(dimensionResource(R.dimen.dp_64))
                        .align(Alignment.CenterHorizontally)
                        .background(
                            Color.White.copy(alpha = 0.2f),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
                        )
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_16),
                            vertical = dimensionResource(R.dimen.dp_4)
                        ),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The right padding of dp_28 keeps the typed text from reaching the box's
                    // right edge.
                    BasicTextField(
                        value = text,
                        onValueChange = {
                            onTextChange(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = dimensionResource(R.dimen.dp_28)),
                        textStyle = TextStyle(color = ColorPalette.textPrimary(), fontSize = 14.sp),
                        cursorBrush = SolidColor(ColorPalette.textPrimary()),
                        decorationBox = { inner ->
                            if (text.isEmpty()) {
                                // The placeholder is shown only while text is empty. A single
                                // space hides it. A null nickname yields "回复：@" with nothing after
                                // it.
                                val placeholder = if (replyTarget != null) {
                                    "回复：@${replyTarget.userNickname ?: ""}"
                                } else {
                                    "请输入对话..."
                                }
                                Text(
                                    text = placeholder,
                                    color = ColorPalette.textSecondary(),
                                    fontSize = 14.sp
                                )
                            }
                            inner()
                        },
                    )
                }
            }
        } else {
            // The first padding sits outside the background, giving a 16 by 10 margin around the
            // rounded pill. Clickable comes after the background and before the inner padding, so
            // the whole visible pill, padding included, takes taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_10)
                    )
                    .background(
                        Color(0xFF1E1E1E),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .clickable(onClick = {
                        if (!loggedIn) {
                            // A logged-out tap only triggers login. onParticipateClick is not
                            // called in that case.
                            onLoginClick()
                        } else {
                            // onParticipateClick defaults to a no-op, so callers that omit it get
                            // a pill that does nothing once logged in.
                            onParticipateClick()
                        }
                    })
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_20),
                        vertical = dimensionResource(R.dimen.dp_14)
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(R.drawable.ic_quick_edit),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
                        tint = ColorPalette.textSecondary(),
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(text = "参与讨论", color = ColorPalette.textSecondary(), fontSize = 14.sp)
                }
            }
        }
    }
}
