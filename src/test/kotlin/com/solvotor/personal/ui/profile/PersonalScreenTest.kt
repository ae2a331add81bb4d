package com.solvotor.personal.ui.profile

import api.PublishApi
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** P1: the 我的 tab of the main screen is my personal centre: who I am and my works. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class PersonalScreenTest {

    @Test
    fun theCentreShowsMyNameAndMyPublishedRole() {
        session("13750000140")
        runBlocking {
            NetworkClient.createService(PublishApi::class.java)
                .addRole(RoleModelCreateDto(image = null, name = "雾港信使", presume = "好奇", prologue = "你好", remark = null, sex = 2, status = 1))
        }
        startOnMyCentre().waitFor("用户0140", "创作", "雾港信使")
    }
}
