/*
 * Runs a chat screen whose conversation list is driven by ChatViewModel, with a voice and text
 * input bar, a quick-reply panel, a revisit mode and an optional preview mode with a publish
 * action. Setup reads the intent extras and sends InitChat, then a lifecycle-bound coroutine
 * collects uiState into render. render binds the header, toggles the revisit and missing-target
 * views, and submits items to ChatAdapter. Input callbacks report send, voice hold, keyboard
 * height and panel height, and they update shared height fields. updateBottomLayout and
 * updateInputTranslation turn those fields into the list's margin and padding and the bar's
 * translation. Pull-to-refresh saves an anchor item before LoadMoreHistory, so render can keep
 * that item in place once older items arrive.
 */
package com.solvotor.home.ui.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ChatApi
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.QuickReplyDto
import com.solvotor.common.model.vo.UserConversationVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.home.adapter.ChatAdapter
import com.solvotor.home.adapter.ChatMessage
import com.solvotor.home.databinding.ActivityChatBinding
import com.solvotor.home.detail.DetailActivity
import com.solvotor.home.ui.dialog.MsgRevisitDialog
import com.solvotor.home.viewmodel.ChatEvent
import com.solvotor.home.viewmodel.ChatUiState
import com.solvotor.home.viewmodel.ChatViewModel
import com.solvotor.ui.widget.AiVoiceInputView
import com.solvotor.ui.widget.DotRefreshHeader
import dagger.hilt.android.AndroidEntryPoint
import eightbitlab.com.blurview.BlurTarget
import event.StoryPublishEvent
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.navigation.MediaNavigator

@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity<ActivityChatBinding>() {

    companion object {
        /**
         * Weak handle to the latest instance, set in onInitData. onDestroy clears it only while it
         * still points at the dying instance, so a newer screen's handle survives an older
         * screen's teardown.
         */
        private var currentInstance: WeakReference<ChatActivity>? = null

        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_TARGET_ID = "extra_target_id"
        const val EXTRA_COVER = "extra_cover"
        const val EXTRA_INCLUDE_HISTORY_FIRST = "extra_include_history_first"
        const val EXTRA_PREVIEW_MODE = "extra_preview_mode"
        const val EXTRA_ENTER_REVISIT_MODE = "extra_enter_revisit_mode"

        /**
         * Finishes whichever instance registered last, if it is still reachable, and drops the
         * handle. With no live instance it only clears the field.
         */
        fun finishExisting() {
            currentInstance?.get()?.finish()
            currentInstance = null
        }

        /**
         * Opens the screen with no extras, so onSetupView falls back to type 1, an empty target id
         * and all flags false.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ChatActivity::class.java))
        }

        fun startWithExtras(
            activity: Activity,
            type: Int,
            targetId: String,
            cover: String? = null,
            includeHistoryFirst: Boolean = false,
            previewMode: Boolean = false,
            enterRevisitMode: Boolean = false
        ) {
            // Each argument goes into its own extra. cover is put even when null; onInitData then
            // reads it back as null, which loadCover treats as no cover.
            activity.startActivity(
                Intent(activity, ChatActivity::class.java)
                    .putExtra(EXTRA_TYPE, type)
                    .putExtra(EXTRA_TARGET_ID, targetId)
                    .putExtra(EXTRA_COVER, cover)
                    .putExtra(EXTRA_INCLUDE_HISTORY_FIRST, includeHistoryFirst)
                    .putExtra(EXTRA_PREVIEW_MODE, previewMode)
                    .putExtra(EXTRA_ENTER_REVISIT_MODE, enterRevisitMode)
            )
        }
    }

    override fun getStatusBarColor(): Int = Color.parseColor("#FF111111")

    override fun shouldShowStatusBar(): Boolean = false

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityChatBinding =
        ActivityChatBinding.inflate(layoutInflater)

    /**
     * Obtained through viewModels(), so it is scoped to this activity and outlives configuration
     * changes.
     */
    private val viewModel: ChatViewModel by viewModels()
    private val chatAdapter: ChatAdapter by lazy { ChatAdapter() }
    /**
     * stackFromEnd lays items out from the bottom, so a short conversation sits against the input
     * bar instead of at the top.
     */
    private val layoutManager by lazy { LinearLayoutManager(this).apply { stackFromEnd = true } }
    /**
     * Index of the first visible item when a history refresh began, or -1 when no item was
     * visible.
     */
    private var firstVisiblePosition: Int = -1
    private var currentUserId: Long = -1L
    private var chatType: Int = 1
    /**
     * Taken from the intent. openChatDetail parses it as a number, and publishStory reads the
     * extra again when this is blank.
     */
    private var targetId: String = ""
    private var pendingStoryId: Long = -1L
    private var pendingMessageId: String? = null
    /**
     * Id and top offset in pixels of the first visible item, captured by onListRefresh. After
     * older history is prepended, render looks up this id in the new list to restore the view.
     */
    private var anchorMessageId: String? = null
    private var anchorOffset: Int = 0
    /**
     * Padding the list always keeps at the bottom; setListBottomPadding adds the current overlay
     * height on top of it.
     */
    private var listBasePadding: Int = 0
    private var refreshBottomGap: Int = 0
    /**
     * bottomHeight is the bar's last measured height. baseBottomHeight is updated only while voice
     * hold is off, so a taller holding layout does not push the list up.
     */
    private var bottomHeight: Int = 0
    private var baseBottomHeight: Int = 0
    /**
     * Keyboard height as reported by the input view. getKeyboardOrImeHeight compares it with the
     * IME window inset and uses the larger value.
     */
    private var keyboardHeight: Int = 0
    private var quickReplyPanelHeight: Int = 0
    private var quickReplyPanelVisible: Boolean = false
    private var voiceHolding: Boolean = false
    private var destroyed: Boolean = false
    private var previewMode: Boolean = false
    private var blurApplied: Boolean = false
    private var coverUrl: String? = null
    private var revisitPanelShown: Boolean = false
    private var targetNotExist: Boolean = false
    /**
     * Every request and every cancel bumps quickReplyVersion. A finished request applies its
     * result only if its captured version is still current and the panel is still open, so stale
     * responses are dropped.
     */
    private var quickReplyJob: Job? = null
    private var quickReplyVersion: Int = 0
    /**
     * True from the start of a history refresh until the render that delivers its items with
     * loading finished.
     */
    private var refreshing: Boolean = false
    /**
     * Built on first use. The primary action enters revisit mode, and the confirm action clears
     * all messages through the view model.
     */
    private val revisitDialog: MsgRevisitDialog by lazy {
        MsgRevisitDialog(this)
            .setOnPrimaryClick { viewModel.onEvent(ChatEvent.EnterRevisitMode) }
            .setOnConfirm { viewModel.onEvent(ChatEvent.ClearAllMessages) }
    }

    @Inject
    lateinit var createEntry: MediaNavigator

    /**
     * Used here directly for quick-reply requests, outside the view model.
     */
    @Inject
    lateinit var homeRepository: ChatApi

    /**
     * Adds a fixed gap under every item, the last one included.
     */
    private inner class ChatItemDecoration(
        private val offset: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = offset
        }
    }

    /**
     * Setting destroyed first, together with keepPanel=false, keeps the cancel from touching the
     * input view. The instance handle is cleared only if it is still this one, and speech is
     * stopped last.
     */
    override fun onDestroy() {
        destroyed = true
        onQuickReplyCancel(keepPanel = false)
        super.onDestroy()
        val current = currentInstance?.get()
        if (current === this) {
            currentInstance = null
        }
        viewModel.stopSpeech()
    }

    /**
     * Reads the launch extras and starts the chat. EnterRevisitMode is sent before InitChat, so
     * the view model receives the mode first.
     */
    override fun onSetupView() {
        chatType = intent.getIntExtra(EXTRA_TYPE, 1)
        targetId = intent.getStringExtra(EXTRA_TARGET_ID).orEmpty()
        val includeHistoryFirst = intent.getBooleanExtra(EXTRA_INCLUDE_HISTORY_FIRST, false)
        if (intent.getBooleanExtra(EXTRA_ENTER_REVISIT_MODE, false)) {
            viewModel.onEvent(ChatEvent.EnterRevisitMode)
        }
        viewModel.onEvent(ChatEvent.InitChat(chatType, targetId, includeHistoryFirst))
        viewModel.initVoice()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitData(bundle: Bundle?) {
        currentInstance = WeakReference(this)
        previewMode = isPreviewMode()
        setupTopActions()
        binding.ivBack.setOnClickListener { onBackClick() }
        binding.ivVolume.setOnClickListener { onCloseClick() }
        binding.ivMsgOp.setOnClickListener { onMoreClick() }
        // Debounced, so a quick double tap does not run onTitleClickOrCreate twice.
        ClickUtils.applySingleDebouncing(binding.ivCreateRoom) { onTitleClickOrCreate() }
        binding.llCollect.setOnClickListener { onCollectClick() }
        binding.ivAvatar.setOnClickListener { onCoverClick() }
        binding.llUserInfo.setOnClickListener { onTitleClick() }
        coverUrl = intent.getStringExtra(EXTRA_COVER)
        loadCover(coverUrl)

        // Item animations are off, so submitted lists and anchor restores apply without animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = chatAdapter
        chatAdapter.setOnContentClick { msgId ->
            viewModel.onEvent(ChatEvent.SelectRevisitMessage(msgId))
        }
        binding.tvRevisitAction.setOnClickListener { onRevisitClick() }
        val spacing = resources.getDimensionPixelSize(com.solvotor.resource.R.dimen.dp_24)
        binding.recyclerView.addItemDecoration(ChatItemDecoration(spacing))
        setupListListeners()
        listBasePadding = resources.getDimensionPixelSize(com.solvotor.resource.R.dimen.dp_12)
        refreshBottomGap = resources.getDimensionPixelSize(com.solvotor.resource.R.dimen.dp_12)
        // The input view does not shift itself for the keyboard; updateInputTranslation moves
        // llBottom instead.
        binding.voiceInputView.enableKeyboardOffset = false
        binding.voiceInputView.showQuickReplyEntry = true
        binding.voiceInputView.setQuickReplyData(emptyList())

        // Once the bar is measured, its height feeds the list margin. The base height is recorded
        // only while voice hold is off.
        binding.llBottom.doOnLayout {
            bottomHeight = it.height
            if (!voiceHolding) {
                baseBottomHeight = bottomHeight
            }
            updateBottomLayout()
        }
        // The list starts with only the base padding until a keyboard or panel height arrives.
        setListBottomPadding(0)
        // Only pull-down refresh is used, to load older history; load-more and over-scroll drag
        // are off.
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setEnableOverScrollDrag(false)
        binding.smartRefreshLayout.setRefreshHeader(
            DotRefreshHeader(
                this,

            )
        )
        binding.smartRefreshLayout.setOnRefreshListener { onListRefresh() }
        binding.voiceInputView.onSendListener = AiVoiceInputView.SendListener { text -> onSendText(text) }
        // A voice hold may start only when no reply is pending.
        binding.voiceInputView.onVoiceHoldStartRequestedListener = AiVoiceInputView.VoiceHoldStartRequestedListener { canStartVoice() }
        binding.voiceInputView.onVoiceHoldListener = object : AiVoiceInputView.VoiceHoldListener {
            override fun onVoiceHoldChanged(holding: Boolean) = onVoiceHold(holding)
        }
        binding.voiceInputView.onKeyboardHeightChanged = { height -> onKeyboardHeightChanged(height) }
        binding.voiceInputView.onQuickReplyPanelHeightChanged = { height ->
            onQuickReplyPanelHeightChanged(
                height
            )
        }
        binding.voiceInputView.onQuickReplyPanelVisibleChanged = { visible ->
            onQuickReplyPanelVisibleChanged(
                visible
            )
        }
        // The user id is read once before collection starts. uiState is then collected only while
        // the screen is at least STARTED, and collection restarts on each return to that state.
        lifecycleScope.launch {
            currentUserId = UserUtil.getUserId().toLong()
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { render(it) }
            }
        }
    }

    private fun isPreviewMode(): Boolean = intent.getBooleanExtra(EXTRA_PREVIEW_MODE, false)

    /**
     * In preview mode the publish action shows, back is hidden, the volume icon becomes a close
     * icon and the publish button gets a blur. Outside preview mode only the two visibilities
     * change.
     */
    private fun setupTopActions() {
        binding.flPublishAction.isVisible = previewMode
        binding.ivBack .isVisible= !previewMode
        if (!previewMode) return
        binding.ivVolume.setImageResource(com.solvotor.resource.R.drawable.ic_close_white)
        binding.flPublishAction.setOnClickListener { publishStory() }
        applyBlur()
    }

    private fun setupListListeners() {
        // A touch-down while the keyboard or quick-reply panel is open closes them and consumes
        // the gesture, so the tap does not reach an item.
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN && isInputPanelExpanded()) {
                    hideKeyboardAndQuickReply()
                    return true
                }
                return false
            }
        })

        // Starting a drag also closes an open keyboard or panel. Unlike the touch interceptor, it
        // does not consume the gesture, so the drag still scrolls.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isInputPanelExpanded()) {
                    hideKeyboardAndQuickReply()
                }
            }
        })
    }

    /**
     * Returns true and shows a toast when ChatReplyChecker finds a pending item in the current
     * list. Both sending text and starting a voice hold check it.
     */
    private fun isReplyInProgress(): Boolean {
        if (!ChatReplyChecker.hasPendingItem(viewModel.uiState.value.items)) {
            return false
        }
       ToastUtils.showShort("正在回复中，请稍后")
        return true
    }

    /**
     * The version is bumped before cancelling, so an in-flight request that still completes
     * discards its result. The loading flag is reset only when the panel is kept and the screen is
     * not being destroyed.
     */
    private fun onQuickReplyCancel(keepPanel: Boolean = true) {
        quickReplyVersion++
        quickReplyJob?.cancel()
        quickReplyJob = null
        if (keepPanel && !destroyed && lifecycle.currentState != Lifecycle.State.DESTROYED) {
            binding.voiceInputView.setQuickReplyLoading(false)
        }
    }

    /**
     * Builds the request from the current conversation: the role id only for type 1, the story id
     * only for type 2, and the latest AI message id as context. Without conversation info it just
     * stops the loading indicator.
     */
    private fun requestQuickReplies() {
        val conversation = viewModel.uiState.value.conversationInfo
        if (conversation == null) {
            binding.voiceInputView.setQuickReplyLoading(false)
            return
        }
        val dto = QuickReplyDto(
            chatType = conversation.conversationType,
            talrifenRoleId = if (conversation.conversationType == 1) conversation.roleId else null,
            talrifenStoryId = if (conversation.conversationType == 2) conversation.storyId else null,
            previousMessageId = findLastMessageText()
        )
        // The pre-incremented value identifies this request. For example, two quick opens produce
        // versions 4 and 5, and only request 5 can still apply its data.
        val version = ++quickReplyVersion
        quickReplyJob?.cancel()
        quickReplyJob = lifecycleScope.launch {
            when (val result = homeRepository.sendQuickReply(dto)) {
                is ResultWrapper.Success -> {
                    if (!quickReplyPanelVisible || version != quickReplyVersion) return@launch
                    binding.voiceInputView.setQuickReplyData(result.data.quickReplies ?: emptyList())
                }
                is ResultWrapper.Failure -> {
                    // On failure the panel is emptied and its loading indicator stopped, under the
                    // same staleness check as success.
                    if (!quickReplyPanelVisible || version != quickReplyVersion) return@launch
                    binding.voiceInputView.setQuickReplyData(emptyList())
                    binding.voiceInputView.setQuickReplyLoading(false)
                }
            }
        }
    }

    /**
     * The list must clear whichever is taller, the keyboard offset or the quick-reply panel, since
     * both rise from the bottom.
     */
    private fun getBottomOverlayHeight(): Int {
        return maxOf(getKeyboardOffset(), quickReplyPanelHeight)
    }

    /**
     * Returns the IME bottom inset, or 0 when the root view has no window insets yet.
     */
    private fun getImeInset(): Int {
        val insets = androidx.core.view.ViewCompat.getRootWindowInsets(binding.root)
            ?: return 0
        return insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.ime()).bottom
    }

    private fun getNavigationBarInset(): Int {
        val insets = androidx.core.view.ViewCompat.getRootWindowInsets(binding.root)
            ?: return 0
        return insets
            .getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars()).bottom
    }

    private fun getKeyboardOrImeHeight(): Int {
        return maxOf(keyboardHeight,getImeInset())
    }

    /**
     * Keyboard height minus the navigation bar inset, floored at 0. For example, a 900 px keyboard
     * with a 120 px bar gives 780, and a height smaller than the bar gives 0.
     */
    private fun getKeyboardOffset(): Int = maxOf(getKeyboardOrImeHeight() - getNavigationBarInset(), 0)

    // The keyboard or the quick reply panel currently covers the list.
    private fun isInputPanelExpanded(): Boolean = getKeyboardOffset() > 0 || quickReplyPanelVisible

    /**
     * The bar is lifted by the keyboard offset only, while the list padding follows the larger of
     * keyboard and panel.
     */
    private fun updateInputTranslation() {
        binding.llBottom.translationY = -getKeyboardOffset().toFloat()
        setListBottomPadding(getBottomOverlayHeight())
    }

    /**
     * Every branch chooses baseBottomHeight once it is known and bottomHeight only before that.
     * The margin is the bar height plus refreshBottomGap; for example, a 160 px bar with a 36 px
     * gap gives 196 px.
     */
    private fun updateBottomLayout() {
        val target =
            if (voiceHolding && baseBottomHeight > 0) {
                baseBottomHeight
            } else if (baseBottomHeight > 0) {
                baseBottomHeight
            } else bottomHeight
        val fromBottom = target + refreshBottomGap
        binding.smartRefreshLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            if (bottomMargin != fromBottom) {
                bottomMargin = fromBottom
            }
        }
        setListBottomPadding(getBottomOverlayHeight())
    }

    /**
     * Skips setPadding when the bottom padding is already right, so repeated calls do not relayout
     * the list.
     */
    private fun setListBottomPadding(extraBottom: Int) {
        val targetBottom = listBasePadding + extraBottom
        if (binding.recyclerView.paddingBottom == targetBottom) return
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            targetBottom
        )
    }

    /**
     * Returns false, and does not send the prompt, while a reply is still pending.
     */
    private fun onSendText(text: String) :Boolean{
        if (isReplyInProgress()) return false
        viewModel.sendPrompt(text)
        return true
    }

    private fun canStartVoice(): Boolean = !isReplyInProgress()

    /**
     * While holding, the user row hides, except in revisit mode, where render controls it.
     */
    private fun onVoiceHold(isHolding: Boolean) {
        voiceHolding = isHolding
        if (!viewModel.uiState.value.isRevisitMode) {
            binding.llUser.isVisible = !isHolding
        }
        // Sampled before the bar changes size. After relayout the margin is updated, and the list
        // jumps to the last item only if it was near the bottom beforehand.
        val nearBottom = isNearBottom()
        binding.llBottom.doOnLayout {
            bottomHeight = it.height
            if (!voiceHolding) {
                baseBottomHeight = bottomHeight
            }
            updateBottomLayout()
            if (nearBottom && chatAdapter.currentList.isNotEmpty()) {
                binding.recyclerView.scrollToPosition(chatAdapter.currentList.lastIndex)
            }
        }
    }

    /**
     * When the keyboard goes from hidden to shown, the list goes to the last item. Otherwise a
     * list that was near the bottom before the change is re-pinned on the next frame. wasVisible
     * uses the raw height, while showing uses the offset after the nav bar is subtracted.
     */
    private fun onKeyboardHeightChanged(height: Int) {
        val wasVisible = keyboardHeight > 0
        val nearBottom = isNearBottom()
        keyboardHeight = height
        updateInputTranslation()
        val showing = getKeyboardOffset() > 0
        if (!wasVisible && showing) {
            scrollToLastItem()
        } else if (nearBottom && chatAdapter.currentList.isNotEmpty()) {
            binding.recyclerView.post { scrollToLastAfterLayout() }
        }
    }

    /**
     * Same rule as for the keyboard: the panel's first appearance scrolls to the end, and later
     * size changes keep a near-bottom list pinned.
     */
    private fun onQuickReplyPanelHeightChanged(height: Int) {
        val wasVisible = quickReplyPanelHeight > 0
        val nearBottom = isNearBottom()
        quickReplyPanelHeight = height
        updateInputTranslation()
        if (!wasVisible && height > 0) {
            scrollToLastItem()
        } else if (nearBottom && chatAdapter.currentList.isNotEmpty()) {
            binding.recyclerView.post { scrollToLastAfterLayout() }
        }
    }

    private fun scrollToLastAfterLayout() {
        binding.recyclerView.scrollToPosition(chatAdapter.currentList.lastIndex)
    }

    /**
     * Opening the panel fetches replies; closing it cancels any pending request and stops the
     * loading indicator.
     */
    private fun onQuickReplyPanelVisibleChanged(visible: Boolean) {
        quickReplyPanelVisible = visible
        if (visible) {
            requestQuickReplies()
        } else {
            onQuickReplyCancel(keepPanel = true)
        }
    }

    /**
     * Near the bottom means the last visible item is one of the last two. For example, with 10
     * items a last visible index of 8 or 9 counts. An empty list, or one with no laid-out item, is
     * not near.
     */
    private fun isNearBottom(): Boolean {
        val itemCount = chatAdapter.currentList.size
        if (itemCount == 0) return false
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (lastVisible == RecyclerView.NO_POSITION) return false
        return lastVisible >= itemCount - 2
    }

    /**
     * Captures the index now and scrolls on the next frame, so padding and margin changes made
     * just before are applied first.
     */
    private fun scrollToLastItem() {
        if (chatAdapter.currentList.isEmpty()) return
        val lastIndex = chatAdapter.currentList.lastIndex
        binding.recyclerView.post {
            scrollToLastTargetPosition(lastIndex)
        }
    }

    private fun smoothScrollListDown() {
        binding.recyclerView.post { binding.recyclerView.smoothScrollBy(0, 36) }
    }

    /**
     * Scrolls, then checks again after layout. If the target is still past the last visible item,
     * for example because padding changed in between, it scrolls once more.
     */
    private fun scrollToLastTargetPosition(lastTargetPosition: Int) {
        binding.recyclerView.scrollToPosition(lastTargetPosition)
        binding.recyclerView.post {
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (lastVisible < lastTargetPosition) {
                binding.recyclerView.scrollToPosition(lastTargetPosition)
            }
        }
    }

    /**
     * The stored panel height is zeroed before dismissing, so padding computed before the panel's
     * own callback no longer counts it. The keyboard is hidden only when some keyboard or IME
     * height is known.
     */
    private fun hideKeyboardAndQuickReply() {
        if (quickReplyPanelVisible) {
            quickReplyPanelHeight = 0
            binding.voiceInputView.dismissQuickReply()
        }
        if (getKeyboardOrImeHeight() > 0) {
            KeyboardUtils.hideSoftInput(window)
        }
    }

    /**
     * With no more history the refresh ends at once without loading. Otherwise the first visible
     * item's anchor id and top offset are saved, so render can hold that item in place after older
     * messages are inserted.
     */
    private fun onListRefresh() {
        if (!viewModel.uiState.value.hasMoreHistory) {
            binding.smartRefreshLayout.finishRefresh(0, true, false)
            return
        }
        val currentFirst = layoutManager.findFirstVisibleItemPosition()
        if (currentFirst == RecyclerView.NO_POSITION) {
            anchorMessageId = null
            anchorOffset = 0
            firstVisiblePosition = -1
        } else {
            firstVisiblePosition = currentFirst
            // getOrNull returns null when the layout position is beyond the adapter's current
            // list.
            anchorMessageId = chatAdapter.currentList.getOrNull(currentFirst)?.let(::getMessageAnchorId)
            anchorOffset = layoutManager.findViewByPosition(currentFirst)?.top ?: 0
        }
        refreshing = true
        viewModel.onEvent(ChatEvent.LoadMoreHistory)
    }

    /**
     * In preview mode back publishes the story. In revisit mode it leaves revisit mode instead of
     * closing the screen.
     */
    private fun onBackClick() {
        if (previewMode) {
            publishStory()
            return
        }
        if (viewModel.uiState.value.isRevisitMode) {
            viewModel.onEvent(ChatEvent.ExitRevisitMode)
        } else {
            finish()
        }
    }

    /**
     * The same button closes the preview, or toggles auto play outside preview mode.
     */
    private fun onCloseClick() {
        if (previewMode) {
            finish()
            return
        }
        viewModel.toggleAutoPlay()
    }

    private fun onMoreClick() {
        if (!revisitDialog.isShowing) {
            revisitDialog.show()
        }
    }

    private fun onCollectClick() {
        viewModel.onEvent(ChatEvent.CollectChange)
    }

    private fun onCoverClick() {
        openChatDetail()
    }

    private fun onTitleClick() {
        openChatDetail()
    }

    private fun openChatDetail() {
        // A target id that is not numeric does nothing. For type 2 the id is passed as the second
        // argument of DetailActivity.start, otherwise as the first.
        val storyId = targetId.toLongOrNull() ?: return
        if (chatType == 2) {
            DetailActivity.start(this@ChatActivity,null, storyId)
        } else {
            DetailActivity.start(this@ChatActivity,storyId, null)
        }
    }

    /**
     * Needs at least one user or AI message in the list, otherwise it shows a toast and stops.
     */
    private fun onRevisitClick() {
        val hasMessages = chatAdapter.currentList.any { item ->
            item is ChatMessage.UserMessage || item is ChatMessage.AiMessage
        }
        if (!hasMessages) {
            ToastUtils.showMessage("暂无可回溯消息", 3)
            return
        }
        // The rollback is submitted only while a message is selected.
        if (!viewModel.uiState.value.selectedRevisitMsgId.isNullOrBlank()) {
            viewModel.onEvent(ChatEvent.SubmitRollbackFromCurrent)
        }
    }

    /**
     * Only conversations with a story id open the detail screen, and the role id is passed with
     * it.
     */
    private fun onTitleClickOrCreate() {
        val conversation = viewModel.uiState.value.conversationInfo ?: return
        conversation.storyId?.let {
            lifecycleScope.launch { DetailActivity.start(this@ChatActivity, conversation.roleId, it) }
        }
    }

    /**
     * Runs at most once and stops if the layout has no blurTarget view. The target's background,
     * or a transparent drawable, is set as the frame-clear drawable, and the blur updates
     * automatically.
     */
    private fun applyBlur() {
        if (blurApplied) return
        val blurTarget = findViewById<BlurTarget?>(com.solvotor.home.R.id.blurTarget) ?: return
        val rootDecor = blurTarget.background ?: ColorDrawable(Color.TRANSPARENT)
        binding.blurPublishAction
            .setupWith(blurTarget)
            .setFrameClearDrawable(rootDecor)
            .setBlurRadius(10f)
            .setBlurAutoUpdate(true)
        blurApplied = true
    }

    private fun clearCover() {
        Glide.with(binding.ivChatBg).clear(binding.ivChatBg)
        binding.ivChatBg.setImageDrawable(null)
    }

    /**
     * A missing target clears the cover whatever url is given, and a blank url clears it too.
     */
    private fun loadCover(url: String?) {
        if (targetNotExist) {
            clearCover()
            return
        }
        if (!url.isNullOrBlank()) {
            Glide.with(binding.ivChatBg).load(url).into(binding.ivChatBg)
        } else {
            clearCover()
        }
    }

    private fun loadAvatar(url: String?) {
        // Uses the conversation avatar first, then the cover from the intent, and otherwise no
        // image.
        val finalUrl = if (!url.isNullOrBlank()) url else if (!coverUrl.isNullOrBlank()) coverUrl else null
        if (!finalUrl.isNullOrBlank()) {
            Glide.with(binding.ivAvatar).load(finalUrl).circleCrop().into(binding.ivAvatar)
        } else {
            binding.ivAvatar.setImageDrawable(null)
        }
    }

    /**
     * A null conversation empties the header and hides the collect views. Otherwise the create
     * button shows only when allowOpen is 1. The count shows only when it is positive, and its
     * color marks whether the user has collected.
     */
    private fun bindConversation(vo: UserConversationVO?) {
        if (vo == null) {
            loadAvatar(null)
            binding.tvStory.text = ""
            binding.tvName.text = ""
            binding.llCollect.visibility = View.GONE
            binding.ivCollect.setImageResource(com.solvotor.resource.R.drawable.ic_uncollect)
            binding.tvCollectCount.visibility = View.GONE
            return
        }
        binding.ivCreateRoom.isVisible = vo.allowOpen == 1
        binding.llCollect.isVisible = true
        binding.tvStory.text = vo.name.orEmpty()
        binding.tvName.text = vo.userNickname.orEmpty()
        binding.ivCollect.setImageResource(
            if (vo.isCollect==true) com.solvotor.resource.R.drawable.ic_collect else
                com.solvotor.resource.R.drawable.ic_uncollect
        )
        val count = vo.collects
        val isCollected = vo.isCollect == true
        binding.tvCollectCount.isVisible = count != null && count > 0
        binding.tvCollectCount.setTextColor(
            if (isCollected) Color.parseColor("#FFCB30") else Color.WHITE
        )
        count?.let { binding.tvCollectCount.text = it.toString() }
        loadAvatar(vo.avatar)
    }

    /**
     * autoScrollVersion from the last render. A new value requests a scroll to the end, so
     * repeated renders of the same version do not scroll again.
     */
    private var lastScrollVersion: Long = -1L

    /** Shows the state: header, messages, revisit selection, missing target, history loading. */
    private fun render(state: ChatUiState) {
        bindConversation(state.conversationInfo)
        updateTargetState(state.targetNotExistMessage)
        // The revisit action is enabled only when a message is selected and no rollback is being
        // submitted.
        updateRevisitPanel(state.isRevisitMode, !state.selectedRevisitMsgId.isNullOrBlank() && !state.isRollbackSubmitting)
        binding.rollbackLoadingContainer.isVisible = state.isRollbackSubmitting
        binding.ivVolume.setImageResource(
            if (previewMode) com.solvotor.resource.R.drawable.ic_close_white
            else if (state.enableAutoPlay) com.solvotor.resource.R.drawable.ic_ai_helper_volume
            else com.solvotor.resource.R.drawable.ic_ai_helper_volume_silence
        )
        chatAdapter.updateSelection(state.isRevisitMode, state.selectedRevisitMsgId)
        // Compared and saved before submitList, so the callback below uses the decision made for
        // this state.
        val scroll = state.autoScrollVersion != lastScrollVersion
        lastScrollVersion = state.autoScrollVersion
        // The callback runs after the diff is applied, so indexOfFirst sees the new items, and a
        // finished history refresh takes priority over auto scroll. For example, if the anchor was
        // at index 0 with offset 12 and 20 older items arrive, the list scrolls to index 20 with
        // offset 12. If the anchor is not found, the position is left alone.
        chatAdapter.submitList(state.items) {
            if (refreshing && !state.isLoadingHistory) {
                // Older messages went above; the item that was first in view keeps its place.
                refreshing = false
                binding.smartRefreshLayout.finishRefresh(0, true, !state.hasMoreHistory)
                val anchor = chatAdapter.currentList.indexOfFirst { getMessageAnchorId(it) == anchorMessageId }
                if (anchorMessageId != null && anchor >= 0) layoutManager.scrollToPositionWithOffset(anchor, anchorOffset)
            } else if (scroll) {
                scrollToLastItem()
            }
        }
    }

    /**
     * Revisit mode swaps the user row and the input view for the revisit action. On a mode change
     * the bar is measured again on the next frame, because the swap changes its height.
     */
    private fun updateRevisitPanel(revisit: Boolean, enabled: Boolean) {
        binding.llUser.isVisible = !revisit
        binding.voiceInputView.isVisible = !revisit
        binding.tvRevisitAction.isVisible = revisit
        binding.tvRevisitAction.isEnabled = enabled
        binding.tvRevisitAction.setBackgroundResource(
            if (enabled) com.solvotor.home.R.drawable.shape_chat_revisit_action_enable
            else com.solvotor.home.R.drawable.shape_chat_revisit_action_disable
        )
        binding.tvRevisitAction.setTextColor(
            if (enabled) Color.WHITE else Color.parseColor("#99FFFFFF")
        )
        if (revisitPanelShown != revisit) {
            revisitPanelShown = revisit
            binding.llBottom.post {
                bottomHeight = binding.llBottom.height
                if (!voiceHolding) {
                    baseBottomHeight = bottomHeight
                }
                updateBottomLayout()
            }
        }
    }

    /**
     * A non-blank message means the target is missing. It shows the message, hides the list, the
     * bar and the gradient, and keeps the volume button only in preview mode. It also clears the
     * cover and sets the flag that loadCover checks later.
     */
    private fun updateTargetState(message: String?) {
        val exists = message.isNullOrBlank()
        targetNotExist = !exists
        binding.llTargetNotExist.isVisible = !exists
        binding.tvTargetNotExist.text = message.orEmpty()
        binding.smartRefreshLayout.isVisible = exists
        binding.llBottom.isVisible = exists
        binding.vBottomGradient.isVisible = exists
        binding.ivVolume.isVisible = exists || previewMode
        if (!exists) {
            clearCover()
        }
    }

    /**
     * Posts StoryPublishEvent with the target id and closes the screen. A blank id shows a toast
     * and keeps the screen open.
     */
    private fun publishStory() {
        val storyId = targetId.ifBlank {
            intent.getStringExtra(EXTRA_TARGET_ID).orEmpty()
        }
        if (storyId.isBlank()) {
            ToastUtils.showMessage("故事ID为空，无法发布", 3)
            return
        }
        FlowBus.post(StoryPublishEvent(storyId))
        finish()
    }

    /**
     * User messages are matched by their text and AI messages by msgId, so the anchor lookup finds
     * the first item with equal text. Other item types have no anchor.
     */
    private fun getMessageAnchorId(item: ChatMessage): String? {
        return when (item) {
            is ChatMessage.UserMessage -> item.content
            is ChatMessage.AiMessage -> item.msgId
            else -> null
        }
    }

    /**
     * The result is sent as previousMessageId in requestQuickReplies.
     */
    private fun findLastMessageText(): String? {
        // The list is scanned from the newest item, so the latest AI message with a server id wins.
        // Null means there is none.
        return chatAdapter.currentList.asReversed().firstOrNull { item ->
            item is ChatMessage.AiMessage && !item.aiMessageId.isNullOrBlank()
        }?.let { item ->
            (item as ChatMessage.AiMessage).aiMessageId
        }
    }
}
