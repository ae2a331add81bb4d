/*
 * Builds its rows from two inputs, the loading flag and the reply list, and each setter stores its
 * value and then rebuilds the whole panel through render. While loading is true, a single centred
 * loading line replaces the list, even if replies are set. The stored replies come back on the
 * next render after setLoading(false). Both listeners are read at tap time, so they may be set
 * before or after the data.
 */
package com.solvotor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solvotor.ui.databinding.ItemQuickReplyBinding
import com.solvotor.ui.databinding.LayoutQuickReplyBinding

/**
 * The quick-reply panel above AiVoiceInputView's input bar: one row a reply (a tap on the row sends
 * it, the pen puts it in the editor), or a loading line while the replies load.
 */
class QuickReplyPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The inflated layout's root, attached to this view; render puts its rows into it.
     */
    private val list = LayoutQuickReplyBinding.inflate(LayoutInflater.from(context), this, true).root
    private var items: List<String> = emptyList()
    private var loading = false
    private var onItemClick: ((Int, String) -> Unit)? = null
    private var onEditClick: ((Int, String) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        render()
    }

    fun setData(data: List<String>) {
        items = data
        render()
    }

    fun setOnItemClickListener(listener: (position: Int, reply: String) -> Unit) {
        onItemClick = listener
    }

    fun setOnEditClickListener(listener: (position: Int, reply: String) -> Unit) {
        onEditClick = listener
    }

    private fun render() {
        // Every call starts from an empty list, so repeated setData calls never duplicate rows.
        list.removeAllViews()
        if (loading) {
            list.addView(TextView(context).apply {
                text = "加载中…"
                setTextColor(0x99FFFFFF.toInt())
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
            })
            return
        }
        items.forEachIndexed { position, reply ->
            val row = ItemQuickReplyBinding.inflate(LayoutInflater.from(context), list, true)
            row.tvQuickReply.text = reply
            row.llQuickReply.setOnClickListener { onItemClick?.invoke(position, reply) }
            row.ivEdit.setOnClickListener { onEditClick?.invoke(position, reply) }
        }
    }
}
