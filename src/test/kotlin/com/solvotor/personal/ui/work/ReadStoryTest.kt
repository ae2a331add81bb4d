package com.solvotor.personal.ui.work

import android.app.Application
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.personal.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P29 and P28: a co-created work's info and chapter list, and reading its chapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadStoryTest {

    @Test
    fun theWorksChaptersAreListedAndTheChapterReads() {
        runBlocking { StubBackend.login("13750000110") }
        val room = StubBackend.state("room").first()
        val story = StubBackend.state("story").single { it["id"].asInt == room["storyId"].asInt }
        val chapter = StubBackend.state("chapter").first { it["roomId"].asInt == room["id"].asInt }

        val info = WorkInfoVM(CoCreationRepositoryImpl())
        info.onEvent(WorkReadEvent.SetParams(room["id"].asString, story["id"].asString))
        info.onEvent(WorkReadEvent.LoadData)
        awaitUntil { info.uiState.value.chapterItems.isNotEmpty() && info.uiState.value.title != "--" }
        assertEquals(story["name"].asString, info.uiState.value.title)

        val reader = WorkReadDetailVM(CoCreationRepositoryImpl())
        reader.onEvent(WorkReadAction.LoadData(room["id"].asString, story["id"].asString, chapter["id"].asString, null))
        awaitUntil { reader.uiState.value.chaptersWindow.isNotEmpty() }
        assertTrue(reader.uiState.value.chaptersWindow.any { it.content == chapter["content"].asString.trim() })
    }
}
