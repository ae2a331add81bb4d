/*
 * A bottom chat input bar that switches between a text field and a press-and-hold voice button,
 * plus an optional quick-reply panel above it. Text sends go through dispatchSend to
 * onSendListener. A voice session starts on long press, gets an id from requestCounter, and sends
 * at most one recognized result once the finger lifts, unless the gesture is cancelled. The bar
 * slides up by the soft keyboard height while in text mode. The quick-reply panel height is
 * animated and reported to the host through callbacks, so the host can make room for it.
 */
package com.solvotor.ui.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.asr.AsrListener
import app.asr.VolcAsrManager
import androidx.core.view.isVisible
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.solvotor.resource.R
import com.solvotor.ui.databinding.ViewAiVoiceInputBinding
import com.solvotor.ui.permission.PermissionTipViewHost
import eightbitlab.com.blurview.BlurTarget
import java.util.concurrent.atomic.AtomicInteger

/**
 * 可复用的底部输入框：支持文本输入 / 按住说话语音识别。
 *
 * - 文本模式：显示 EditText，输入内容非空时右侧按钮发送消息，否则切换到语音模式
 * - 语音模式：显示“按住说话”文案，长按后使用 VolcAsrManager 识别，
 *   松开后通过 onSendListener 发送识别结果，上滑后松开则取消
 * - 快捷回复：ivQuickReply 控制快捷回复面板的显示 / 隐藏
 *
 * Kotlin 示例：
 * val inputBar = AiVoiceInputView(this)
 * inputBar.onSendListener = AiVoiceInputView.SendListener { msg -> doSend(msg) }
 * inputBar.onModeChanged = { mode -> /* 可选：记录/埋点 */ }
 */
@SuppressLint("ClickableViewAccessibility")
class AiVoiceInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Text shows the EditText. VoiceHold shows the hold-to-talk label and hides the keyboard.
     */
    enum class Mode { Text, VoiceHold }

    /** 外部可监听模式切换 */
    var onModeChanged: ((Mode) -> Unit)? = null

    /** 外部可监听语音按住状态（true=开始按住说话，false=结束）*/
    interface VoiceHoldListener { fun onVoiceHoldChanged(holding: Boolean) }
    /**
     * Called with true when a voice session starts and with false when finishVoiceHold ends it,
     * whether released or cancelled.
     */
    var onVoiceHoldListener: VoiceHoldListener? = null

    /** 开始按住说话前的检查：返回 false 表示不允许开始 */
    fun interface VoiceHoldStartRequestedListener { fun onVoiceHoldStartRequested(): Boolean }
    /**
     * Asked before each voice session. Returning false stops the session before the permission
     * check or the recognizer runs.
     */
    var onVoiceHoldStartRequestedListener: VoiceHoldStartRequestedListener? = null

    /** 发送监听器：返回 true 表示已处理并清空输入 */
    var onSendListener: SendListener? = null

    /**
     * Receives every soft-keyboard height change reported while the view is attached to an
     * Activity window.
     */
    var onKeyboardHeightChanged: ((Int) -> Unit)? = null

    /**
     * Receives the animated panel height frame by frame, and also a plain 0 when a hide is
     * requested while the panel is already closed.
     */
    var onQuickReplyPanelHeightChanged: ((Int) -> Unit)? = null

    /**
     * Fired with true when the panel opens and with false whenever hideQuickReplyPanel actually
     * hides it.
     */
    var onQuickReplyPanelVisibleChanged: ((Boolean) -> Unit)? = null

    /**
     * The return value decides whether the caller clears the input or closes the quick-reply
     * panel.
     */
    fun interface SendListener { fun onSend(text: String): Boolean }

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = ViewAiVoiceInputBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The corner radius used by the outline provider that clips the input container and the blur
     * view.
     */
    private val inputCornerRadiusPx by lazy { resources.getDimension(R.dimen.dp_28) }
    /**
     * Added at zero size. It only serves as the host for the microphone permission request.
     */
    private val permissionTipHost = PermissionTipViewHost(context).also {
        addView(it, LayoutParams(0, 0))
    }

    /**
     * Changing the mode relayouts the views, recomputes the keyboard offset and notifies
     * onModeChanged. Assigning the current value does nothing.
     */
    var mode: Mode = Mode.Text
        set(value) {
            if (field != value) {
                field = value
                applyMode(value)
                updateTranslation()
                onModeChanged?.invoke(field)
            }
        }

    /**
     * When false, the bar stays at translationY 0 whatever the keyboard height.
     */
    var enableKeyboardOffset: Boolean = true
        set(value) {
            field = value
            updateTranslation()
        }

    // 语音状态
    private var voiceHolding = false
    /**
     * True while the finger has moved above the cancel threshold during a hold. It only drives the
     * label text; the release position itself decides the cancel.
     */
    private var cancelPending = false
    /**
     * The finger's rawY at ACTION_DOWN. It is reset to 0 when a session ends, and 0 means the next
     * move re-seeds it.
     */
    private var touchStartY: Float = 0f
    /**
     * The upward distance in pixels that turns a release into a cancel, set to twice the system
     * touch slop.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop * 2
    /**
     * Id of the latest voice session. It stays -1 until the first session starts.
     */
    private var currentRequestId = -1
    /**
     * Incremented once per session. Recognizer callbacks compare against it to drop results from
     * older sessions.
     */
    private val requestCounter = AtomicInteger(0)
    /**
     * Holds the session id once the finger was released normally, so later final results are sent
     * at once instead of being stored.
     */
    private var canceledId = -1
    /**
     * A final result that arrived while the finger was still down. It is sent on release, or
     * dropped on cancel.
     */
    private var pendingText: String = ""
    private var pendingSendId: Int = -1
    /**
     * Holds the id of the session whose result was already handed to sendPartialResult, so each
     * session sends at most once.
     */
    @Volatile private var partialId: Int = -1
    /**
     * Holds the id of a cancelled session. Results and queued sends for that id are dropped.
     */
    @Volatile private var committedId: Int = -1

    // Blur and keyboard
    private var blurApplied = false
    /**
     * The last soft-keyboard height reported by KeyboardUtils. Zero means the keyboard is hidden.
     */
    private var keyboardHeight = 0
    /**
     * The window that the keyboard listener was registered on, kept so the listener can be
     * unregistered on detach.
     */
    private var hostWindow: Window? = null

    /**
     * Kept so the panel can be filled again every time it opens.
     */
    private var quickReplyItems: List<String> = emptyList()
    private var quickReplyShown = false
    /**
     * The running height animation. It is cancelled before a new one starts, so two animators
     * never report at once.
     */
    private var panelAnimator: ValueAnimator? = null
    /**
     * The height last sent to onQuickReplyPanelHeightChanged, and the start value for the next
     * animation.
     */
    private var panelHeight = 0

    /**
     * Hiding the entry also closes an open panel, with no fade, while the reported height still
     * animates to 0.
     */
    var showQuickReplyEntry: Boolean = false
        set(value) {
            field = value
            binding.ivQuickReply.isVisible = value
            if (!value) {
                hideQuickReplyPanel(animateHeight = true, animateHide = false)
            }
        }

    /**
     * Returns an empty string when the EditText has no Editable.
     */
    val text: CharSequence get() = binding.etInput.text ?: ""

    /** 设置输入框提示文字 */
    fun setHint(text: CharSequence?) = binding.etInput.setHint(text)

    /** 设置输入框初始文本 */
    fun setText(text: CharSequence?) { binding.etInput.setText(text); binding.etInput.setSelection(binding.etInput.text?.length ?: 0) }

    /**
     * Clears the loading state and replaces the items. If the panel is open, its height is
     * reported again without animation, because the new content can change it.
     */
    fun setQuickReplyData(data: List<String>) {
        quickReplyItems = data
        binding.quickReplyView.setLoading(false)
        binding.quickReplyView.setData(data)
        if (quickReplyShown) {
            positionQuickReplyPanel(false)
        }
    }

    /**
     * Only toggles the panel's loading indicator. It changes neither the stored items nor the
     * panel's visibility.
     */
    fun setQuickReplyLoading(loading: Boolean) {
        binding.quickReplyView.setLoading(loading)
    }

    /**
     * Wires the text, toggle, quick-reply and hold-to-talk listeners, then sets up the initial
     * panel state and the rounded clipping.
     */
    init {
        // With IME_ACTION_SEND set, the keyboard shows a send action. Only the toggle button sends
        // from this code.
        binding.etInput.imeOptions = EditorInfo.IME_ACTION_SEND
        binding.etInput.setHorizontallyScrolling(false)
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // In voice mode the toggle shows the keyboard icon, so text changes must not swap
                // it back.
                if (mode != Mode.Text) return
                updateSendIcon()
            }
        })
        // Tapping into the field closes an open quick-reply panel. Returning false lets the
        // EditText handle the tap as usual.
        binding.etInput.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && quickReplyShown) {
                hideQuickReplyPanel(animateHeight = true, animateHide = true)
            }
            false
        }
        // 发送/切换按钮逻辑
        binding.ivToggle.setOnClickListener {
            // In text mode with non-blank input, the button sends. Blank input falls through and
            // switches to voice mode.
            if (mode == Mode.Text) {
                val msg = binding.etInput.text?.toString().orEmpty().trim()
                if (msg.isNotEmpty()) {
                    val ok = dispatchSend(msg)
                    // The field is cleared only when the listener returns true, so a rejected
                    // message stays editable.
                    if (ok) binding.etInput.text?.clear()
                    return@setOnClickListener
                }
            }
            // In voice mode this switches back to text, and applyMode then cancels any session in
            // progress.
            mode = if (mode == Mode.Text) Mode.VoiceHold else Mode.Text
        }

        binding.quickReplyView.setOnItemClickListener { _, model ->
            if (dispatchSend(model)) {
                hideQuickReplyPanel(animateHeight = true, animateHide = true)
            }
        }
        binding.quickReplyView.setOnEditClickListener { _, model ->
            mode = Mode.Text
            // Puts the reply into the field for editing instead of sending it, then opens the
            // keyboard.
            setText(model)
            hideQuickReplyPanel(animateHeight = true, animateHide = true)
            showKeyboard()
        }

        // 长按进入按住说话（无需移动即判定为开始）
        binding.tvHoldToTalk.setOnLongClickListener {
            // The long-click callback starts the session. Returning true consumes the long click.
            requestVoiceHold()
            true
        }

        // 按住说话按钮（取消手势逻辑：上滑到一定高度，右滑暂不触发）
        binding.tvHoldToTalk.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                // Records the start point. Returning false below lets the view go on to detect the
                // long click.
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = event.rawY
                }
                // While holding, the move is consumed. For example, with a threshold of 16 px,
                // moving up 20 px makes dy = 20 and sets cancelPending. The label changes only
                // when that state flips.
                MotionEvent.ACTION_MOVE -> {
                    if (voiceHolding) {
                        // Re-seeds the start point when it was cleared by an earlier
                        // finishVoiceHold during the same gesture.
                        if (touchStartY == 0f) touchStartY = event.rawY
                        val dy = touchStartY - event.rawY // 上滑为正
                        val nextCancel = dy >= touchSlop
                        if (cancelPending != nextCancel) {
                            cancelPending = nextCancel
                            binding.tvHoldToTalk.text = if (cancelPending) "松开取消" else "松开结束"
                        }
                        return@setOnTouchListener true
                    }
                }
                // Measures the release point against the start point. If no session is active,
                // finishVoiceHold returns at once.
                MotionEvent.ACTION_UP -> {
                    // 判断是否取消：上滑超过阈值
                    val dy = touchStartY - event.rawY // 上滑为正
                    finishVoiceHold(dy >= touchSlop)
                }
                // A gesture stolen by a parent or the system always cancels the session.
                MotionEvent.ACTION_CANCEL -> {
                    finishVoiceHold(true)
                }
            }
            false
        }

        // 初始化 UI
        mode = Mode.Text
        binding.ivQuickReply.isVisible = showQuickReplyEntry
        binding.quickReplyView.isVisible = false
        binding.quickReplyView.alpha = 0f
        updateQuickReplyIcon()
        setupInputOutline()

        ClickUtils.applySingleDebouncing(binding.ivQuickReply) {
            toggleQuickReply()
        }

    }

    /**
     * One provider serves both views. It reads the view size at call time, so it needs a fresh
     * outline after each layout.
     */
    private fun setupInputOutline() {
        val provider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, inputCornerRadiusPx)
            }
        }
        binding.llInput.outlineProvider = provider
        binding.llInput.clipToOutline = true
        binding.inputBlurView.outlineProvider = provider
        binding.inputBlurView.clipToOutline = true
        // Without this invalidation, the clip would keep the size from an earlier layout.
        binding.llInput.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            view.invalidateOutline()
        }
    }

    /**
     * Applies the visible state for a mode. Only the mode setter calls it, and only when the mode
     * really changes.
     */
    private fun applyMode(newMode: Mode) {
        when (newMode) {
            Mode.Text -> {
                // Leaving voice mode counts as a cancel, so a result that arrives later is never
                // sent.
                finishVoiceHold(true) // 结束可能进行中的语音识别并丢弃其结果
                binding.tvHoldToTalk.text = "按住说话"
                binding.etInput.visibility = VISIBLE
                binding.tvHoldToTalk.visibility = GONE
                setLoadingState(false)
                updateSendIcon()
                binding.etInput.requestFocus()
            }
            Mode.VoiceHold -> {
                // The panel and the keyboard are closed so the hold-to-talk label is free to use.
                hideQuickReplyPanel(animateHeight = true, animateHide = true)
                hideKeyboard()
                binding.etInput.clearFocus()
                binding.etInput.visibility = GONE
                binding.tvHoldToTalk.visibility = VISIBLE
                setLoadingState(false)
                binding.ivToggle.setImageResource(R.drawable.ic_switch_keyboard)
            }
        }
    }

    /**
     * Compares the trimmed text: "  " shows the voice icon, while " hi " shows the send icon.
     */
    private fun updateSendIcon() {
        val hasText = (binding.etInput.text?.toString()?.trim()?.isNotEmpty() == true)
        binding.ivToggle.setImageResource(if (hasText) R.drawable.ic_send else R.drawable.ic_voice_speak)
    }

    /**
     * Guarded against re-entry, then gated by the host check and by the RECORD_AUDIO permission.
     */
    private fun requestVoiceHold() {
        if (voiceHolding) return
        val startRequestedListener = onVoiceHoldStartRequestedListener
        if (startRequestedListener != null && !startRequestedListener.onVoiceHoldStartRequested()) return
        if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            startVoiceHold()
            return
        }
        // The result callback is empty, so even when permission is granted here, the user must
        // long-press again to start.
        permissionTipHost.requester.requestPermission(
            "android.permission.RECORD_AUDIO",
            "麦克风权限说明",
            PermissionMessages.recordAudioTip(),
            {}
        )
    }

    /**
     * A new id is taken before the recognizer starts, and all per-session bookkeeping is reset.
     * Callbacks from earlier sessions then fail the requestCounter check.
     */
    private fun startVoiceHold() {
        if (voiceHolding) return
        voiceHolding = true
        cancelPending = false
        binding.tvHoldToTalk.text = "松开结束"
        setLoadingState(true)
        binding.tvHoldToTalk.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        onVoiceHoldListener?.onVoiceHoldChanged(true)

        currentRequestId = requestCounter.incrementAndGet()
        val requestId = currentRequestId
        canceledId = -1
        pendingText = ""
        pendingSendId = -1
        committedId = -1

        // The listener captures requestId, so each callback checks its own session against the
        // newest one.
        val started = VolcAsrManager.startRecognize(object : AsrListener {
            override fun onFinalResult(json: String) {
                // A later session has started since this one, so this result is stale.
                if (requestCounter.get() != requestId) return
                // 本次识别已取消，忽略结果
                if (committedId == requestId) return

                // Example for session 5: the result arrives while the finger is down, so it is
                // stored in pendingText. On release, finishVoiceHold sends it. If it arrives after
                // release, it is sent right away.
                val text = parseResultText(json)
                if (text.isBlank()) return

                // 本次识别结果已发送过，直接忽略
                if (partialId == requestId) return

                // 已经松手结束，直接发送结果
                if (canceledId == requestId) {
                     // Released before the final result: send now. partialId then blocks any later
                     // result for this session.
                     sendPartialResult(requestId, text)
                     return
                }

                // 仍在按住说话，先暂存，松手时发送
                pendingSendId = requestId
                // Only the latest result is kept. Each final result before release replaces the
                // previous one.
                pendingText = text
            }
            override fun onError(code: Int, message: String?) {
                if (requestCounter.get() != requestId) return
                // Posted so the cancel runs on the main thread, since the error callback may come
                // from elsewhere.
                post { finishVoiceHold(true) }
            }
        })
        // A non-zero return from startRecognize is treated as a failure to start, and the session
        // is cancelled right away.
        if (started != 0) finishVoiceHold(true)
    }

    /**
     * Ends the current session. cancel true discards all results; false sends a stored result or
     * lets a later one through. The UI is reset and the recognizer is stopped in both cases.
     */
    private fun finishVoiceHold(cancel: Boolean) {
        // A no-op when no session is active. This makes the calls from mode changes and detach
        // harmless.
        if (!voiceHolding) return

        val requestId = currentRequestId
        if (cancel) {
            // Ids start at 1, so this skips the case where no session was ever started.
            if (requestId > 0) {
                // 标记本次识别已取消，之后到达的结果都会被忽略
                committedId = requestId
                // Clears the released mark so a late result cannot take the immediate-send path.
                canceledId = -1

                // 丢弃暂存的识别结果
                if (pendingSendId == requestId) {
                    pendingSendId = -1
                    pendingText = ""
                }
            }
        } else {
            // 正常松手：已暂存的结果立即发送，之后到达的结果也会直接发送
            if (requestId > 0) {
                // Marks the session as released so that onFinalResult sends results directly from
                // now on.
                canceledId = requestId
                if (pendingSendId == requestId && pendingText.isNotBlank()) {
                    // Sends the result that arrived while holding. partialId then blocks a second
                    // send for this session.
                    sendPartialResult(requestId, pendingText)
                    pendingSendId = -1
                    pendingText = ""
                }
            }
        }

        cancelPending = false
        touchStartY = 0f
        voiceHolding = false
        binding.tvHoldToTalk.text = "按住说话"
        setLoadingState(false)

        onVoiceHoldListener?.onVoiceHoldChanged(false)
        // Stopped last, after the session state is settled, so any result it still delivers is
        // handled under the flags set above.
        VolcAsrManager.stopRecognize()
    }


    /**
     * Swaps the input row for the speaking indicator and loads or clears its animation.
     * runCatching swallows any exception from these calls.
     */
    @SuppressLint("CheckResult")
    private fun setLoadingState(isLoading: Boolean) {
        runCatching {
            binding.flSpeaking.isVisible = isLoading
            binding.llInput.isVisible = isLoading.not()
            Glide.with(context)
                .load(if (isLoading) R.drawable.ic_voice_loading else 0)
                .into(binding.ivSpeaking)
        }
    }

    /**
     * Both the blur and the keyboard tracking need the host Activity. Without one, neither is set
     * up.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = findActivity() ?: return
        applyBlurBackground()

        hostWindow = activity.window
        // Each height change updates the offset, then forwards the height to the host.
        KeyboardUtils.registerSoftInputChangedListener(activity.window) { height ->
            keyboardHeight = height
            updateTranslation()
            onKeyboardHeightChanged?.invoke(height)
        }
    }

    /**
     * Unregisters the keyboard listener and cancels any voice session, so nothing is sent after
     * the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        hostWindow?.let { KeyboardUtils.unregisterSoftInputChangedListener(it) }
        hostWindow = null
        finishVoiceHold(cancel = true)
        super.onDetachedFromWindow()
    }

    /**
     * Trims the text first. Empty text, a missing listener or a listener returning false all yield
     * false.
     */
    private fun dispatchSend(text: String): Boolean {
        val normalized = text.trim()
        if (normalized.isNotEmpty()) {
            return onSendListener?.onSend(normalized) == true
        }
        return false
    }

    /**
     * Claims the session synchronously through partialId, so a second call for the same id, before
     * or after posting, does nothing.
     */
    private fun sendPartialResult(requestId: Int, text: String) {
        if (text.isBlank()) return
        if (partialId == requestId) return
        partialId = requestId
        // Posted to the main thread, so a cancel that happens before it runs still suppresses the
        // send.
        post {

                // 投递前本次识别已被取消，则不再发送
                if (committedId == requestId) return@post
                dispatchSend(text.trim())

        }
    }


    /**
     * Pulls the value of the first "text" key, then of the first "utterance" key, from the raw
     * result. Neither key present returns the whole trimmed string. Example:
     * {"result":{"text":"hi"}} gives hi.
     */
    private fun parseResultText(rawText: String): String {
        val text = rawText.trim()
        if (text.isEmpty()) return ""
        val textMatch = Regex("\"text\"\\s*:\\s*\"([^\"]*)\"").find(text)
        if (textMatch != null) {
            val value = textMatch.groupValues.getOrNull(1)
            if (value != null) return value
        }
        val utteranceMatch = Regex("\"utterance\"\\s*:\\s*\"([^\"]*)\"").find(text)
        if (utteranceMatch != null) {
            val value = utteranceMatch.groupValues.getOrNull(1)
            if (value != null) return value
        }
        return text
    }

    /**
     * In text mode with the keyboard open, the bar moves up by the keyboard height, for example
     * 800 px gives translationY -800. Voice mode, a closed keyboard or a disabled offset moves it
     * back to 0.
     */
    private fun updateTranslation() {
        val targetY = if (!enableKeyboardOffset) {
            0f
        } else {
            if (mode == Mode.Text && keyboardHeight > 0) -keyboardHeight.toFloat() else 0f
        }
        // Skips a new 100 ms animation when the bar is already at the target position.
        if (translationY == targetY) return
        animate()
            .translationY(targetY)
            .setDuration(100L)
            .start()
    }

    private fun updateQuickReplyIcon() {
        binding.ivQuickReply.setImageResource(
            if (quickReplyShown) R.drawable.ic_quick_reply else R.drawable.ic_quick_reply_un
        )
    }

    /**
     * Returns whether the panel was open or still fading before the call, so the caller knows it
     * closed something.
     */
    fun dismissQuickReply(): Boolean {
        val consumed = quickReplyShown || binding.quickReplyView.isVisible
        hideQuickReplyPanel(animateHeight = true, animateHide = true)
        return consumed
    }

    /**
     * Does nothing while the entry is hidden.
     */
    private fun toggleQuickReply() {
        if (!showQuickReplyEntry) return
        if (quickReplyShown) {
            hideQuickReplyPanel(animateHeight = true, animateHide = true)
        } else {
            showQuickReplyPanel()
        }
    }

    /**
     * Closes the keyboard first, shows the stored items in a loading state, fades the panel in
     * from slightly above, and then measures it to report its height.
     */
    private fun showQuickReplyPanel() {
        hideKeyboard()
        binding.etInput.clearFocus()
        binding.quickReplyView.setLoading(true)
        binding.quickReplyView.setData(quickReplyItems)
        quickReplyShown = true
        binding.quickReplyView.isVisible = true
        updateQuickReplyIcon()
        onQuickReplyPanelVisibleChanged?.invoke(true)
        binding.quickReplyView.animate().cancel()
        binding.quickReplyView.alpha = 0f
        binding.quickReplyView.translationY = -resources.getDimension(R.dimen.dp_8)
        binding.quickReplyView.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(180L)
            .start()
        positionQuickReplyPanel(animate = true)
    }

    /**
     * Closes the panel. animateHide fades it out, otherwise it disappears at once; animateHeight
     * animates the reported height down to 0.
     */
    private fun hideQuickReplyPanel(animateHeight: Boolean, animateHide: Boolean) {
        // Already closed: only report height 0, and only when requested, so the host stays in
        // sync.
        if (!quickReplyShown && !binding.quickReplyView.isVisible) {
            if (animateHeight) {
                onQuickReplyPanelHeightChanged?.invoke(0)
            }
            return
        }
        quickReplyShown = false
        updateQuickReplyIcon()
        binding.quickReplyView.animate().cancel()
        if (animateHide && binding.quickReplyView.isVisible) {
            binding.quickReplyView.animate()
                .alpha(0f)
                .translationY(-resources.getDimension(R.dimen.dp_8))
                .setDuration(160L)
                .withEndAction {
                    // Re-checked because the panel may have been reopened during the 160 ms fade.
                    // In that case it must stay visible.
                    if (!quickReplyShown) {
                        binding.quickReplyView.isVisible = false
                    }
                    binding.quickReplyView.translationY = 0f
                }
                .start()
        } else {
            binding.quickReplyView.alpha = 0f
            binding.quickReplyView.translationY = 0f
            binding.quickReplyView.isVisible = false
        }
        if (animateHeight) {
            animatePanelHeight(0)
        }
        onQuickReplyPanelVisibleChanged?.invoke(false)
    }

    /**
     * Reports the panel's top margin plus its height, for example 12 + 300 = 312. With animate
     * false, the value jumps straight there.
     */
    private fun positionQuickReplyPanel(animate: Boolean) {
        if (!quickReplyShown || !binding.quickReplyView.isVisible) {
            animatePanelHeight(0)
            return
        }
        // Posted so the height is read after layout has measured the new content. The state is
        // re-checked because the panel may have closed in between.
        binding.quickReplyView.post {
            if (!quickReplyShown || !binding.quickReplyView.isVisible) {
                animatePanelHeight(0)
                return@post
            }
            val params = binding.quickReplyView.layoutParams as? LinearLayout.LayoutParams
            val margin = params?.topMargin ?: 0
            val target = margin + binding.quickReplyView.height
            if (animate) {
                animatePanelHeight(target)
            } else {
                panelHeight = target
                onQuickReplyPanelHeightChanged?.invoke(target)
            }
        }
    }

    /**
     * Animates the reported height from its current value over 180 ms. If it is already at the
     * target, it reports once so callers still get a value.
     */
    private fun animatePanelHeight(target: Int) {
        if (panelHeight == target) {
            onQuickReplyPanelHeightChanged?.invoke(target)
            return
        }
        panelAnimator?.cancel()
        // Every frame updates panelHeight, so a cancelled animation leaves the next one starting
        // from where this one stopped.
        panelAnimator = ValueAnimator.ofInt(panelHeight, target).apply {
            duration = 180L
            addUpdateListener {
                panelHeight = it.animatedValue as Int
                onQuickReplyPanelHeightChanged?.invoke(panelHeight)
            }
            start()
        }
    }

    /**
     * Focus comes first, because showSoftInput needs the EditText to be focused.
     */
    private fun showKeyboard() {
        binding.etInput.requestFocus()
        val imm = androidx.core.content.ContextCompat.getSystemService(
            context,
            InputMethodManager::class.java
        ) ?: return
        imm.showSoftInput(binding.etInput, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm = androidx.core.content.ContextCompat.getSystemService(
            context,
            InputMethodManager::class.java
        ) ?: return
        // Uses this view's window token. Before the view is attached, the token is null.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Follows the ContextWrapper chain until it finds an Activity. A context that does not wrap an
     * Activity returns null.
     */
    private fun findActivity(): Activity? {
        var cx: Context? = context
        while (cx is ContextWrapper) {
            if (cx is Activity) return cx
            cx = cx.baseContext
        }
        return null
    }

    private fun findBlurTarget(): BlurTarget? {
        val activity = findActivity() ?: return null
        val decor = activity.window?.decorView ?: return null
        return findBlurTargetIn(decor)
    }

    /**
     * Depth-first, in child order. The first BlurTarget found wins, and the decor view itself is
     * checked first.
     */
    private fun findBlurTargetIn(view: View): BlurTarget? {
        if (view is BlurTarget) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val found = findBlurTargetIn(view.getChildAt(i))
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * Runs at most once. Later attaches keep the first setup, and without a BlurTarget in the
     * window no blur is set up.
     */
    private fun applyBlurBackground() {
        if (blurApplied) return
        val target = findBlurTarget() ?: return
        // The target's background, or a ColorDrawable of color 0, is used to clear each frame
        // before the blur is drawn.
        val windowBackground = target.background ?: ColorDrawable(0)
        binding.inputBlurView
            .setupWith(target)
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(14f)
            .setBlurAutoUpdate(true)
        blurApplied = true
    }
}
