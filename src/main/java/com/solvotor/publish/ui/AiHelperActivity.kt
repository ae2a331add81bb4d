/*
 * Runs a chat screen where the user types or speaks prompts to an AI helper and reads its replies
 * in a list. The generate type from the launching intent decides how the adapter shows items and
 * is passed back to the view model when an item's buttons are tapped. While the screen is at least
 * STARTED it collects three view-model flows: messages go into the adapter, UI events show a toast
 * or open the publish screen and finish, and the auto-play flag sets the volume icon. The keyboard
 * height reported by the voice input view is merged with the window's IME inset to pad the list
 * and to decide when touching the list should close the keyboard. Back closes at once unless a
 * real AI reply exists, in which case the exit dialog asks first.
 */
package com.solvotor.publish.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.adapter.AiHelperChatAdapter
import com.solvotor.publish.databinding.ActivityAiHelperBinding
import com.solvotor.publish.model.AiHelperChatRole
import com.solvotor.publish.viewmodel.AiHelperViewModel
import com.solvotor.resource.R
import com.solvotor.ui.widget.AiVoiceInputView
import dagger.hilt.android.AndroidEntryPoint
import dialog.ExitDialog
import kotlinx.coroutines.launch
import kotlin.math.max

@AndroidEntryPoint
class AiHelperActivity : Hilt_AiHelperActivity<ActivityAiHelperBinding>() {

    companion object {

        const val EXTRA_SSE_URL = "extra_sse_url"
        const val EXTRA_GENERATE_TYPE = "extra_generate_type"
        const val GENERATE_TYPE_DEFAULT = 1
        const val GENERATE_TYPE_ALT = 2

        /**
         * The generate type is always put on the intent, but the URL only when it is non-null and
         * non-blank, so a blank value arrives as an absent extra.
         */
        fun start(
            context: Context,
            generateType: Int,
            sseUrl: String? = null
        ) {
            context.startActivity(
                Intent(context, AiHelperActivity::class.java)
                    .putExtra(EXTRA_GENERATE_TYPE, generateType)
                    .apply {
                        if (!sseUrl.isNullOrBlank()) {
                            putExtra(EXTRA_SSE_URL, sseUrl)
                        }
                    }
            )
        }
    }

    private val viewModel: AiHelperViewModel by viewModels()
    private val adapter by lazy { AiHelperChatAdapter() }
    /**
     * Built on first access; its confirm button finishes the activity, while cancelling keeps the
     * chat open.
     */
    private val dialog by lazy {
        ExitDialog(this).setOnConfirmListener { finish() }
    }
    /**
     * Last height in pixels reported by the voice input view, truncated by toInt; stays 0 until
     * the first report.
     */
    private var keyboardHeight = 0
    /**
     * Set from dp_12 in onInitData and added to every bottom padding the list gets.
     */
    private var basePadding = 0


    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityAiHelperBinding =
        ActivityAiHelperBinding.inflate(layoutInflater)

    override fun getStatusBarColor(): Int = Color.parseColor("#0A0B0C")

    override fun onSetupView() {
        viewModel.initVoice { viewModel.speakWelcome() }
    }

    /**
     * Dismissing a dialog that is still showing before the activity goes away avoids a leaked
     * window; text-to-speech is stopped after super.
     */
    override fun onDestroy() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        super.onDestroy()
        viewModel.stopTtsPlayback()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitData(savedInstanceState: Bundle?) {
        setStatusBarColor(0, false)
        binding.backButton.setOnClickListener { onBackRequested() }
        binding.volumeButton.setOnClickListener { viewModel.toggleAutoPlay() }
        // The callback is created enabled, so system back always takes the same path as the back
        // button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackRequested()
            }
        })
        // Falls back to GENERATE_TYPE_DEFAULT when the extra is missing.
        val generateType = intent.getIntExtra(
            EXTRA_GENERATE_TYPE,
            GENERATE_TYPE_DEFAULT
        )
        // With no item animator, streamed content updates redraw in place; stackFromEnd keeps a
        // short conversation pinned to the bottom.
        binding.recyclerView.itemAnimator = null
        val layoutManager = LinearLayoutManager(this)
        layoutManager.stackFromEnd = true
        binding.recyclerView.layoutManager = layoutManager
        adapter.onClickListener = { message ->
            viewModel.requestGenerate(generateType, message.content, message.id)
        }
        adapter.onSecondaryClickListener = { message ->
            viewModel.sureGenerate(message.id, generateType)
        }
        adapter.contentType = generateType
        binding.recyclerView.adapter = adapter
        // The decoration puts 24dp below every item, the last one included.
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_24)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.bottom = spacing
            }
        })
        setupRecyclerListeners()
        basePadding = resources.getDimensionPixelSize(R.dimen.dp_12)
        // Starts the list with only the base padding, before any keyboard height is known.
        applyInputPadding(0)


        // Returning false tells the view the text was not sent, so it can keep the input;
        // isReplying has already shown the wait hint.
        binding.voiceInputView.onSendListener = AiVoiceInputView.SendListener { text ->
            if (isReplying()) {
                return@SendListener false
            }
            viewModel.sendMessage(text, AiHelperViewModel.assistantUrl())
            true
        }

        // Press-and-hold voice input may start only while no reply is streaming.
        binding.voiceInputView.onVoiceHoldStartRequestedListener = AiVoiceInputView.VoiceHoldStartRequestedListener { !isReplying() }

        // The scroll is posted so it runs after the padding change is laid out; otherwise the last
        // message could stay under the keyboard.
        binding.voiceInputView.onKeyboardHeightChanged = { height ->
            keyboardHeight = height.toInt()
            applyInputPadding(keyboardHeight)
            val messages = adapter.currentList
            if (messages.isNotEmpty()) {
                binding.recyclerView.post { binding.recyclerView.scrollToPosition(messages.lastIndex) }
            }
        }

        viewModel.showEntryTip("你可以跟我说一下你想要构建的创作内容，我可以提供灵感，帮你润色加以修改或者提供资料~")

        // repeatOnLifecycle cancels these collectors when the screen stops and restarts them on
        // start, so the latest messages and icon state are applied again on return.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.messages.collect { messages ->
                        adapter.submitList(messages) {
                            if (messages.isNotEmpty()) {
                                binding.recyclerView.scrollToPosition(messages.lastIndex)
                            }
                        }
                    }
                }
                launch {
                    viewModel.eventsFlow.collect { event ->
                        when (event) {
                            is AiHelperViewModel.UiEvent.ShowToast -> ToastUtils.show(event.message, 3)
                            is AiHelperViewModel.UiEvent.NavigateToRoleModel -> {
                                PublishActivity.startRoleModelWithItem(
                                    this@AiHelperActivity,
                                    event.role,
                                    event.roleId,
                                    event.storyId,
                                    event.taskId
                                )
                                // Finishing right after the launch means back from the publish
                                // screen does not return to this chat.
                                finish()
                            }
                            is AiHelperViewModel.UiEvent.NavigateToStoryModel -> {
                                PublishActivity.startStoryModelWithRoles(
                                    this@AiHelperActivity,
                                    event.taskId,
                                    event.storyId,
                                    event.storyName,
                                    event.prologue,
                                    event.remark,
                                    event.roles
                                )
                                finish()
                            }
                        }
                    }
                }
                launch {
                    viewModel.autoPlayFlow.collect { isOpen ->
                        binding.volumeButton.setImageResource(if (isOpen) R.drawable.ic_ai_helper_volume else R.drawable.ic_ai_helper_volume_silence)
                    }
                }
            }
        }
    }

    // Touching or dragging the list while the keyboard is up closes the keyboard
    private fun setupRecyclerListeners() {
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Returning true on ACTION_DOWN takes the whole gesture away from the items, so
                // the first tap only closes the keyboard and does not click anything.
                if (e.actionMasked == MotionEvent.ACTION_DOWN && isKeyboardVisible()) {
                    hideKeyboard()
                    return true
                }
                return false
            }
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires once when a drag begins, not for each scroll step.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isKeyboardVisible()) {
                    hideKeyboard()
                }
            }
        })
    }

    private fun isKeyboardVisible(): Boolean = effectiveInset() > 0

    // True (and a hint is shown) while an AI reply is still in progress
    private fun isReplying(): Boolean {
        // The hint is shown as a side effect, so each call while busy shows it once more.
        val busy = AiBusyChecker.hasStreamingAiMessage(adapter.currentList)
        if (busy) {
            ToastUtils.show("正在回复中，请稍后")
        }
        return busy
    }

    private fun imeInsetBottom(): Int {
        // Root insets are null while the view is not attached, which is treated as no keyboard.
        val insets = ViewCompat.getRootWindowInsets(binding.root) ?: return 0
        return insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
    }

    /**
     * Either source alone counts; a reported height of 0 with an IME inset of 840 gives 840.
     */
    private fun effectiveInset(): Int = max(keyboardHeight, imeInsetBottom())

    private fun applyInputPadding(height: Int) {
        val target = basePadding + height
        // Skips setPadding when nothing changed, which avoids an extra layout on repeated height
        // reports.
        if (binding.recyclerView.paddingBottom == target) return
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            target
        )
    }

    fun hideKeyboard() {
        if (effectiveInset() > 0) {
            KeyboardUtils.hideSoftInput(window)
        }
    }

    private fun onBackRequested() {
        // A list holding only the entry tip and a loading bubble has no AI reply, so back closes
        // the screen with no prompt.
        if (!hasAiReply()) {
            finish()
            return
        }
        // Keeps repeated back presses from showing the same dialog twice.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun hasAiReply(): Boolean {
        val adapter = adapter
        val currentList = adapter.currentList
        // Only an AI message that is not the entry tip, not loading, and has non-blank text counts
        // as a reply.
        return currentList.any { message ->
            message.role == AiHelperChatRole.Ai && !message.isEntryTip && !message.showLoading && message.content.isNotBlank()
        }
    }
}
