/*
 * Shows the vote dialog: reads the room id and story details from the launching Intent, fetches
 * the vote card balance once on entry, and renders VoteDialogContent with that balance. Confirming
 * hands off to submitVote, and the dialog closes itself on close, on switching to the
 * card-exchange dialog, or once the state reports voteSuccess.
 */
package com.solvotor.create.ui.vote

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.create.ui.task.GetMoreCardsDialogActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * 投票弹窗 Activity。
 */
@AndroidEntryPoint
class VoteDialogActivity : Hilt_VoteDialogActivity() {

    private val viewModel: VoteDialogViewModel by viewModels()

    @Composable
    override fun Content() {
        // A missing extra becomes an empty string, and submitVote rejects an empty or non-numeric
        // room id with an error toast.
        val roomId = intent.getStringExtra(ROOM_ID_EXTRA).orEmpty()
        val storyCover = intent.getStringExtra(STORY_COVER_EXTRA).orEmpty()
        val storyName = intent.getStringExtra(STORY_NAME_EXTRA).orEmpty()
        // `collectAsStateWithLifecycle()` 必须在 Composable 树里调，故放在此处。
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()

        // ===== 进入页面时拉取一次投票卡余额 =====
        LaunchedEffect(Unit) { viewModel.fetchVoteCardBalance() }

        // 投票成功后关闭弹窗
        val isVoteSuccess = uiState.value.voteSuccess
        // Keyed on the flag so the effect reruns when voteSuccess becomes true, and finishing is
        // not tied to every recomposition.
        LaunchedEffect(isVoteSuccess) {
            if (uiState.value.voteSuccess) finish()
        }

        val voteCardBalance = uiState.value.voteCardBalance

        // The exchange callback passes the room id as a Long, with 0 when it does not parse (e.g.
        // "abc" gives 0L).
        VoteDialogContent(
            roomId = roomId,
            voteCardBalance = voteCardBalance,
            onClose = { finish() },
            onConfirmVote = { rid, cardNum -> viewModel.submitVote(rid, cardNum) },
            onNavigateToExchange = {
                // 跳转到获取更多投票卡弹窗后关闭当前投票弹窗
                GetMoreCardsDialogActivity.start(
                    this,
                    roomId.toLongOrNull() ?: 0L,
                    storyCover,
                    storyName,
                )
                finish()
            },
        )
    }

    companion object {
        /** 跳转 Intent 所携带的房间 ID extra key。 */
        const val ROOM_ID_EXTRA = "key_room_id"

        /** 跳转 Intent 所携带的剧情封面 extra key。 */
        const val STORY_COVER_EXTRA = "key_story_cover"

        /** 跳转 Intent 所携带的剧情名称 extra key。 */
        const val STORY_NAME_EXTRA = "key_story_name"

        /**
         * Writes the same three keys that Content reads; cover and name default to empty strings,
         * which Content treats like absent extras.
         */
        fun start(context: Context, roomId: String, storyCover: String = "", storyName: String = "") {
            context.startActivity(
                Intent(context, VoteDialogActivity::class.java)
                    .putExtra(ROOM_ID_EXTRA, roomId)
                    .putExtra(STORY_COVER_EXTRA, storyCover)
                    .putExtra(STORY_NAME_EXTRA, storyName),
            )
        }
    }
}
