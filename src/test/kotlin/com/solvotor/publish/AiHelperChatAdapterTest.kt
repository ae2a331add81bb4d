package com.solvotor.publish

import android.app.Application
import androidx.core.view.isVisible
import com.solvotor.publish.databinding.ItemAiHelperChatAiBinding
import com.solvotor.publish.databinding.ItemAiHelperChatUserBinding
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.core.network.sse.OkHttpSseEventSource
import com.solvotor.publish.adapter.AiHelperChatAdapter
import com.solvotor.publish.model.AiHelperChatGenerateState
import com.solvotor.publish.model.AiHelperChatMessage
import com.solvotor.publish.model.AiHelperChatRole
import com.solvotor.publish.viewmodel.AiHelperViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** U13: the assistant's chat rows show a streamed reply and its generate controls, and hand their taps back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiHelperChatAdapterTest {

    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext<Application>(), androidx.appcompat.R.style.Theme_AppCompat_Light
    )
    private val parent = FrameLayout(context)

    private fun AiHelperChatAdapter.row(position: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent, getItemViewType(position)).also { onBindViewHolder(it, position) }

    private fun ai(position: Int, adapter: AiHelperChatAdapter) = ItemAiHelperChatAiBinding.bind(adapter.row(position).itemView)

    @Test
    fun aStreamedReplyOffersGenerateAndItsTapRequestsTheDraft() {
        runBlocking { StubBackend.login("13800000011") }
        val vm = AiHelperViewModel(OkHttpSseEventSource(), PublishRepositoryImpl(), AppConfigRepositoryImpl(),
            ApplicationProvider.getApplicationContext())
        vm.sendMessage("帮我想一个雨夜的故事", AiHelperViewModel.assistantUrl())
        idleUntil("reply") { vm.messages.value.any { it.role == AiHelperChatRole.Ai && !it.showLoading && it.content.isNotBlank() } }

        val generated = mutableListOf<AiHelperChatMessage>()
        val adapter = AiHelperChatAdapter().apply {
            onClickListener = { generated += it }
            contentType = 2
        }
        adapter.submitList(vm.messages.value)
        assertEquals(2, adapter.itemCount)

        val user = ItemAiHelperChatUserBinding.bind(adapter.row(0).itemView)
        assertTrue(user.userTextView.text.contains("雨夜的故事"))

        val reply = ai(1, adapter)
        assertTrue(reply.aiTextView.text.contains("雨夜的故事"))
        assertTrue(reply.toGenerateContainer.isVisible)
        assertFalse(reply.sureGenerateContainer.isVisible)
        reply.toGenerateContainer.performClick()
        assertEquals(vm.messages.value[1].id, generated.single().id)
    }

    @Test
    fun aDraftWaitingForConfirmationOffersConfirmAndShowsTheStoryHint() {
        val confirmed = mutableListOf<String>()
        val adapter = AiHelperChatAdapter().apply {
            onSecondaryClickListener = { confirmed += it.id }
            contentType = 2
        }
        adapter.submitList(listOf(
            AiHelperChatMessage(id = "a", role = AiHelperChatRole.Ai, content = "", showLoading = true, isWaiting = true),
            AiHelperChatMessage(id = "b", role = AiHelperChatRole.Ai, content = "故事大纲：雨夜。",
                showGenerate = true, generateState = AiHelperChatGenerateState.SureGenerate, useThinkBackground = true),
            AiHelperChatMessage(id = "c", role = AiHelperChatRole.Ai, content = "想一想",
                showGenerate = true, generateState = AiHelperChatGenerateState.Thinking)
        ))
        val waiting = ai(0, adapter)
        assertTrue(waiting.loadingIndicator.isVisible)
        assertFalse(waiting.aiTextView.isVisible)

        val draft = ai(1, adapter)
        assertTrue(draft.sureGenerateContainer.isVisible)
        assertFalse(draft.toGenerateContainer.isVisible)
        draft.sureGenerateContainer.performClick()
        assertEquals(listOf("b"), confirmed)

        val thinking = ai(2, adapter)
        assertTrue(thinking.thinkLayout.isVisible)
        assertEquals("故事生成中，请稍等...", thinking.generatingTextView.text.toString())
    }
}
