/*
 * Builds two Compose dialogs. The first picks how many vote cards to spend on a room and passes
 * the room id and count to a confirm callback. The second lists daily tasks that earn more cards.
 * VoteDialogContent is plain content, and showVoteDialog puts it in a Dialog so that outside taps,
 * back and the in-content 关闭 link all reach the same onDismiss. Neither dialog stores data beyond
 * the selected count; balance and tasks are redrawn from whatever the caller passes on each
 * composition.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.solvotor.common.model.vo.DailyTaskItemVO

/**
 * 投票弹窗内容：显示投票卡余额，选择投出的张数后确认；余额不足时引导去获取更多投票卡。
 */
@Composable
fun VoteDialogContent(
    roomId: String,
    voteCardBalance: Int,
    onClose: () -> Unit,
    onConfirmVote: (String, Int) -> Unit,
    onNavigateToExchange: () -> Unit,
    initialCount: Int = 1,
) {
    // The count is remembered per balance, so a new balance resets it to initialCount clamped into
    // 1..balance. The upper bound is forced to at least 1 so the range stays valid when the
    // balance is 0. For example, initialCount 5 with balance 3 gives 3, and any initialCount with
    // balance 0 gives 1.
    var count by remember(voteCardBalance) { mutableIntStateOf(initialCount.coerceIn(1, voteCardBalance.coerceAtLeast(1))) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF1F1F2A))
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("为TA投票", color = Color.White, fontSize = 17.sp, modifier = Modifier.weight(1f))
            Text("关闭", color = Color(0xFFB0B0B8), fontSize = 14.sp, modifier = Modifier.clickable(onClick = onClose))
        }
        Text("我的投票卡：$voteCardBalance", color = Color(0xFFB0B0B8), fontSize = 14.sp)
        // The stepper and confirm button appear only when there is at least one card, so a zero
        // balance can never confirm. The 获取更多投票卡 link below stays visible either way.
        if (voteCardBalance > 0) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The two guards keep the count inside 1..voteCardBalance, the same range it
                // starts in.
                VoteCountButton("-") { if (count > 1) count-- }
                Text("$count", color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(horizontal = 20.dp))
                VoteCountButton("+") { if (count < voteCardBalance) count++ }
            }
            // Confirm only reports the room and count; closing the dialog is left to the caller.
            Button(
                onClick = { onConfirmVote(roomId, count) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF7B61FF))
            ) { Text("投票", color = Color.White) }
        }
        Text(
            "获取更多投票卡",
            color = Color(0xFF73D8F5),
            fontSize = 14.sp,
            modifier = Modifier.clickable(onClick = onNavigateToExchange)
        )
    }
}

/**
 * Clip and background come before clickable, so the ripple is clipped to the rounded shape.
 * Padding comes after clickable, so the padded area is part of the touch target.
 */
@Composable
private fun VoteCountButton(label: String, onClick: () -> Unit) {
    Text(
        label,
        color = Color.White,
        fontSize = 18.sp,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0xFF34344A))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 4.dp)
    )
}

/**
 * 以弹窗形式显示 [VoteDialogContent]。
 */
@Composable
fun showVoteDialog(
    roomId: String,
    voteCardBalance: Int,
    initialCount: Int,
    onDismiss: () -> Unit,
    onConfirm: (String, Int) -> Unit,
    onGetMoreCards: () -> Unit,
) {
    // The arguments are passed by position and must follow VoteDialogContent's parameter order:
    // onDismiss is used as onClose, onConfirm as onConfirmVote, and onGetMoreCards as
    // onNavigateToExchange.
    Dialog(onDismissRequest = onDismiss) {
        VoteDialogContent(roomId, voteCardBalance, onDismiss, onConfirm, onGetMoreCards, initialCount)
    }
}

/**
 * 获取更多投票卡弹窗：显示余额与每日任务（签到、阅读、打赏），可去房间阅读或去打赏。
 * 为空的跳转回调不显示对应按钮。弹出时先刷新一次任务面板。
 */
@Composable
fun showGetMoreCardsDialog(
    voteCardBalance: Int,
    taskItems: List<DailyTaskItemVO>,
    onDismiss: () -> Unit,
    onRefreshPanel: () -> Unit,
    onGoRoomDetail: (() -> Unit)?,
    onOpenReward: (() -> Unit)?,
) {
    // Keyed on Unit, the refresh runs once each time the dialog enters composition and is not
    // repeated when new taskItems recompose it.
    LaunchedEffect(Unit) { onRefreshPanel() }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1F1F2A))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("获取更多投票卡", color = Color.White, fontSize = 17.sp, modifier = Modifier.weight(1f))
                Text("关闭", color = Color(0xFFB0B0B8), fontSize = 14.sp, modifier = Modifier.clickable(onClick = onDismiss))
            }
            Text("我的投票卡：$voteCardBalance", color = Color(0xFFB0B0B8), fontSize = 14.sp)
            // Missing fields fall back to an empty name and description, reward 0, completed 0 and
            // max 1, so a bare task reads "奖励0张 (0/1)". A null completed counts as not done.
            taskItems.forEach { task ->
                val done = task.completed == true
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(task.taskName.orEmpty(), color = Color.White, fontSize = 14.sp)
                        Text(
                            "${task.taskDesc.orEmpty()} 奖励${task.rewardCards ?: 0}张 (${task.completedTimes ?: 0}/${task.maxTimes ?: 1})",
                            color = Color(0xFF808088),
                            fontSize = 12.sp
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    // Only task types 2 and 3 get an action, and only when the matching callback
                    // is non-null; every other type has no action.
                    val action = when (task.taskType) {
                        2 -> onGoRoomDetail
                        3 -> onOpenReward
                        else -> null
                    }
                    // done is checked first, so a finished reading task shows 已完成. Any unfinished
                    // type other than 2 or 3 gets the check-in label.
                    val label = when {
                        done -> "已完成"
                        task.taskType == 2 -> "去阅读"
                        task.taskType == 3 -> "去打赏"
                        else -> "已签到"
                    }
                    // Colour and clickability use the same condition, so a grey label never
                    // reacts. clickable(enabled = false) drops the tap entirely.
                    Text(
                        label,
                        color = if (done || action == null) Color(0xFF808088) else Color(0xFF73D8F5),
                        fontSize = 13.sp,
                        modifier = Modifier.clickable(enabled = !done && action != null) { action?.invoke() }
                    )
                }
            }
        }
    }
}
