/*
 * Shows one chat room's detail page and keeps the activity joined to that room's chat for its
 * lifetime. onSetupView reads the room and story ids from the launching intent, resets
 * RoomDetailVM for them and joins the chat room through ChatRoomManager. PageContent renders
 * RoomDetailScreen from the view model's state, and each UI action either forwards to the view
 * model or opens another page with ids taken from the extras. The message and member listeners
 * record the room id they were registered for, and joinedRoomId records the joined room. finish
 * and onDestroy both use these to unregister the listeners and quit the room, and the stored ids
 * and flags keep the second pass from repeating work. A KickedOfflineEvent raises a login-conflict
 * dialog whose confirm clears the stored login and opens the auth page.
 */
package com.solvotor.create.ui.room

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import api.AppConfigApi
import app.navigation.CallbackNavigator
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import android.content.Context
import event.KickedOfflineEvent
import app.navigation.ReadDetailNavigator
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.sdk.ChatRoomManager
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.ui.heat.HeatForWorkActivity
import com.solvotor.create.ui.inspiration.InspirationActivity
import com.solvotor.create.ui.reward.RewardActivity
import com.solvotor.create.ui.task.CreateTaskActivity
import com.solvotor.ui.ext.SetStatusBarColor as ApplySystemBars
import com.solvotor.ui.widget.CenterDialog
import dagger.hilt.android.AndroidEntryPoint
import io.rong.imlib.model.Message
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt fills the lateinit navigator and config fields, and reading one before injection throws
 * UninitializedPropertyAccessException.
 */
@AndroidEntryPoint
class RoomDetailActivity : Hilt_RoomDetailActivity() {

    /**
     * The viewModels() delegate keeps the same RoomDetailVM across configuration changes, so its
     * state outlives a rotation.
     */
    private val roomViewModel: RoomDetailVM by viewModels()

    @Inject
    lateinit var createEntry: MediaNavigator

    @Inject
    lateinit var workEntry: ReadDetailNavigator

    @Inject
    lateinit var personalEntry: ProfileNavigator

    @Inject
    lateinit var loginEntry: CallbackNavigator

    @Inject
    lateinit var appConfigRepository: AppConfigApi

    /**
     * Registering in a property initializer happens before the activity starts, as the Activity
     * Result API requires. Only launchHeatForWork uses this launcher.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only a RESULT_OK return reloads the whole room, and a cancelled return leaves
                // the state as it is.
                roomViewModel.refreshRoomAll()
            }
        }

    // 加入房间的标记（确保每个生命周期只加入一次）
    private var joinedRoomId: String? = null
    /**
     * Held as Compose state so that setting it from the event bus, the dialog or the companion
     * helpers recomposes the dialog in PageContent.
     */
    private val loginConflict = mutableStateOf(false)

    override fun isStatusBarLight() = false

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onSetupView.
        roomViewModel.onResume()
    }

    fun gotoLoginAfterKicked() {
        lifecycleScope.launch {
            // The cached login flag and both user records are cleared before the auth page opens.
            // Running in lifecycleScope cancels the remaining steps if the activity is destroyed
            // first.
            DataStoreManager.set("cached_login", false)
            UserUtil.clearUserAuthInfo()
            UserUtil.clearUserInfo()
            loginEntry.openAuthPage(this@RoomDetailActivity)
        }
    }

    override fun onSetupView() {
        // The kicked-offline observer is attached before the join, so a kick that happens during
        // the join still raises the dialog.
        observeKickedOfflineEvent()
        // A missing extra becomes an empty string. resetForRoom still receives it, but joinRoom
        // then skips the join.
        val roomId = intent?.getStringExtra(EXTRA_ROOM_ID).orEmpty()
        roomViewModel.resetForRoom(roomId, intent?.getStringExtra(EXTRA_STORY_ID))
        joinRoom(roomId)
    }

    @Composable
    override fun PageContent() {
        ApplySystemBars(0, false)
        // collectAsStateWithLifecycle stops collecting while the activity is below STARTED, so the
        // screen only recomposes on state it can show.
        val uiState by roomViewModel.uiState.collectAsStateWithLifecycle()
        val roomId = intent?.getStringExtra(EXTRA_ROOM_ID)
        // The actions are rebuilt on each recomposition, so lambdas taking uiState always pass the
        // state of the latest frame.
        val actions = RoomDetailActions(
            onBackClick = { finish() },
            onCloseClick = { finish() },
            onPublishTaskClick = { openCreateTask() },
            onVersionManageClick = { enterRoom() },
            onRoomSettingClick = { sendCreateRequest(uiState) },
            onReportClick = { openPersonalPage() },
            onRankClick = { userId -> openAvatarProfile(userId) },
            onChapterClick = { chapter -> openChapter(chapter) },
            onTaskDropdownClick = roomViewModel::onTaskDropdownClick,
            onEndTaskClick = roomViewModel::onEndTaskClick,
            onTaskVoteClick = roomViewModel::onTaskVoteClick,
            onConsumeShouldShowVoteDialog = roomViewModel::consumeShowVoteDialog,
            onTaskSummaryDetailClick = roomViewModel::onTaskSummaryDetailClick,
            onTaskVoteSubmit = roomViewModel::submitTaskVote,
            onConfirmEndTaskClick = roomViewModel::onConfirmEndTaskClick,
            onDismissEndTaskConfirmDialog = roomViewModel::onDismissEndTaskConfirmDialog,
            onChatAvatarClick = { userId -> openNameProfile(userId) },
            onSendMainChatMessage = roomViewModel::sendMainChatMessage,
            onChatInputRestoreConsumed = roomViewModel::consumeChatInputRestore,
            onChapterRefresh = roomViewModel::refreshChapterList,
            onChapterLoadMore = roomViewModel::onChapterLoadMore,
            onMemberRefresh = roomViewModel::onMemberRefresh,
            onJoinSuccessConfirm = roomViewModel::onJoinSuccessConfirm,
            onJoinCoCreateClick = { auditionContent, quoteChapterId, quoteRoleId ->
                onAuditionSubmit(auditionContent, quoteChapterId, quoteRoleId)
            },
            onJoinDirectClick = { onPauseClick() },
            onLoadHeatItems = { onSkipClick() },
            onAssistHeatingClick = { launchHeatForWork(uiState) },
            onRewardRankClick = { openRewardPage(uiState) },
            onCountdownFinished = { refreshRoomState() },
            onInspirationHomeClick = { type -> openInspiration(type) },
            onToggleInspirationBtn = roomViewModel::onToggleInspirationBtn,
            onPrepareReferenceData = roomViewModel::ensureRoomStoryContentLoaded,
            onFetchVoteCardBalance = roomViewModel::fetchVoteCardBalance,
            onGoToReadWork = { openInspiration("read") },
            onGoToRewardWork = { openRewardPage(uiState) },
            onChatLoadMore = roomViewModel::loadMoreChatHistory,
        )
        RoomDetailScreen(
            state = uiState,
            actions = actions,
            roomId = roomId,
        )
        // Dismissing only hides the dialog, while confirming hides it and then clears the login
        // through gotoLoginAfterKicked.
        CenterDialog(
            visible = loginConflict.value,
            onDismiss = { loginConflict.value = false },
            title = "登录被占用",
            message = "您的账号在其他设备登录，请重新登录",
            dismissOnClickOutside = true,
            confirmText = "去登录",
            onConfirm = {
                loginConflict.value = false
                gotoLoginAfterKicked()
            }
        )
    }

    private fun onAuditionSubmit(auditionContent: String, quoteChapterId: Long, quoteRoleId: Long) {
        // Ids of 0 or less become null. For example, chapter 0 and role 7 are sent as null and 7.
        roomViewModel.joinRoom(
            auditionContent,
            quoteChapterId.takeIf { it > 0L },
            quoteRoleId.takeIf { it > 0L },
        )
    }

    private fun onPauseClick() {
        roomViewModel.roomJoinDirect()
    }

    private fun onSkipClick() {
        roomViewModel.loadPromotionRecords()
    }

    /**
     * Launched through loginLauncher so that a RESULT_OK return refreshes the room. A missing
     * story extra is sent as an empty string and a missing or non-numeric room id as 0.
     */
    private fun launchHeatForWork(uiState: RoomDetailUiState) {
        val storyId = intent?.getStringExtra(EXTRA_STORY_ID).orEmpty()
        loginLauncher.launch(
            HeatForWorkActivity.createIntent(
                context = this,
                storyId = storyId,
                storyTitle = uiState.roomTitle,
                storyDescription = uiState.roomDescriptionText,
                storyCover = uiState.coverUrl,
                publishDate = uiState.storyPublishDateText,
                roomId = intent?.getStringExtra(EXTRA_ROOM_ID)?.toLongOrNull() ?: 0L,
            )
        )
    }

    private fun openRewardPage(uiState: RoomDetailUiState) {
        // A missing or non-numeric room extra gives 0.
        val roomId = intent?.getStringExtra(EXTRA_ROOM_ID)?.toLongOrNull() ?: 0L
        RewardActivity.start(this, roomId, uiState.coverUrl, uiState.roomTitle)
    }

    private fun refreshRoomState() {
        roomViewModel.refreshRoomAll()
    }

    private fun openInspiration(type: String) {
        // A missing or non-numeric id becomes 0.
        val roomIdLong = intent?.getStringExtra(EXTRA_ROOM_ID)?.toLongOrNull() ?: 0L
        val storyIdLong = intent?.getStringExtra(EXTRA_STORY_ID)?.toLongOrNull() ?: 0L
        // The type is only written to the log. The started page receives the two ids and the view
        // model's detail.
        AppLogger.debug(TAG, "open inspiration: $type")
        InspirationActivity.start(this, roomIdLong, storyIdLong, roomViewModel.getDetail())
    }

    // 在退出/销毁时退出房间
    private var quitRequested = false

    fun setLoginConflict(value: Boolean) {
        loginConflict.value = value
    }

    fun getLoginConflict(): Boolean {
        return loginConflict.value
    }

    // 标记已注册的监听任务，保证重复触发时不会重复注册
    private var messageListenerRoomId: String? = null
    private var memberActionRoomId: String? = null

    /**
     * 加入聊天室
     */
    fun joinRoom(roomId: String) {
        // A blank id means no room was given, so nothing is joined and joinedRoomId stays null.
        if (roomId.isBlank()) {
            AppLogger.warn(TAG, "skip join: roomId is blank")
            return
        }
        if (joinedRoomId == roomId) {
            AppLogger.debug(TAG, "skip join: already tried in current lifecycle, roomId=$roomId")
            return
        }
        // The id is recorded before the join result is known, so a failed join is not retried for
        // the same id. It also lets finish and onDestroy quit whatever was attempted.
        joinedRoomId = roomId

        ChatRoomManager.joinChatRoom(roomId, -1, JoinCallback(roomId, this))
    }

    /**
     * 被迫下线
     */
    fun observeKickedOfflineEvent() {
        FlowBus.on<KickedOfflineEvent>(this) { event ->
            loginConflict.value = true
        }
    }

    /**
     * 退出聊天室
     */
    fun quitRoom(roomId: String?) {
        // A null id means no join was attempted, so there is nothing to quit.
        if (roomId.isNullOrBlank()) {
            AppLogger.debug(TAG, "skip quit: roomId is blank")
            return
        }
        if (quitRequested) {
            AppLogger.debug(TAG, "skip quit: already requested, roomId=$roomId")
            return
        }
        // quitRequested is set only here and never cleared, so each activity instance sends at
        // most one quit, even though both finish and onDestroy call this method.
        quitRequested = true
        ChatRoomManager.quitChatRoom2(roomId, "RoomDetailActivity#onDestroy", QuitCallback(roomId))
    }

    fun registerMemberActionListener(roomId: String) {
        // A repeated call for the same room is ignored. Only one room id is tracked, so a
        // different id sets a new listener.
        if (roomId.isBlank() || memberActionRoomId == roomId) {
            return
        }

        val listener = RoomDetailMemberListener(roomId, this)
        ChatRoomManager.setMemberListener(listener)

        // The id is recorded without a success check, unlike the message listener.
        memberActionRoomId = roomId
        AppLogger.debug(TAG, "register member action listener success: roomId=$roomId")
    }

    fun registerMessageListener(roomId: String) {
        if (roomId.isBlank() || messageListenerRoomId == roomId) {
            return
        }

        val registered = ChatRoomManager.registerMessageListener(
            roomId,
            object : ChatRoomManager.MessageReceiveListener {
                override fun onMessage(message: Message) {
                    roomViewModel.onNewMessage(message)
                }
            }
        )

        // The id is kept only on success, so a later call for the same room tries to register
        // again.
        if (registered) {
            messageListenerRoomId = roomId
            AppLogger.debug(TAG, "register message listener success: roomId=$roomId")
        } else {
            AppLogger.warn(TAG, "register message listener failed: roomId=$roomId")
        }
    }

    /**
     * The id only gates the call. clearMemberListener takes no id, and nulling the field lets the
     * next register call run again.
     */
    fun clearMemberActionListener(roomId: String?) {
        if (roomId.isNullOrBlank()) {
            return
        }

        ChatRoomManager.clearMemberListener()
        memberActionRoomId = null
    }

    fun clearMessageListener(roomId: String?) {
        if (roomId.isNullOrBlank()) {
            return
        }

        // Nulling the field after unregistering makes the onDestroy pass receive null and return
        // early.
        ChatRoomManager.unregisterMessageListener(roomId)
        messageListenerRoomId = null
    }

    override fun finish() {
        // 退出时退出房间
        clearMemberActionListener(memberActionRoomId)
        clearMessageListener(messageListenerRoomId)
        quitRoom(joinedRoomId)
        super.finish()
    }

    override fun onDestroy() {
        // destroy 时再兜一次
        clearMemberActionListener(memberActionRoomId)
        clearMessageListener(messageListenerRoomId)
        quitRoom(joinedRoomId)
        super.onDestroy()
    }

    private fun openCreateTask() {
        // The room id is sent as a Long extra under the same key this activity reads as a String.
        // A missing or non-numeric id leaves the extra out.
        val roomId = intent?.getStringExtra(EXTRA_ROOM_ID)?.toLongOrNull()
        val intent = Intent(this, CreateTaskActivity::class.java)
        if (roomId != null) {
            intent.putExtra(EXTRA_ROOM_ID, roomId)
        }
        startActivity(intent)
    }

    private fun openAvatarProfile(userId: String) {
        openNameProfile(userId)
    }

    /** Opens a user's personal center: the viewer's own, or another user's. */
    private fun openNameProfile(userId: String) {
        if (userId.isBlank()) {
            return
        }
        // The ids are compared as strings. For example, viewer id 42 and userId "42" give isOther
        // false, which opens the viewer's own center.
        lifecycleScope.launch {
            val isOther = userId != UserUtil.getUserId().toString()
            personalEntry.openPersonalCenter(this@RoomDetailActivity, userId, isOther, null)
        }
    }

    private fun enterRoom() {
        createEntry.openVersionManage(this, intent?.getStringExtra(EXTRA_ROOM_ID))
    }

    /** Opens the room's settings: the create-room page in edit mode (source type 2). */
    private fun sendCreateRequest(detail: RoomDetailUiState) {
        // toIntOrNull gives null for non-numeric ids and for ids beyond Int range.
        val storyId = intent?.getStringExtra(EXTRA_STORY_ID)?.toIntOrNull()
        val roomId = intent?.getStringExtra(EXTRA_ROOM_ID)?.toIntOrNull()
        createEntry.openCreateRoom(
            this,
            storyId,
            roomId,
            2,
            detail.coverUrl,
            detail.roomTitle,
            detail.roomDescriptionText,
            detail.storyPublishDateText,
        )
    }

    private fun openPersonalPage() {
        // The room id is reported as the business id, with the room report type.
        val roomId = intent?.getStringExtra(EXTRA_ROOM_ID).orEmpty()
        personalEntry.openReport(this, roomId, REPORT_TYPE_ROOM)
    }

    private fun openChapter(chapter: CoCreateChapterItem) {
        // The room extra is passed in the storyId position and the story extra in the draftId
        // position.
        val storyId = intent?.getStringExtra(EXTRA_ROOM_ID)
        val draftId = intent?.getStringExtra(EXTRA_STORY_ID)
        workEntry.openReadDetail(this, storyId, draftId, chapter.id, chapter.title, chapter.chapterPageNo, 1, 1, null)
    }

    /**
     * This and the two following methods expose private members to callers outside the class.
     */
    fun getRoomViewModelOf(): RoomDetailVM = roomViewModel

    fun registerMessageListenerOf(roomId: String) = registerMessageListener(roomId)

    fun registerMemberListenerOf(roomId: String) = registerMemberActionListener(roomId)

    companion object {
        const val EXTRA_ROOM_ID = "extra_room_id"
        const val EXTRA_STORY_ID = "extra_story_id"

        const val TAG = "RongChatRoom"

        /** Report type of a room. */
        const val REPORT_TYPE_ROOM = 4

        // Static forms of the instance accessors, for callers that hold the activity as a
        // parameter.
        fun getRoomViewModelOf(activity: RoomDetailActivity): RoomDetailVM = activity.roomViewModel

        fun isLoginConflictState(activity: RoomDetailActivity): Boolean = activity.getLoginConflict()

        fun setLoginConflictOf(activity: RoomDetailActivity, value: Boolean) = activity.setLoginConflict(value)

        // storyId may be null. The null is stored in the extra, and getStringExtra then returns
        // null.
        fun start(context: Context, roomId: String, storyId: String? = null) {
            context.startActivity(
                Intent(context, RoomDetailActivity::class.java)
                    .putExtra(EXTRA_ROOM_ID, roomId)
                    .putExtra(EXTRA_STORY_ID, storyId)
            )
        }
    }


}
