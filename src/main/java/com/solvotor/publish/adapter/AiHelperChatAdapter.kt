/*
 * Shows a chat between the user and an AI helper in a RecyclerView, with a different row layout
 * for each message role. ListAdapter diffs each submitted list with DiffCallback, then binds each
 * row to a UserViewHolder or an AiViewHolder according to the message role. AI rows switch between
 * a loading indicator and rendered markdown. They also show the generate, thinking or confirm
 * panels, chosen by the message's generate state. The two click callbacks and contentType are held
 * on the adapter and handed to each AI row.
 */
package com.solvotor.publish.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvotor.common.utils.DensityUtils
import com.solvotor.publish.R
import com.solvotor.publish.databinding.ItemAiHelperChatAiBinding
import com.solvotor.publish.databinding.ItemAiHelperChatUserBinding
import com.solvotor.publish.model.AiHelperChatGenerateState
import com.solvotor.publish.model.AiHelperChatMessage
import com.solvotor.publish.model.AiHelperChatRole
import markdown.MarkdownRenderer

class AiHelperChatAdapter :
    ListAdapter<AiHelperChatMessage, RecyclerView.ViewHolder>(DiffCallback) {
    companion object {
        private const val TYPE_USER = 1
        private const val TYPE_AI = 2
        /**
         * Rows match when both id and role match, so a user and an AI message with the same id
         * stay separate. A streamed reply whose id stays the same while its content grows is
         * treated as the same row with changed contents, so it is rebound in place.
         */
        private val DiffCallback = object : DiffUtil.ItemCallback<AiHelperChatMessage>() {
            override fun areItemsTheSame(
                oldItem: AiHelperChatMessage,
                newItem: AiHelperChatMessage
            ): Boolean {
                return oldItem.id == newItem.id && oldItem.role == newItem.role
            }

            override fun areContentsTheSame(
                oldItem: AiHelperChatMessage,
                newItem: AiHelperChatMessage
            ): Boolean {
                return oldItem.content == newItem.content &&
                        oldItem.isStreaming == newItem.isStreaming &&
                        oldItem.showLoading == newItem.showLoading &&
                        oldItem.showGenerate == newItem.showGenerate &&
                        oldItem.generateState == newItem.generateState &&
                        oldItem.useThinkBackground == newItem.useThinkBackground && oldItem.isEntryTip == newItem.isEntryTip
            }
        }
    }

    /**
     * The callback is given to each AI holder when it is created, so assign it before the list is
     * shown; holders already created keep the earlier value.
     */
    var onClickListener: ((AiHelperChatMessage) -> Unit)? = null
    var onSecondaryClickListener: ((AiHelperChatMessage) -> Unit)? = null
    override fun getItemViewType(position: Int): Int {
        // The when covers every role without an else, so each role maps to exactly one view type.
        return when (getItem(position).role) {
            AiHelperChatRole.User -> TYPE_USER
            AiHelperChatRole.Ai -> TYPE_AI
        }
    }
    // 1 shows the role generation hint, anything else the story generation hint
    var contentType = 1
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_USER gets the AI layout.
        return if (viewType == TYPE_USER) {
            UserViewHolder(ItemAiHelperChatUserBinding.inflate(inflater, parent, false))
        } else {
            AiViewHolder(
                ItemAiHelperChatAiBinding.inflate(inflater, parent, false),
                onClickListener, onSecondaryClickListener
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is UserViewHolder -> holder.bind(item)
            is AiViewHolder -> holder.bind(item, contentType)
        }
    }

    class AiViewHolder(
        private val binding: ItemAiHelperChatAiBinding,
        private val onGenerateClick: ((AiHelperChatMessage) -> Unit)?,
        private val onSureClick: ((AiHelperChatMessage) -> Unit)?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        private var lastItemId: String? = null
        private val textRenderer = DensityUtils.buildConfig(binding.root.context)
        fun bind(item: AiHelperChatMessage, contentType: Int) {

            // Loading shows only while there is no visible text: showLoading with content "Hi"
            // renders the text, not the spinner.
            val isLoading = item.showLoading && item.content.isNullOrBlank()
            binding.loadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
            binding.aiTextView.visibility = if (isLoading) View.GONE else View.VISIBLE
            if (isLoading) {
                lastItemId = item.id
            } else {
                val textColor = if (item.useThinkBackground) android.graphics.Color.WHITE
                else "#111111".toColorInt()
                binding.aiTextView.setTextColor(textColor)
                if (lastItemId != item.id) {
                    lastItemId = item.id
                }
                renderContent(item)
            }
            binding.aiContentLayout.setBackgroundResource(
                if (item.useThinkBackground) R.drawable.shape_bg_ai_think else R.drawable.shape_bg_ai_helper_chat_ai
            )
            // The generate button stays hidden while the spinner shows, even when showGenerate is
            // true.
            binding.generateButton.isVisible = item.showGenerate && !isLoading
            val pendingGenerate = item.generateState == AiHelperChatGenerateState.ToGenerate
            // Each panel checks for a different generate state, so at most one of the three is
            // visible at a time.
            binding.toGenerateContainer.visibility =
                if (pendingGenerate) View.VISIBLE else View.GONE
            binding.thinkLayout.visibility =
                if (item.generateState == AiHelperChatGenerateState.Thinking) View.VISIBLE else View.GONE
            binding.generatingTextView.text =
                if (contentType == 1) "角色生成中，请稍等..." else "故事生成中，请稍等..."
            binding.sureGenerateContainer.visibility =
                if (item.generateState == AiHelperChatGenerateState.SureGenerate) View.VISIBLE else View.GONE
            // Listeners are set again on every bind so that a recycled holder reports the item it
            // now shows, not an earlier one.
            binding.toGenerateContainer.setOnClickListener {
                onGenerateClick?.invoke(item)
            }
            binding.sureGenerateContainer.setOnClickListener {
                onSureClick?.invoke(item)
            }
        }


        private fun renderContent(item: AiHelperChatMessage) {
            val content = item.content.orEmpty()
            // Entry tips always get the full markdown pass, even while isStreaming is set.
            if (item.isEntryTip) {
                // setMarkdown must run first, because format reads back the text that this call
                // put into the view.
                textRenderer.setMarkdown(binding.aiTextView, content)
                binding.aiTextView.text = MarkdownRenderer.format(binding.aiTextView.text)
                return
            }
            if (item.isStreaming) {
                // While streaming, the raw content is formatted directly and the full markdown
                // pass is skipped.
                binding.aiTextView.text = MarkdownRenderer.formatStreaming(content)
            } else {
                textRenderer.setMarkdown(binding.aiTextView, content)
                binding.aiTextView.text = MarkdownRenderer.format(binding.aiTextView.text)
            }
        }
    }

    class UserViewHolder(private val binding: ItemAiHelperChatUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val textRenderer = DensityUtils.buildConfig(binding.root.context)
        fun bind(item: AiHelperChatMessage) {
            // User text gets the markdown pass only, with no later MarkdownRenderer formatting;
            // null content shows as empty.
            textRenderer.setMarkdown(binding.userTextView, item.content.orEmpty())
        }
    }
}
