package com.solvotor.personal.ui.setting

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import com.solvotor.personal.ui.setting.suggestion.SuggestionEffect
import com.solvotor.personal.ui.setting.suggestion.SuggestionEvent
import com.solvotor.personal.ui.setting.suggestion.SuggestionVM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P21: feedback needs a description and a category, then reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuggestionTest {

    @Test
    fun feedbackWithDescriptionAndCategoryIsSent() {
        val me = runBlocking { StubBackend.login("13750000050") }.userId
        val vm = SuggestionVM(UserRepositoryImpl(), ApplicationProvider.getApplicationContext())
        val effects = vm.viewModelScope.record(vm.effectFlow)

        vm.onEvent(SuggestionEvent.OnSubmitClick)
        vm.onEvent(SuggestionEvent.OnProblemDescriptionChanged("章节页返回后闪退"))
        vm.onEvent(SuggestionEvent.OnSubmitClick)
        awaitUntil { effects.size == 2 }
        assertEquals(
            listOf(SuggestionEffect.ShowErrorMessage("请输入问题描述"), SuggestionEffect.ShowErrorMessage("请选择反馈项")),
            effects
        )

        vm.onEvent(SuggestionEvent.OnFeedbackItemSelected("产品功能"))
        vm.onEvent(SuggestionEvent.OnSubmitClick)
        awaitUntil { SuggestionEffect.ShowSubmitSuccess in effects }
        val row = StubBackend.state("feedback").single { it["userId"].asInt == me }
        assertEquals("章节页返回后闪退", row["content"].asString)
        assertEquals("产品功能", row["type"].asString)
    }
}
