/*
 * Seeds two unpublished roles for the session user by calling PublishApi.addRole with status 0. It
 * then launches the app and opens the drafts list through 发布, 创建故事 and the menu icon. One draft is
 * deleted through its More menu and the confirm. Exactly one name must remain both on screen and
 * among StubBackend's role rows, and tapping it must open PublishActivity.
 */
package com.solvotor.personal.ui.story

import api.PublishApi
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import com.solvotor.publish.ui.PublishActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P22: 发布 → 创建故事 → the drafts icon lists my unpublished roles; one is deleted, a tap continues another. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class StoryDraftPagesTest {

    @Test
    fun aDraftIsDeletedAndAnotherContinued() {
        session("13750290022")
        val drafts = listOf("未完成的角色甲", "未完成的角色乙")
        runBlocking {
            drafts.forEach {
                NetworkClient.createService(PublishApi::class.java)
                    .addRole(RoleModelCreateDto(image = null, name = it, presume = null, prologue = null, remark = null, sex = 1, status = 0))
            }
        }
        val host = AppHost().launch()
        host.tap("发布")
        host.tap("创建故事")
        host.tap("[Menu]")
        host.waitFor("草稿", *drafts.toTypedArray())

        host.tap("[More]")
        host.tap("删除")
        host.tap("确定")
        host.waitUntil("nothing deleted") { drafts.count { it in host.texts() } == 1 }
        // Which draft survives depends on which More icon the tap reached, so the kept name is
        // read from the screen instead of being fixed.
        val kept = drafts.single { it in host.texts() }
        assertEquals(listOf(kept), StubBackend.state("role").map { it["name"].asString }.filter { it in drafts })

        host.tap(kept)
        host.waitUntil("not continued") { host.top is PublishActivity }
    }
}
