/*
 * Tests reading co-created works. room and chapter re-read StubBackend on every access: room is
 * the first room, and chapter is the first chapter whose roomId matches it. workInfo() launches
 * the app and starts WorkInfoActivity directly with the room and story ids. It then opens 目录 and
 * waits for the chapter's number. The tests check the story name and the chapter's character
 * count, and open a chapter from a room's 共创内容. The last test swaps RoomStoryApi for a proxy that
 * parks each call, so pages can be answered in a chosen order.
 */
package com.solvotor.personal.ui.work

import android.content.Intent
import api.RoomStoryApi
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * P29 a co-created work's info and chapters: nothing in the app opens the info page, so the test
 * opens it from the main screen as a navigator would. P28 reading a chapter of a room's 共创内容.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ReadStoryPagesTest {

    /**
     * A getter, not a stored value, so every use sees the table as it is at that moment.
     */
    private val room get() = StubBackend.state("room").first()
    private val chapter get() = StubBackend.state("chapter").first { it["roomId"].asInt == room["id"].asInt }

    private fun workInfo(): AppHost {
        session("13750290029")
        return AppHost().launch().apply {
            top!!.startActivity(
                Intent(top, WorkInfoActivity::class.java)
                    .putExtra(WorkInfoActivity.EXTRA_ROOM_ID, room["id"].asString)
                    .putExtra(WorkInfoActivity.EXTRA_STORY_ID, room["storyId"].asString)
            )
            // settle lets the directly started activity come to the top before its texts are
            // waited on.
            settle()
            waitFor("目录")
            tap("目录")
            waitFor("第${chapter["chapterNum"].asInt}章")
        }
    }

    @Test
    fun theWorksTitleAndChaptersAreShown() {
        val host = workInfo()
        val story = StubBackend.state("story").single { it["id"].asInt == room["storyId"].asInt }
        assertTrue(host.texts().toString(), story["name"].asString in host.texts())
        // The count is the content string's length followed by 字, so 300 characters show as
        // "300字". joinToString lets it sit inside a longer label.
        assertTrue("${chapter["content"].asString.length}字" in host.texts().joinToString())
    }

    @Test
    fun aRoomsChapterOpensAndReads() {
        session("13750290029")
        val host = AppHost().launch()
        host.tap("共创")
        host.waitFor(room["title"].asString)
        host.tap(room["title"].asString)
        host.waitFor("共创内容")
        host.tap("共创内容")
        host.waitUntil("no chapter") { host.texts().any { chapter["name"].asString in it } }
        host.tap(chapter["name"].asString)
        // Only the first 12 characters of the trimmed content are sought, since the reader may
        // show the text split or wrapped.
        val start = chapter["content"].asString.trim().take(12)
        host.waitUntil("not reading") { host.top is WorkReadDetailActivity && host.texts().any { start in it } }
    }

    @Test
    fun aChapterChosenWhileTheNextPageLoadsStaysCurrent() {
        // The chapter pages are answered by hand, so the next page is still loading when the reader moves on.
        val pending = mutableMapOf<String, Continuation<Any?>>()
        // The proxy never returns data. Every call stores its continuation under the page
        // argument, args[2], and returns COROUTINE_SUSPENDED. The suspend call stays pending until
        // answer resumes it, which relies on the page being the third parameter of the called
        // RoomStoryApi method.
        val api = Proxy.newProxyInstance(RoomStoryApi::class.java.classLoader, arrayOf(RoomStoryApi::class.java)) { _, _, args ->
            @Suppress("UNCHECKED_CAST")
            pending[args[2] as String] = args.last() as Continuation<Any?>
            COROUTINE_SUSPENDED
        } as RoomStoryApi
        // Removes the parked call for one page and resumes it with a Success. The chapters use
        // each given id as chapterId and chapterNum. The !! fails if that page was never
        // requested.
        fun answer(page: String, vararg ids: Long) = pending.remove(page)!!.resume(
            ResultWrapper.Success(BaseListRespVO(ids.map { StoryChapterInfoVo(chapterId = it, chapterNum = it, content = "正文$it") }, 3L), 0)
        )
        val vm = WorkReadDetailVM(api)
        // The window opens on chapter 1 with no previous chapters and one next, so the first
        // request waits under page "1".
        vm.onEvent(WorkReadAction.LoadData("1", "1", "1", "第1章", prevCount = 0, nextCount = 1))
        awaitUntil { "1" in pending }
        answer("1", 1, 2)
        // The move to index 1 happens while page "2" is still parked, which is the race under
        // test.
        vm.onEvent(WorkReadAction.UpdateCurrentWindowIndex(1))
        answer("2", 3)
        // After the late page adds chapter 3, the window holds 1, 2, 3. The current chapter stays
        // "2" at index 1 instead of being moved by the late answer.
        assertEquals(listOf("1", "2", "3"), vm.uiState.value.chaptersWindow.map { it.id })
        assertEquals("2", vm.uiState.value.chapterId)
        assertEquals(1, vm.uiState.value.currentWindowIndex)
    }
}
