/*
 * Checks SuggestionVM's validation order. Submitting with nothing entered must give 请输入问题描述.
 * Submitting with a description but no category must give 请选择反馈项. The test waits until exactly two
 * effects are recorded and compares the whole list in order.
 */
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** P21: feedback is refused without a description, then without a category, before any request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuggestionTest {

    @Test
    fun feedbackNeedsADescriptionAndACategory() {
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
    }
}
