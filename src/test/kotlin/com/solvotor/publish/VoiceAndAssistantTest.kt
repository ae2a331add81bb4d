/*
 * Drives RoleTimberViewModel against the stub backend and AiHelperViewModel with real
 * repositories. The voice tests list voices, reject a mix of more than three, save a two-voice mix
 * as a custom voice and find it under the My tab. Two tests wrap AppConfigApi by delegation and
 * change only fetchVoices for the Male tab, either holding its answer back or failing it, to check
 * that the shown tab's state wins. The last test confirms a message that has no task.
 */
package com.solvotor.publish

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.AppConfigApi
import app.carousel.BasUiState
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.core.network.sse.OkHttpSseEventSource
import com.solvotor.publish.viewmodel.AiHelperViewModel
import com.solvotor.publish.viewmodel.RoleTimberViewModel
import com.solvotor.publish.viewmodel.SelectedVoice
import com.solvotor.publish.viewmodel.VoiceState
import com.solvotor.publish.viewmodel.VoiceTab
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** Mixing role voices (U8); a confirm without a task (U13). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceAndAssistantTest {

    @Before
    fun login() {
        // Every test signs in first, so repository calls carry this account.
        runBlocking { StubBackend.login("13800000001") }
    }

    @Test
    fun voicesAreListedMixedAtMostThreeAndSavedAsTheRolesVoice() {
        val vm = RoleTimberViewModel(AppConfigRepositoryImpl(), PublishRepositoryImpl())
        val effects = vm.record(vm.effectFlow)
        vm.onEvent(VoiceState.LoadData)
        idleUntil("voices") { vm.uiState.value.items.isNotEmpty() }
        val voices = vm.uiState.value.items

        // Doubling the list and taking four gives four entries as long as at least two voices are
        // listed, one more than the limit of three; each gets weight 25.
        vm.onEvent(VoiceState.GenerateVoice((voices + voices).take(4).map { SelectedVoice(it, 25) }, 1f, 0f, true))
        assertEquals("最多选择3个音色", effects.await<RoleTimberViewModel.RoleTimberEffect.ShowToast>().message)

        // Two voices weighted 60 and 40; with these arguments the stored row holds speechRate 50.
        vm.onEvent(VoiceState.GenerateVoice(listOf(SelectedVoice(voices[0], 60), SelectedVoice(voices[1], 40)), 1.5f, 1f, true))
        val saved = effects.await<RoleTimberViewModel.RoleTimberEffect.ReturnVoice>()
        assertTrue(saved.voiceCode.isNotBlank())
        val row = StubBackend.state("customVoice").last()
        // The saved mix records the first selected voice as its primary voice.
        assertEquals(voices[0].primaryVoiceId, row["primaryVoiceId"].asString)
        assertEquals(50, row["speechRate"].asInt)

        vm.onEvent(VoiceState.TabSelected(com.solvotor.publish.viewmodel.VoiceTab.My))
        // The new voice code is then listed under the My tab.
        idleUntil("my voices") { vm.uiState.value.items.any { it.voiceCode == saved.voiceCode } }
    }

    @Test
    fun anEarlierTabsLateVoicesDoNotReplaceTheShownTab() {
        // Holds back the Male tab's answer until the test completes it.
        val maleAnswer = CompletableDeferred<Unit>()
        var maleAnswered = false
        val repository = AppConfigRepositoryImpl()
        val config = object : AppConfigApi by repository {
            override suspend fun fetchVoices(params: Map<String, String>?): ResultWrapper<List<VoiceVO>> {
                // Only Male requests wait; other tabs are answered directly by the delegate.
                if (params?.get("type") != VoiceTab.Male.type) return repository.fetchVoices(params)
                maleAnswer.await()
                return repository.fetchVoices(params).also { maleAnswered = true }
            }
        }
        val vm = RoleTimberViewModel(config, PublishRepositoryImpl())
        // Male is requested first and Recommend right after, so Male's answer arrives once
        // Recommend is already shown.
        vm.onEvent(VoiceState.TabSelected(VoiceTab.Male))
        vm.onEvent(VoiceState.TabSelected(VoiceTab.Recommend))
        idleUntil("recommended voices") { vm.uiState.value.items.isNotEmpty() }
        maleAnswer.complete(Unit)
        idleUntil("male voices") { maleAnswered }
        // Every shown item is still of the Recommend type, so the late Male answer was discarded.
        assertTrue(vm.uiState.value.items.all { it.type.toString() == VoiceTab.Recommend.type })
    }

    @Test
    fun aTabWhoseVoicesFailShowsItsErrorNotThePreviousTabsVoices() {
        val repository = AppConfigRepositoryImpl()
        val config = object : AppConfigApi by repository {
            // Male requests fail with NetworkUnavailable; the other tabs load normally.
            override suspend fun fetchVoices(params: Map<String, String>?): ResultWrapper<List<VoiceVO>> =
                if (params?.get("type") == VoiceTab.Male.type) ResultWrapper.Failure(NetworkException.NetworkUnavailable())
                else repository.fetchVoices(params)
        }
        val vm = RoleTimberViewModel(config, PublishRepositoryImpl())
        vm.onEvent(VoiceState.LoadData)
        idleUntil("recommended voices") { vm.uiState.value.items.isNotEmpty() }
        vm.onEvent(VoiceState.TabSelected(VoiceTab.Male))
        // Waits until loading ends rather than for items, since a failing tab has none.
        idleUntil("male voices") { vm.uiState.value.basUiState != BasUiState.Loading }
        // The failed tab shows an error state instead of keeping the recommended voices.
        assertTrue(vm.uiState.value.basUiState is BasUiState.Error)
    }

    @Test
    fun confirmingAMessageWithoutATaskOnlyToasts() {
        val vm = AiHelperViewModel(OkHttpSseEventSource(), PublishRepositoryImpl(), AppConfigRepositoryImpl(),
            ApplicationProvider.getApplicationContext())
        val events = vm.record(vm.eventsFlow)
        // An unknown message id has no task attached, so confirming it only emits a toast.
        vm.sureGenerate("no-such-message", 1)
        assertEquals("未获取到任务id", events.await<AiHelperViewModel.UiEvent.ShowToast>().message)
    }
}
