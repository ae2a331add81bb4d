package com.solvotor.personal.ui.info

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.utils.ToastUtils
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** P4: editing my nickname, gender and birthday saves them and reads them back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonInfoTest {

    @Test
    fun editsAreSavedAndReadBack() {
        ToastUtils.init(ApplicationProvider.getApplicationContext())
        val me = runBlocking { StubBackend.login("13750000130") }.userId
        val vm = PersonInfoVM(UserRepositoryImpl(), ApplicationProvider.getApplicationContext())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(PersonInfoIntent.LoadDate)
        awaitUntil { vm.uiState.value.infoDate.nickname.isNotEmpty() }
        assertEquals("用户0130", vm.uiState.value.infoDate.nickname)
        assertEquals("未设置", vm.uiState.value.infoDate.gender)

        // a one-character nickname is refused on the device
        vm.onEvent(PersonInfoIntent.UpdateNickname("星"))
        assertEquals("昵称至少2个字符", ShadowToast.getTextOfLatestToast())

        vm.onEvent(PersonInfoIntent.UpdateNickname("星港旅人"))
        awaitUntil { vm.uiState.value.infoDate.nickname == "星港旅人" }
        vm.onEvent(PersonInfoIntent.UpdateGender("女"))
        awaitUntil { effects.size == 2 }
        vm.onEvent(PersonInfoIntent.UpdateBirthday("2000-01-02"))
        awaitUntil { effects.size == 3 && vm.uiState.value.infoDate.birthday == "2000-01-02" }
        val row = StubBackend.state("user").single { it["id"].asInt == me }
        assertEquals("星港旅人", row["nickname"].asString)
        assertEquals(2, row["sex"].asInt)
        assertEquals("2000-01-02", row["birthday"].asString)
        assertEquals("女", vm.uiState.value.infoDate.gender)
    }
}
