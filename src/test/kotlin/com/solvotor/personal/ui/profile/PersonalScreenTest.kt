package com.solvotor.personal.ui.profile

import api.PublishApi
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.longPress
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.waitUntil
import com.solvotor.personal.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P1 and P2: the 我的 tab of the main screen is my personal centre: who I am and my works, which I may delete. */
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

    /** P1: the 收藏 tab lists the story I collected while on another tab (the centre loads again when shown), and it opens the story's chat. */
    @Test
    fun theCollectionsTabListsMyCollectedStory() {
        session("13750000141")
        val story = StubBackend.state("story").first { it["name"].asString == "故事2" }
        val host = startOnMyCentre().apply { waitFor("用户0141") }
        runBlocking { UserRepositoryImpl().updateUserRemark(3, story["id"].asString) }
        host.apply { tap("首页"); tap("我的"); tap("收藏"); waitFor("角色/故事", "故事2"); tap("故事2"); waitFor("故事2的开端。") }
    }

    /** P2: a long press on one of my works asks first; confirming deletes it here and on the server. */
    @Test
    fun aLongPressedWorkIsDeletedOnConfirm() {
        session("13750000120")
        val roleId = runBlocking {
            NetworkClient.createService(PublishApi::class.java)
                .addRole(RoleModelCreateDto(image = null, name = "星港旅人", presume = "好奇", prologue = "你好", remark = null, sex = 1, status = 1))
                .body()!!.data!!
        }
        val host = startOnMyCentre()
        host.waitFor("星港旅人")
        host.longPress("星港旅人")
        host.waitFor("确定删除该作品吗？")
        host.tap("确定")
        host.waitUntil("still listed") { "星港旅人" !in host.texts() }
        assertTrue(StubBackend.state("role").none { it["id"].asInt == roleId })
    }
}
