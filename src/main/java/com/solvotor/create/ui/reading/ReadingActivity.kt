/*
 * Hosts the chapter-reading screen. Callers build an Intent through createIntent or startActivity,
 * onSetupView reads those extras back into ReadingVM.initialize, and PageContent draws
 * ReadingScreen from the view model's uiState flow. Each user action raised by the screen goes
 * through a small private method into a matching view-model call; opening a profile is the
 * exception and uses the injected ProfileNavigator instead. onStart and onStop resume and report
 * the read timer, so reading time counts only while the screen is visible. On back, the votes in
 * state are compared with the votes extra to decide whether a result flag goes back to the caller.
 */
package com.solvotor.create.ui.reading

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.navigation.ProfileNavigator
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.ui.reward.RewardActivity
import com.solvotor.ui.ext.SetStatusBarColor as ApplyWindowStyle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ReadingActivity : Hilt_ReadingActivity() {

    /**
     * The extra keys are shared by the two builders, onSetupView, PageContent and the reward
     * launchers. If a key is renamed on one side only, the reader silently falls back to its
     * default of 0, 1, false or empty.
     */
    companion object {
        const val EXTRA_ROOM_ID = "extra_room_id"
        const val EXTRA_STORY_ID = "extra_story_id"
        const val EXTRA_CHAPTER_ID = "extra_chapter_id"
        const val EXTRA_CHAPTER_ID_LIST = "extra_chapter_id_list"
        const val EXTRA_PAGE_NO = "extra_page_no"
        const val EXTRA_VOTES = "extra_votes"
        const val EXTRA_STORY_NAME = "extra_story_name"
        const val EXTRA_STORY_COVER = "extra_story_cover"
        const val EXTRA_OPEN_DISCUSSION = "extra_open_discussion"
        const val EXTRA_PIN_COMMENT_ID = "extra_pin_comment_id"

        /** 结果 Intent 中携带：本次阅读期间票数是否增加 */
        const val RESULT_EXTRA_VOTED = "result_extra_voted"

        /**
         * Every argument has a default and all ten extras are always written. A caller passing
         * only storyId therefore delivers roomId 0, pageNo 1 and an empty chapter array, rather
         * than relying on the reader's getXxxExtra fallbacks.
         */
        fun createIntent(
            context: Context,
            roomId: Long = 0L,
            storyId: Long = 0L,
            chapterId: Long = 0L,
            chapterIdList: LongArray = longArrayOf(),
            pageNo: Int = 1,
            votes: Long = 0L,
            storyName: String = "",
            storyCover: String = "",
            openDiscussion: Boolean = false,
            pinCommentId: Long = 0L,
        ) = Intent(context, ReadingActivity::class.java).apply {
            putExtra(EXTRA_ROOM_ID, roomId)
            putExtra(EXTRA_STORY_ID, storyId)
            putExtra(EXTRA_CHAPTER_ID, chapterId)
            putExtra(EXTRA_CHAPTER_ID_LIST, chapterIdList)
            putExtra(EXTRA_PAGE_NO, pageNo)
            putExtra(EXTRA_VOTES, votes)
            putExtra(EXTRA_STORY_NAME, storyName)
            putExtra(EXTRA_STORY_COVER, storyCover)
            putExtra(EXTRA_OPEN_DISCUSSION, openDiscussion)
            putExtra(EXTRA_PIN_COMMENT_ID, pinCommentId)
        }

        fun startActivity(
            context: Context,
            roomId: Long = 0L,
            storyId: Long = 0L,
            chapterId: Long = 0L,
            chapterIdList: LongArray = longArrayOf(),
            pageNo: Int = 1,
            votes: Long = 0L,
            storyName: String = "",
            storyCover: String = "",
            openDiscussion: Boolean = false,
            pinCommentId: Long = 0L,
        ) {
            // Arguments are passed by position, so their order must match createIntent's parameter
            // list. Several neighbouring parameters are Long, so a swapped pair would still
            // compile.
            context.startActivity(createIntent(context, roomId, storyId, chapterId, chapterIdList, pageNo, votes, storyName, storyCover, openDiscussion, pinCommentId))
        }
    }

    /**
     * Field-injected by Hilt and read only in onUserSelected, which runs after injection has
     * completed.
     */
    @Inject lateinit var personalEntry: ProfileNavigator
    override fun isStatusBarLight() = false
    private val viewModel: ReadingVM by viewModels()

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the timer restarts each time the screen becomes visible again,
        // for example after returning from RewardActivity or a profile page.
        viewModel.resumeReadTimerIfNeeded()
    }

    override fun onStop() {
        super.onStop()
        // Runs each time the screen leaves view, which includes the moment before finish, so the
        // time read so far is reported before the timer pauses.
        viewModel.reportAndPauseTimer()
    }

    override fun onSetupView() {
        val roomId      = intent.getLongExtra(EXTRA_ROOM_ID, 0L)
        val storyId     = intent.getLongExtra(EXTRA_STORY_ID, 0L)
        val chapterId   = intent.getLongExtra(EXTRA_CHAPTER_ID, 0L)
        // A missing array becomes an empty one, so initialize always receives a list and never
        // null.
        val chapterIds  = intent.getLongArrayExtra(EXTRA_CHAPTER_ID_LIST) ?: longArrayOf()
        val pageNo      = intent.getIntExtra(EXTRA_PAGE_NO, 1)
        val votes       = intent.getLongExtra(EXTRA_VOTES, 0L)
        val openDiscussion = intent.getBooleanExtra(EXTRA_OPEN_DISCUSSION, false)
        val pinCommentId = intent.getLongExtra(EXTRA_PIN_COMMENT_ID, 0L)
        // Only chapterId is set on each StoryChapterInfoVo. An extra of [11, 12] becomes two
        // entries whose other fields keep their constructor defaults.
        val chapters    = chapterIds.map { StoryChapterInfoVo(chapterId = it) }
        viewModel.initialize(roomId, storyId, chapters, chapterId, pageNo, votes, openDiscussion, pinCommentId)
    }

    @Composable
    override fun PageContent() {
        ApplyWindowStyle(0, lightIcons = false)
        // collectAsStateWithLifecycle stops collecting below STARTED, which is the same visible
        // window the read timer follows.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val cc = uiState.chapterContent
        // Until chapterContent has loaded, cc is null and each value below falls back: chapter 1,
        // an empty title, date and content, and no cooperators.
        val chapterNum = cc?.chapterNum?.toInt() ?: 1
        val chapterTitle = cc?.chapterName ?: ""
        val cooperatorList = cc?.cooperatorList ?: emptyList()
        val createTime = cc?.createTime ?: ""
        val chapterContent = cc?.content ?: ""
        // Read from the Intent rather than from state, so it stays the launch room whichever
        // chapter is shown. An absent extra yields the string "0".
        val chapterRoomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L).toString()

        // The screen's parameters keep the names of its decompiled source; each is given here what
        // it stands for.
        ReadingScreen(
            chapterIndex = chapterNum,
            title = chapterTitle,
            cooperatorInfos = cooperatorList,
            chapterDate = createTime,
            content = chapterContent,
            chapterId = uiState.commentTotal,
            discussions = uiState.comments,
            discussionReplyMap = uiState.repliesMap,
            discussionReplyLikeMap = uiState.replyHasMoreMap,
            discussionPublishedCountMap = uiState.replyPageMap,
            discussionCountMap = uiState.replyBumpMap,
            chapterTotal = chapterRoomId,
            voteCoin = uiState.voteCardBalance,
            coin = uiState.votes,
            bgImages = uiState.giftRankAvatars,
            taskList = uiState.dailyTaskItems,
            author = uiState.hasReadEnough,
            isVote = uiState.commentNoMore,
            isAllowance = uiState.isCommentLoading,
            openDiscussionRequestId = uiState.openDiscussionRequestId,
            onBack = { finishWithResult() },
            onVoteSend = { roomId, clicks -> doVote(roomId, clicks) },
            toNextChapter = { openRewardDialog(uiState) },
            onSummaryToggle = { commentId, liked -> toggleLike(commentId, liked) },
            onUserClick = { content, parentId, replyUserId, replyId, onResult ->
                submitContent(content, parentId, replyUserId, replyId, onResult)
            },
            loadMoreDiscussion = { refresh() },
            onReplyListCollapse = { parentId -> onRepliesOpened(parentId) },
            onReplyListFolding = { parentId -> onMoreRepliesWanted(parentId) },
            onReplyListReplyMore = { commentId, parentId -> onDiscussionAction(commentId, parentId) },
            url = uiState.currentUserId,
            onNextChapter = { onNextChapter() },
            onPreviousChapter = { onPreviousChapter() },
            hasPreviousChapter = uiState.hasPrevChapter,
            onDiscussionItemSend = { userId -> onUserSelected(userId) },
            onLoadVoteCount = { onResult -> observeVotes(onResult) },
            onRankingClick = { noOp() },
            onMoreClick = { openReward(uiState) },
            onDiscussionClick = { refreshAll() },
            onCheckCanVote = { onResult -> observeStory(onResult) },
        )
    }

    private fun noOp() {}

    /**
     * Asks the view model to refresh the vote card balance and hands onResult through, so the Int
     * the screen receives is whatever refreshVoteCardBalance reports.
     */
    private fun observeVotes(onResult: (Int) -> Unit) {
        viewModel.refreshVoteCardBalance(onResult)
    }

    /**
     * Lets the screen ask, before a vote, whether enough has been read. The Boolean answer comes
     * back through onResult from checkReadEnoughBeforeVote.
     */
    private fun observeStory(onResult: (hasReadEnough: Boolean) -> Unit) {
        viewModel.checkReadEnoughBeforeVote(onResult)
    }

    /**
     * The state argument is the snapshot captured when the lambda was composed, not a fresh read
     * of uiState.
     */
    private fun openReward(state: ReadingUiState) {
        RewardActivity.start(
            this,
            roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L),
            storyCover = intent.getStringExtra(EXTRA_STORY_COVER).orEmpty().ifBlank {
                // A null or blank cover extra, including createIntent's default "", falls back to
                // the loaded chapter's coverUrl. If no chapter has loaded yet, it falls back
                // further to "".
                state.chapterContent?.coverUrl.orEmpty()
            },
            storyName = intent.getStringExtra(EXTRA_STORY_NAME).orEmpty(),
        )
    }

    /**
     * Builds the same RewardActivity launch as openReward, with the same cover fallback, and is
     * wired to the screen's toNextChapter callback.
     */
    private fun openRewardDialog(state: ReadingUiState) {
        RewardActivity.start(
            context = this,
            roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L),
            storyCover = intent.getStringExtra(EXTRA_STORY_COVER).orEmpty().ifBlank {
                state.chapterContent?.coverUrl.orEmpty()
            },
            storyName = intent.getStringExtra(EXTRA_STORY_NAME).orEmpty(),
        )
    }

    private fun refresh() { viewModel.loadMoreComments() }

    /**
     * Used when the discussion is opened. It refreshes both the read-enough flag and the comment
     * list.
     */
    private fun refreshAll() {
        viewModel.refreshReadEnoughOnOpen()
        viewModel.reloadComments()
    }

    private fun doVote(roomId: String, votes: Int) {
        viewModel.doVote(roomId, votes)
    }

    private fun toggleLike(commentId: Long, isLike: Boolean) {
        viewModel.toggleLike(commentId, isLike)
    }

    private fun submitContent(
        content: String,
        parentId: Long?,
        replyUserId: Long?,
        replyDiscussionId: Long?,
        onResult: (Boolean) -> Unit,
    ) {
        viewModel.sendComment(content, parentId, replyUserId, replyDiscussionId, onResult)
    }

    private fun finishWithResult() {
        // Reads uiState.value directly because this runs from a click callback, outside
        // composition.
        val state = viewModel.uiState.value
        val initialVotes = intent.getLongExtra(EXTRA_VOTES, 0L)
        // The result is set only when votes rose. Launched with 10 votes and leaving with 12, the
        // caller gets RESULT_OK and the flag true. With equal or fewer votes, the activity keeps
        // its default RESULT_CANCELED.
        if (state.votes > initialVotes) {
            setResult(RESULT_OK, Intent().putExtra(RESULT_EXTRA_VOTED, true))
        }
        finish()
    }

    private fun onPreviousChapter() {
        viewModel.goToPreviousChapter()
    }

    private fun onNextChapter() {
        viewModel.goToNextChapter()
    }

    private fun onRepliesOpened(parentId: Long) {
        viewModel.loadReplies(parentId)
    }

    private fun onMoreRepliesWanted(parentId: Long) {
        viewModel.loadMoreReplies(parentId)
    }

    /**
     * Both ids go to deleteComment; replyId may be null.
     */
    private fun onDiscussionAction(commentId: Long, replyId: Long?) {
        viewModel.deleteComment(commentId, replyId)
    }

    private fun onUserSelected(userId: String) {
        // A blank id, such as one from an item with no author id, opens nothing.
        if (userId.isBlank()) return
        // The launch is tied to the activity's lifecycle scope, so the work is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            val currentUserId = UserUtil.getUserId().toString()
            // The third argument compares the ids as strings after converting the current id with
            // toString. A current id of 42 and a tapped "42" therefore give false.
            personalEntry.openPersonalCenter(this@ReadingActivity, userId, userId != currentUserId, null)
        }
    }
}
