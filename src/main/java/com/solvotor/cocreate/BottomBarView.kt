package com.solvotor.cocreate

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.solvotor.cocreate.databinding.ViewBottomBarBinding
import com.solvotor.resource.R

/**
 * The main screen's bottom bar (view_bottom_bar). A tap on a tab is only reported to
 * [onTabClick]; which tab shows as selected is up to the host ([selectTabSilently]).
 */
class BottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class Tab { HOME, CREATE, RECREATION, PUBLISH, MESSAGE, PERSONAL }

    private val binding = ViewBottomBarBinding.inflate(LayoutInflater.from(context), this, true)

    var onTabClick: ((Tab) -> Unit)? = null

    private val tabs = with(binding) {
        mapOf(
            Tab.HOME to Triple(tabHome, iconHome to textHome, R.drawable.ic_home_selected to R.drawable.ic_home_unselected),
            Tab.CREATE to Triple(tabCreate, iconCreate to textCreate, R.drawable.ic_create_selected to R.drawable.ic_create_unselected),
            Tab.RECREATION to Triple(tabRecreation, iconRecreation to textRecreation, R.drawable.ic_recreation_selected to R.drawable.ic_recreation_unselected),
            Tab.PUBLISH to Triple(tabPublish, iconPublish to textPublish, R.drawable.ic_publish_selected to R.drawable.ic_publish_unselected),
            Tab.MESSAGE to Triple(tabMessage, iconMessage to textMessage, R.drawable.ic_message_selected to R.drawable.ic_message_unselected),
            Tab.PERSONAL to Triple(tabPersonal, iconPersonal to textPersonal, R.drawable.ic_personal_selected to R.drawable.ic_personal_unselected),
        )
    }

    init {
        tabs.forEach { (tab, views) -> views.first.setOnClickListener { onTabClick?.invoke(tab) } }
    }

    /** Shows [tab] as the selected one without reporting a click. */
    fun selectTabSilently(tab: Tab) {
        tabs.forEach { (each, views) ->
            val selected = each == tab
            views.second.first.setImageResource(if (selected) views.third.first else views.third.second)
            views.second.second.setTextColor(if (selected) Color.WHITE else Color.GRAY)
        }
    }

    /** The unread badge of the message tab; hidden at 0. */
    fun setUnreadCount(count: Long) {
        binding.textMessageUnread.isVisible = count > 0
        binding.textMessageUnread.text = if (count > 99) "99+" else count.toString()
    }
}
