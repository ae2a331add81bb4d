package com.solvotor.personal.ui.info

import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** P4: my name on the centre opens my profile; a new nickname and gender are saved and the centre reads them back. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PersonInfoTest {

    @Test
    fun aNewNicknameAndGenderAreSavedAndShownOnTheCentre() {
        val me = runBlocking { StubBackend.login("13750000130") }.userId
        session("13750000130")
        val host = startOnMyCentre()
        host.waitFor("用户0130")
        host.tap("用户0130")
        host.waitFor("账户资料", "昵称", "未设置")

        host.tap("昵称")
        host.type("星")
        host.tap("保存")
        // a one-character nickname is refused on the device
        assertEquals("昵称至少2个字符", ShadowToast.getTextOfLatestToast())
        host.tap("昵称")
        host.type("星港旅人")
        host.tap("保存")
        host.waitFor("星港旅人")
        host.tap("性别")
        host.tap("女")
        host.tap("确认")
        host.waitFor("女")

        val row = StubBackend.state("user").single { it["id"].asInt == me }
        assertEquals("星港旅人", row["nickname"].asString)
        assertEquals(2, row["sex"].asInt)
        host.back()
        host.waitFor("星港旅人", "[设置]")
    }
}
