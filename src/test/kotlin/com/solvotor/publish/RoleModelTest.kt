/*
 * Drives RoleModelViewModel against the stub backend: publishing checks the fields one by one and
 * shows a toast for the first one missing, a complete input is saved as a published role, and a
 * draft is saved without checks and exits the page. Effects are recorded from setUp onwards,
 * before any input is set, and each submit clears the list so the awaited effect is the one that
 * submit produced.
 */
package com.solvotor.publish

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.publish.viewmodel.RoleModelViewModel
import com.solvotor.publish.viewmodel.RoleModelViewModel.UiEffect
import com.solvotor.publish.viewmodel.RoleModelViewModel.UserInputInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** Editing a role: the checks before publishing, publishing, and the draft (U4). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoleModelTest {

    private lateinit var vm: RoleModelViewModel
    /**
     * Every effect the view model emits after setUp, in order; await returns the first match, so
     * stale entries must be cleared before each submit.
     */
    private lateinit var effects: MutableList<mvi.UiEffect>

    @Before
    fun setUp() {
        // Signs in before the view model exists, so every repository call is made for this
        // account.
        runBlocking { StubBackend.login("13800000002") }
        vm = RoleModelViewModel(ApplicationProvider.getApplicationContext(), PublishRepositoryImpl())
        effects = vm.record(vm.effectFlow)
    }

    private fun toastAfterSubmit(info: UserInputInfo): String {
        // Without this clear, await would return the toast of an earlier submit.
        effects.clear()
        vm.setInputInfo(info)
        vm.onGenerateClicked()
        return effects.await<UiEffect.ShowToast>().message
    }

    @Test
    fun publishingChecksEachFieldInOrderThenSavesTheRole() {
        // Each later step supplies the field the previous toast asked for, which pins the order:
        // image, name, sex, description, then opening remarks.
        assertEquals("请先选择角色形象", toastAfterSubmit(UserInputInfo()))
        val withImage = UserInputInfo(roleUrl = "http://img/cat.png")
        assertEquals("请输入角色名称", toastAfterSubmit(withImage))
        assertEquals("请选择角色性别", toastAfterSubmit(withImage.copy(roleName = "黑猫")))
        val named = withImage.copy(roleName = "黑猫", roleSex = 1)
        // A description of only spaces counts as missing.
        assertEquals("请输入角色设定", toastAfterSubmit(named.copy(roleDescription = "  ")))
        assertEquals("请输入开场白", toastAfterSubmit(named.copy(roleDescription = "冷静的侦探")))

        effects.clear()
        // Introduction and timbre are still unset, yet this input is published, so the view model
        // does not require them.
        vm.setInputInfo(named.copy(roleDescription = "冷静的侦探", roleOpenRemarks = " 你好，我是黑猫。 "))
        vm.onGenerateClicked()
        val saved = effects.await<UiEffect.SubmitSuccess>().role
        // The row is looked up by the id returned in SubmitSuccess, not by name.
        val row = StubBackend.state("role").first { it["id"].asInt == saved.id }
        assertEquals("黑猫", row["name"].asString)
        // The surrounding spaces were trimmed from the opening remarks before saving.
        assertEquals("你好，我是黑猫。", row["prologue"].asString)
        // Published roles are stored with status 1; the draft test below expects 0.
        assertEquals(1, row["status"].asInt)
    }

    @Test
    fun draftIsSavedUncheckedAndThePageExits() {
        // Only a name is set, which would fail the publish checks, yet the draft still saves.
        vm.setInputInfo(UserInputInfo(roleName = "半成品"))
        vm.onEvent(RoleModelViewModel.UiEvent.SaveDraftAndExitClicked)
        effects.await<UiEffect.ExitPage>()
        // last picks the newest row with this name if the stub holds several.
        val row = StubBackend.state("role").last { it["name"].asString == "半成品" }
        assertEquals(0, row["status"].asInt)
    }
}
