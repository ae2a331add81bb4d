package com.solvotor.publish

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.publish.viewmodel.ImageCreateResultViewModel
import com.solvotor.publish.viewmodel.ImageCreateViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** Describing and generating an image, then picking, adding to and editing the results (U6, U7). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageCreationTest {

    @Before
    fun login() {
        runBlocking { StubBackend.login("13800000004") }
    }

    @Test
    fun descriptionAndStyleEnableGenerationWhichReturnsImages() {
        val vm = ImageCreateViewModel(ApplicationProvider.getApplicationContext(), PublishRepositoryImpl(), AppConfigRepositoryImpl())
        val effects = vm.record(vm.effectFlow)
        idleUntil("paint styles") { vm.uiState.value.paintStyles.isNotEmpty() }
        assertFalse(vm.uiState.value.confirmEnabled)

        vm.onEvent(ImageCreateViewModel.Event.ContentChanged("海边的少女，黄昏"))
        assertTrue(vm.uiState.value.confirmEnabled)
        vm.onEvent(ImageCreateViewModel.Event.AiHelpClicked)
        idleUntil("polished text") { vm.uiState.value.content != "海边的少女，黄昏" }

        vm.requestGenerate()
        val result = effects.await<ImageCreateViewModel.Effect.GenerateSuccess>()
        assertTrue(result.imgUrls.isNotEmpty())
    }

    @Test
    fun resultPagePollsItsTaskThenAddsMoreAndRegeneratesFromTheEditor() {
        val create = ImageCreateViewModel(ApplicationProvider.getApplicationContext(), PublishRepositoryImpl(), AppConfigRepositoryImpl())
        val created = create.record(create.effectFlow)
        idleUntil("paint styles") { create.uiState.value.paintStyles.isNotEmpty() }
        create.onEvent(ImageCreateViewModel.Event.ContentChanged("雪山上的小屋"))
        create.requestGenerate()
        val task = created.await<ImageCreateViewModel.Effect.GenerateSuccess>()

        val vm = ImageCreateResultViewModel(ApplicationProvider.getApplicationContext(), PublishRepositoryImpl(), AppConfigRepositoryImpl())
        val style = create.uiState.value.selectedStyleId
        vm.onEvent(ImageCreateResultViewModel.UiEvent.Init("雪山上的小屋", style, "", task.taskId, emptyList(), 0))
        idleUntil("first images") { vm.uiState.value.imgUrls.isNotEmpty() && !vm.uiState.value.isQuerying }
        val first = vm.uiState.value.imgUrls.size

        vm.onEvent(ImageCreateResultViewModel.UiEvent.AddMoreClicked)
        idleUntil("more images") { vm.uiState.value.imgUrls.size > first && !vm.uiState.value.isQuerying }
        assertEquals(first, vm.uiState.value.selectedIndex)

        vm.onEvent(ImageCreateResultViewModel.UiEvent.EditDescriptionClicked)
        vm.onEvent(ImageCreateResultViewModel.UiEvent.DescriptionEditorTextChanged("雪山上的木屋，夜晚"))
        vm.onEvent(ImageCreateResultViewModel.UiEvent.DescriptionEditorRegenerateClicked)
        idleUntil("regenerated") { vm.uiState.value.imgUrls.size > first + 1 && !vm.uiState.value.isQuerying }
        assertEquals("雪山上的木屋，夜晚", vm.uiState.value.inputText)
        assertFalse(vm.uiState.value.isDescriptionEditorVisible)
    }
}
