package com.solvotor.personal.ui.fans

import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.tapInList
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P5: my fans count opens my fans, and following a fan back from the list makes us mutual; the other fan stays listed, and back on my centre I follow one. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class FansListTest {

    @Test
    fun aFanIsListedAndFollowingBackMakesUsMutual() {
        val me = runBlocking { StubBackend.login("13750000071") }.userId
        val fans = listOf("13750000070", "13750000072").map { runBlocking { StubBackend.login(it).userId.also { UserRepositoryImpl().fetchUserFollowCount(me) } } }
        session("13750000071")
        val host = startOnMyCentre()
        host.waitFor("用户0071", "2")
        host.tapAt(108f, 365f) // the fans count (its label is the app's hidden text)
        host.waitFor("我的粉丝：2 人", "用户0070", "用户0072", "关注")

        host.tapInList("关注") { "互相关注" in host.texts() }
        host.waitFor("用户0070", "用户0072", "关注")
        assertEquals(1, StubBackend.state("follow").count { it["userId"].asInt == me && it["targetId"].asInt in fans })
        host.back()
        host.waitUntil("the stats (fans, follows, collects) are not 2 1 0") { listOf("2", "1", "0") in host.texts().windowed(3) }
    }
}
