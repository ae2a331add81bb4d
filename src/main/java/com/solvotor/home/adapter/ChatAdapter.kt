/*
 * Renders a chat transcript in a RecyclerView, with one row layout for each of four ChatMessage
 * kinds: remark, prologue, user and AI. ListAdapter diffs each submitted list with DIFF_CALLBACK,
 * and getItemViewType and onCreateViewHolder pick a holder class from the message's subtype. The
 * adapter owns the selection state (selectionMode, selectedId) and the click listener, and passes
 * them to the user and AI holders on every bind. The remark, prologue and AI holders set up a
 * rounded blur view once per holder, on their first bind. That blur samples the view with id
 * blurTarget in the hosting activity.
 */
package com.solvotor.home.adapter

import android.app.Activity
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvotor.home.databinding.ItemChatAiBinding
import com.solvotor.home.databinding.ItemChatUserBinding
import com.solvotor.home.databinding.ItemPrologueBinding
import com.solvotor.home.databinding.ItemRemarkBinding
import com.solvotor.resource.R
import com.blankj.utilcode.util.ActivityUtils
import eightbitlab.com.blurview.BlurTarget
import text.BracketHighlighter

/**
 * 聊天消息列表适配器
 *
 * 支持四种消息类型的渲染：
 * - 备注（系统提示）
 * - 序言/旁白
 * - 用户消息
 * - AI 消息（支持加载状态 + 毛玻璃背景）
 *
 * 支持选择模式：选择模式下点击消息会回调该消息的 id。
 */
class ChatAdapter : ListAdapter<ChatMessage, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * getItemViewType returns these view type constants, and onCreateViewHolder turns them back
     * into holder classes.
     */
    companion object {
        /** 消息类型：备注 */
        const val TYPE_REMARK = 1
        /** 消息类型：序言 */
        const val TYPE_PROLOGUE = 2
        /** 消息类型：用户消息 */
        const val TYPE_USER = 3
        /** 消息类型：AI 消息 */
        const val TYPE_AI = 4

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatMessage>() {
            override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
                // Rows are matched by identity, so a message whose text changes but keeps its
                // identity is treated as a change in place, not as a removal plus an insertion.
                return oldItem.identity == newItem.identity
            }
            override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
                // A changed row is rebound whenever == on ChatMessage reports a difference.
                return oldItem == newItem
            }
        }
    }

    /** 是否处于选择模式 */
    var selectionMode = false
        /**
         * Only updateSelection writes this and selectedId.
         */
        private set

    /** 当前选中的消息 id */
    var selectedId: String? = null
        private set

    /**
     * Each bind of a user or AI row copies the current value into its click lambda, so rows bound
     * before a new listener is set keep the old one until they are rebound.
     */
    private var onContentClick: ((String) -> Unit)? = null

    /**
     * Returns the adapter so the call can be chained after construction. It does not rebind
     * visible rows.
     */
    fun setOnContentClick(listener: ((String) -> Unit)?): ChatAdapter {
        onContentClick = listener
        return this
    }

    /** 更新选择模式状态 */
    fun updateSelection(mode: Boolean, id: String?) {
        // Repeating the same state is a no-op. For example, a second updateSelection(true, "a")
        // returns here without rebinding.
        if (selectionMode == mode && selectedId == id) return
        selectionMode = mode
        selectedId = id
        // The selection mode changes the margin, checkbox and click handling of every user and AI
        // row. DiffUtil does not see that state, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // There is no else branch, so adding a ChatMessage subtype needs a view type here before this
        // compiles.
        return when (getItem(position)) {
            is ChatMessage.Remark -> TYPE_REMARK
            is ChatMessage.Prologue -> TYPE_PROLOGUE
            is ChatMessage.UserMessage -> TYPE_USER
            is ChatMessage.AiMessage -> TYPE_AI
        }
    }

    /**
     * Remark and prologue rows ignore the selection state. Only user and AI rows receive it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RemarkViewHolder -> holder.bind(getItem(position))
            is PrologueViewHolder -> holder.bind(getItem(position))
            is UserViewHolder -> holder.bind(getItem(position), selectionMode, selectedId, onContentClick)
            is AiViewHolder -> holder.bind(getItem(position), selectionMode, selectedId, onContentClick)
        }
    }

    /**
     * Any view type other than TYPE_REMARK, TYPE_PROLOGUE or TYPE_USER inflates an AI row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_REMARK -> RemarkViewHolder(ItemRemarkBinding.inflate(inflater, parent, false))
            TYPE_PROLOGUE -> PrologueViewHolder(ItemPrologueBinding.inflate(inflater, parent, false))
            TYPE_USER -> UserViewHolder(ItemChatUserBinding.inflate(inflater, parent, false))
            else -> AiViewHolder(ItemChatAiBinding.inflate(inflater, parent, false))
        }
    }

    /* -------------------------- ViewHolder -------------------------- */

    /** 备注消息的 ViewHolder */
    class RemarkViewHolder(private val binding: ItemRemarkBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * getDimension returns pixels as a float. The value is read once, on the first outline
         * request.
         */
        private val radiusDp by lazy {
            binding.root.resources.getDimension(R.dimen.dp_10)
        }

        /**
         * Holders are reused across positions, so this flag makes the blur setup run at most once
         * per holder, not once per bind.
         */
        private var blurApplied = false

        /** 设置毛玻璃圆角轮廓 */
        private fun applyOutline() {
            // The provider reads the view's width and height each time the outline is requested,
            // so the rounded corners follow later size changes.
            val provider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        radiusDp
                    )
                }
            }
            binding.remarkBlurView.outlineProvider = provider
            binding.remarkBlurView.clipToOutline = true
            // Requests a fresh outline so the new provider takes effect at once.
            binding.remarkBlurView.invalidateOutline()
        }

        fun bind(item: ChatMessage) {
            // Returns silently if it is handed a message of another kind.
            if (item !is ChatMessage.Remark) return
            applyBlur()
            // A null name or content is shown as empty text.
            binding.tvName.text = item.name ?: ""
            binding.tvRemark.text = (item.content ?: "")
        }

        /** 应用毛玻璃效果 */
        private fun applyBlur() {
            if (blurApplied) return
            // Resolves the hosting Activity from the row's context, which may be null.
            var activity: Activity? = ActivityUtils.getActivityByContext(binding.root.context)
            // If there is no activity, or no view with this id, the method returns before
            // blurApplied is set, so the next bind tries again.
            val blurTarget = activity?.findViewById<BlurTarget>(com.solvotor.home.R.id.blurTarget) ?: return
            // The target's own background is the frame clear drawable, or transparent when it has
            // none.
            val overlayFrame = blurTarget.background ?: ColorDrawable(android.graphics.Color.TRANSPARENT)
            applyOutline()
            // Blur radius 14, with auto-update so the blur redraws as the content behind it
            // changes.
            binding.remarkBlurView
                .setupWith(blurTarget)
                .setFrameClearDrawable(overlayFrame)
                .setBlurRadius(14f)
                .setBlurAutoUpdate(true)
            blurApplied = true
        }
    }


    /** 序言消息的 ViewHolder */
    class PrologueViewHolder(private val binding: ItemPrologueBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Same rounded-corner radius, in pixels, as the remark row.
         */
        private val radiusDp by lazy {
            binding.root.resources.getDimension(R.dimen.dp_10)
        }
        /**
         * Set once the blur is configured, so the setup in applyBlur happens only once per holder.
         */
        private var blurApplied = false

        /** 设置毛玻璃圆角轮廓 */
        fun applyOutline() {
            val provider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        radiusDp
                    )
                }
            }
            binding.prologueBlurView.outlineProvider = provider
            binding.prologueBlurView.clipToOutline = true
            binding.prologueBlurView.invalidateOutline()
        }

        fun bind(item: ChatMessage) {
            if (item !is ChatMessage.Prologue) return
            applyBlur()
            // The content goes through BracketHighlighter before display. It is not defaulted to
            // empty as the other rows do.
            binding.tvPrologue.text = BracketHighlighter.highlight(item.content)
        }

        /** 应用毛玻璃效果 */
        private fun applyBlur() {
            if (blurApplied) return
            var activity: Activity? = ActivityUtils.getActivityByContext(binding.root.context)
            // A missing activity or blur target skips the setup and leaves the flag false, so the
            // next bind retries.
            val blurTarget = activity?.findViewById<BlurTarget>(com.solvotor.home.R.id.blurTarget) ?: return
            val overlayFrame = blurTarget.background ?: ColorDrawable(android.graphics.Color.TRANSPARENT)
            applyOutline()
            binding.prologueBlurView
                .setupWith(blurTarget)
                .setFrameClearDrawable(overlayFrame)
                .setBlurRadius(14f)
                .setBlurAutoUpdate(true)
            blurApplied = true
        }
    }


    /** 用户消息的 ViewHolder */
    class UserViewHolder(private val binding: ItemChatUserBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ChatMessage,
            selectionMode: Boolean,
            selectedId: String?,
            onContentClick: ((String) -> Unit)?
        ) {
            if (item !is ChatMessage.UserMessage) return
            binding.tvUser.text = item.content ?: ""
            // The row counts as selected only when its msgId equals selectedId. A null selectedId
            // marks no row as selected.
            bindSelection(selectionMode, selectedId == item.msgId) {
                onContentClick?.invoke(item.msgId)
            }
        }

        /** 应用选择模式的 UI 变化 */
        private fun bindSelection(
            selectionMode: Boolean,
            isSelected: Boolean,
            rowClick: () -> Unit
        ) {
            // Selection mode uses the smaller start margin (dp_6) and normal mode uses dp_20,
            // which shifts the content bubble as the checkbox appears.
            val marginPx = binding.root.resources.getDimensionPixelSize(
                if (selectionMode) R.dimen.dp_6 else R.dimen.dp_20
            )
            binding.flContent.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                if (marginStart != marginPx) marginStart = marginPx
            }
            // The checkbox image is set even while the box is hidden, so it is already correct
            // when selection mode turns on.
            binding.ivSelect.visibility = if (selectionMode) View.VISIBLE else View.GONE
            binding.ivSelect.setImageResource(
                if (isSelected) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
            )
            // Outside selection mode the handler is null, so earlier click listeners on a reused
            // row are cleared.
            val handler = if (selectionMode) {
                View.OnClickListener { rowClick() }
            } else null
            // The row and the checkbox share one handler, so tapping either reports this message's
            // msgId.
            binding.root.setOnClickListener(handler)
            binding.ivSelect.setOnClickListener(handler)
        }
    }


    /** AI 消息的 ViewHolder */
    class AiViewHolder(private val binding: ItemChatAiBinding) : RecyclerView.ViewHolder(binding.root) {
        private var blurApplied = false
        /**
         * Holds the msgId of the message last bound. Both branches of bind update it.
         */
        private var currentId: String? = null

        private val radiusDp by lazy {
            binding.root.resources.getDimension(R.dimen.dp_10)
        }

        /** 设置毛玻璃圆角轮廓 */
        fun applyOutline() {
            val provider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        radiusDp
                    )
                }

            }
            binding.aiBlurView.outlineProvider = provider
            binding.aiBlurView.clipToOutline = true
            binding.aiBlurView.invalidateOutline()
        }

        fun bind(
            item: ChatMessage,
            selectionMode: Boolean,
            selectedId: String?,
            onContentClick: ((String) -> Unit)?
        ) {
            if (item !is ChatMessage.AiMessage) return
            // The blur setup runs before the loading check, so it is also set up on rows that are
            // still loading.
            applyBlur()

            // 加载中且无内容时显示 loading 视图
            val showLoading = item.showLoading && item.content.isNullOrBlank()
            binding.loadingView.visibility = if (showLoading) View.VISIBLE else View.GONE
            // Exactly one of the loading view and the content frame is visible after each bind.
            binding.flContent.visibility    = if (showLoading) View.GONE    else View.VISIBLE

            if (!showLoading) {
                if (currentId != item.msgId) {
                    currentId = item.msgId
                }
                // A null content is shown as empty text.
                bindText(item.content ?: "")
            } else {
                currentId = item.msgId
            }

            // AI rows get the same selection handling as user rows, through this holder's own
            // bindSelection.
            bindSelection(selectionMode, selectedId == item.msgId) {
                onContentClick?.invoke((item).msgId)
            }
        }

        /** 设置消息文本 */
        fun bindText(content: String) {
            // Writes to the tvUser view of the AI layout binding.
            binding.tvUser.text = BracketHighlighter.highlight(content)
        }

        /** 应用选择模式的 UI 变化 */
        fun bindSelection(
            selectionMode: Boolean,
            isSelected: Boolean,
            rowClick: () -> Unit
        ) {
            // Margins and listeners follow the same rules as in UserViewHolder.bindSelection.
            val marginPx = binding.root.resources.getDimensionPixelSize(
                if (selectionMode) R.dimen.dp_6 else R.dimen.dp_20
            )
            binding.flContent.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                if (marginStart != marginPx) marginStart = marginPx
            }
            binding.ivSelect.visibility = if (selectionMode) View.VISIBLE else View.GONE
            binding.ivSelect.setImageResource(
                if (isSelected) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
            )
            val handler = if (selectionMode) {
                View.OnClickListener { rowClick() }
            } else null
            binding.root.setOnClickListener(handler)
            binding.ivSelect.setOnClickListener(handler)
        }

        /** 应用毛玻璃效果 */
        fun applyBlur() {
            // Guards against setting up the blur again on a reused holder.
            if (blurApplied) return
            var activity = ActivityUtils.getActivityByContext(binding.root.context)
            // Without an activity or blur target the method returns early, and the flag stays
            // false so the setup is retried on the next bind.
            val blurTarget = activity?.findViewById<BlurTarget>(com.solvotor.home.R.id.blurTarget) ?: return
            val clearFrame = blurTarget.background ?: ColorDrawable(android.graphics.Color.TRANSPARENT)
            applyOutline()
            binding.aiBlurView
                .setupWith(blurTarget)
                .setFrameClearDrawable(clearFrame)
                .setBlurRadius(14f)
                .setBlurAutoUpdate(true)
            blurApplied = true
        }
    }

    /**
     * Only delegates to the superclass, so a recycled holder keeps its blur setup, listeners and
     * flags for its next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }
}
