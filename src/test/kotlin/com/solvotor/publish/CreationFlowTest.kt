/*
 * Checks that both creation view models refuse short input before generating anything. "  猫侦探 "
 * trims to three characters and "  雨夜  " to two, each under five. Each must therefore emit a
 * ShowToast effect carrying 内容至少 5 个字. Effects are recorded straight from each view model's
 * effectFlow, and await picks the effect of the given type.
 */
package com.solvotor.publish

import android.app.Application
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.publish.viewmodel.RoleCreateViewModel
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A role or story is generated from at least five characters once trimmed (U2, U3). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreationFlowTest {

    @Test
    fun aLineShorterThanFiveCharactersOnceTrimmedIsRefused() {
        val role = RoleCreateViewModel(PublishRepositoryImpl())
        val roleEffects = role.record(role.effectFlow)
        role.generateRole("  猫侦探 ")
        assertEquals("内容至少 5 个字", roleEffects.await<RoleCreateViewModel.UiEffect.ShowToast>().message)

        val story = StoryCreateViewModel(PublishRepositoryImpl())
        val storyEffects = story.record(story.effectFlow)
        story.generateClicked("  雨夜  ", emptyList())
        assertEquals("内容至少 5 个字", storyEffects.await<StoryCreateViewModel.ViewEffect.ShowToast>().message)
    }
}
