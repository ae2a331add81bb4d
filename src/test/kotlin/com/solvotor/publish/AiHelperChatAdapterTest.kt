/*
 * Binds AiHelperChatAdapter rows by hand, with no RecyclerView, to check how AI messages render.
 * row() creates a holder for the position's view type under a FrameLayout parent and binds it.
 * ai() wraps the item view in the AI item binding. The three messages cover a waiting message with
 * its loading indicator, a draft in SureGenerate state and one in Thinking state. Clicking the
 * draft's confirm container must pass its id to onSecondaryClickListener.
 */
package com.solvotor.publish

import android.app.Application
import androidx.core.view.isVisible
import com.solvotor.publish.databinding.ItemAiHelperChatAiBinding
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.solvotor.publish.adapter.AiHelperChatAdapter
import com.solvotor.publish.model.AiHelperChatGenerateState
import com.solvotor.publish.model.AiHelperChatMessage
import com.solvotor.publish.model.AiHelperChatRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** U13: the assistant's chat rows show each generate state and hand the confirm tap back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiHelperChatAdapterTest {

    /**
     * Rows are inflated through parent, so they take this AppCompat-themed context, not the bare
     * application one.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext<Application>(), androidx.appcompat.R.style.Theme_AppCompat_Light
    )
    private val parent = FrameLayout(context)

    /**
     * Every call creates and binds a fresh holder, so each check sees only the binding of its own
     * position.
     */
    private fun AiHelperChatAdapter.row(position: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent, getItemViewType(position)).also { onBindViewHolder(it, position) }

    private fun ai(position: Int, adapter: AiHelperChatAdapter) = ItemAiHelperChatAiBinding.bind(adapter.row(position).itemView)

    @Test
    fun aDraftWaitingForConfirmationOffersConfirmAndShowsTheStoryHint() {
        val confirmed = mutableListOf<String>()
        val adapter = AiHelperChatAdapter().apply {
            onSecondaryClickListener = { confirmed += it.id }
            // contentType is set before submitList, so every row bound below sees it.
            contentType = 2
        }
        adapter.submitList(listOf(
            AiHelperChatMessage(id = "a", role = AiHelperChatRole.Ai, content = "", showLoading = true, isWaiting = true),
            AiHelperChatMessage(id = "b", role = AiHelperChatRole.Ai, content = "故事大纲：雨夜。",
                showGenerate = true, generateState = AiHelperChatGenerateState.SureGenerate, useThinkBackground = true),
            AiHelperChatMessage(id = "c", role = AiHelperChatRole.Ai, content = "想一想",
                showGenerate = true, generateState = AiHelperChatGenerateState.Thinking)
        ))
        // A waiting message with showLoading shows only the indicator. Its empty text view stays
        // hidden.
        val waiting = ai(0, adapter)
        assertTrue(waiting.loadingIndicator.isVisible)
        assertFalse(waiting.aiTextView.isVisible)

        val draft = ai(1, adapter)
        assertTrue(draft.sureGenerateContainer.isVisible)
        assertFalse(draft.toGenerateContainer.isVisible)
        // performClick runs the listener synchronously, so confirmed already holds "b" when it is
        // checked.
        draft.sureGenerateContainer.performClick()
        assertEquals(listOf("b"), confirmed)

        val thinking = ai(2, adapter)
        assertTrue(thinking.thinkLayout.isVisible)
        // The text is compared exactly, including the full-width comma and the trailing dots.
        assertEquals("故事生成中，请稍等...", thinking.generatingTextView.text.toString())
    }
}
