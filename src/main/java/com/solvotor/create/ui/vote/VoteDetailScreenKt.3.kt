/*
 * Holds small Compose helpers for the vote detail screen, built around a delete-comment
 * confirmation dialog whose buttons only call lambdas supplied by the caller. The other functions
 * are one-line pass-throughs that hand their arguments unchanged to setDiscussion, unboxFlag,
 * VoteEmojiItem or CommentSectionHeaderPreview, or do nothing and return Unit. None of them keeps
 * state: the caller owns the MutableState and decides whether the dialog is shown, so after either
 * callback the caller has to stop composing the dialog itself. The JvmName annotation sets the JVM
 * class that holds these top-level functions to VoteDetailScreenKt.
 */
@file:JvmName("VoteDetailScreenKt")

package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.ColorPalette
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import kotlin.text.isBlank

/**
 * Composes CommentSectionHeaderPreview directly, with no arguments.
 */
@Composable
fun previewScreen() = CommentSectionHeaderPreview()

/**
 * Does nothing and returns Unit.
 */
fun noOpAction2() = Unit

/**
 * Hands the state and the new value to setDiscussion in the same order.
 */
fun updateDiscussionState(state: MutableState<DiscussionRespVO>, vo: DiscussionRespVO) = setDiscussion(state, vo)

fun noOpCallback() = Unit

// Confirmation dialog shown before a comment is deleted.
@Composable
fun DeleteConfirmDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // Dismissing the dialog with back or an outside tap calls onCancel, so it acts like the Cancel
    // button. Turning off the platform default width lets the Box below set the width.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The card fills the width minus dp_32 on each side and is centered in the dialog window.
        Box(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.dp_32)),
            contentAlignment = Alignment.Center
        ) {
            // The modifier clips before it paints the background, so the dark fill follows the
            // rounded corners. In the other order the corners would be painted square.
            Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_16)))
                    .background(Color(0xFF2A2A2A)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = androidx.compose.ui.Modifier.height(dimensionResource(id = R.dimen.dp_24)))
                Text(
                    text = "删除评论",
                    color = ColorPalette.titleColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(dimensionResource(id = R.dimen.dp_12)))
                Text(
                    text = "确认删除该评论吗？",
                    color = ColorPalette.bodyColor(),
                    fontSize = 14.sp
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(dimensionResource(id = R.dimen.dp_20)))
                // A 1dp horizontal line separates the message from the button row.
                Box(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_1))
                        .background(Color(0xFF3A3A3A))
                )
                // The row is a fixed dp_48 high, and both buttons fill that height, so each whole
                // half of the row can be tapped.
                Row(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_48)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons take weight 1f and share the width left after the 1dp divider
                    // equally. For example, a 300dp row gives each button 149.5dp.
                    Box(
                        modifier = androidx.compose.ui.Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(onClick = { runCancel(onCancel) }),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            color = ColorPalette.bodyColor(),
                            fontSize = 16.sp
                        )
                    }
                    Box(
                        modifier = androidx.compose.ui.Modifier
                            .width(dimensionResource(id = R.dimen.dp_1))
                            .fillMaxHeight()
                            .background(Color(0xFF3A3A3A))
                    )
                    // The confirm action uses a red label to set it apart from Cancel.
                    Box(
                        modifier = androidx.compose.ui.Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(onClick = { runConfirm(onConfirm) }),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "确认",
                            color = Color(0xFFFF4444),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Calls the lambda once, directly.
 */
private fun runCancel(onCancel: () -> Unit) = onCancel()

private fun runConfirm(onConfirm: () -> Unit) = onConfirm()

@Composable
fun updateDeleteConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit) = DeleteConfirmDialog(onConfirm, onCancel)

fun noOpListener() = Unit

/**
 * Returns whatever unboxFlag gives for this state.
 */
fun isStateTrue(state: State<Boolean>): Boolean = unboxFlag(state)

/**
 * Calls the action once, on the caller's thread.
 */
fun invokeAction3(action: () -> Unit) = action()

/**
 * Ignores the value and returns Unit.
 */
fun noOpStringCallback(value: String) = Unit

@Composable
fun renderSection(value: Int, text: String, modifier: Modifier, onClick: () -> Unit) {
    // Hands all four arguments to VoteEmojiItem in the same order.
    VoteEmojiItem(value, text, modifier, onClick)
}

// Runs the action only when the input has content, otherwise asks the user to enter some.
fun submitIfNotBlank(value: String, onValid: () -> Unit) {
    // isBlank is true both for an empty string and for one made only of whitespace. So "  " shows
    // the toast, and onValid is not called.
    if (value.isBlank()) ToastUtils.show("请输入内容") else onValid()
}
