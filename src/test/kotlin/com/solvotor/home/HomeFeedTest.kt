/*
 * Tests MainActivity's home tab against StubBackend's seeded data, with one fixed user signed in
 * before each test. Each test starts the app through AppHost.startHome(), which waits for the
 * first page of cards, then taps by visible text or bracketed description and lets the app run
 * through waitFor until the screen or backend state matches. The checks compare the feed with the
 * published roles and stories, the collect count with the "collect" rows, the voice switch with
 * the audio_auto_play setting, and the card's and top bar's buttons with the activities they open.
 */
package com.solvotor.home

import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.home.detail.DetailActivity
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.home.ui.search.SearchActivity
import com.solvotor.home.viewmodel.HomeEvent
import com.solvotor.home.viewmodel.HomeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** The home tab of MainActivity: the feed (H1), its voice switch (H2), collecting a card (H3) and where its buttons lead. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class HomeFeedTest {

    @Before
    fun login() {
        // The session is set before any test launches the app.
        signIn("13770000001")
    }

    private val host = AppHost()

    private fun home() = host.startHome()

    private fun waitFor(what: String, done: () -> Boolean) = host.waitFor(what, done)

    @Test
    fun theFeedShowsPublishedRolesAndStoriesAndLoadsTheNextPage() {
        val vm = home()
        // Each published card as a (type, id) pair: type 1 for roles, 2 for stories, with status 1
        // only.
        val cards = StubBackend.state("role").filter { it["status"].asInt == 1 }.map { 1 to it["id"].asLong } +
            StubBackend.state("story").filter { it["status"].asInt == 1 }.map { 2 to it["id"].asLong }
        val published = cards.size
        val first = vm.uiState.value.recommendList
        // The first page holds at most 10 cards: 7 published gives 7, 25 gives 10.
        assertEquals(minOf(10, published), first.size)
        assertTrue(first.all { (it.type to it.id) in cards })
        assertTrue(host.texts().contains("${first[0].views ?: 0} 浏览"))
        // Paging is only checked when more than one page exists; with 25 published the list grows
        // to 20.
        if (published > 10) {
            // what the pager asks for when the last card is reached
            vm.onEvent(HomeEvent.LoadMoreHomeData)
            waitFor("page 2") { vm.uiState.value.recommendList.size > 10 }
            assertEquals(minOf(20, published), vm.uiState.value.recommendList.size)
        }
    }

    @Test
    fun theCollectButtonSavesTheCardAndTakesItBack() {
        val vm = home()
        val card = vm.uiState.value.recommendList.first()
        // Stories (type 2) are saved with businessType 3, every other card with 2.
        val kind = if (card.type == 2) 3 else 2
        fun saved() = StubBackend.state("collect").any { it["businessId"].asString == card.id.toString() && it["businessType"].asInt == kind }
        val before = card.collects ?: 0
        // The card's isCollect flag agrees with the backend before the tap.
        assertEquals(card.isCollect == true, saved())
        // the button's icon, described by its label (a bare count could be the message tab's badge)
        host.tap(if (before > 0) "[$before]" else "[收藏]")
        // With 3 collects, an uncollected card goes to 4 and a collected one to 2.
        val after = if (card.isCollect == true) before - 1 else before + 1
        // The label shows the bare count, or 收藏 once it falls to 0.
        waitFor("collect") { (if (after > 0) "$after" else "收藏") in host.texts() }
        assertEquals(card.isCollect != true, saved())
        host.settle(800)
        host.tap(if (after > 0) "[$after]" else "[收藏]")
        waitFor("collect back") { (if (before > 0) "$before" else "收藏") in host.texts() }
        assertEquals(card.isCollect == true, saved())
    }

    @Test
    fun theVoiceSwitchIsKeptAndTheCardTextIsSpokenInSentences() {
        val vm = home()
        host.tap("声音关")
        waitFor("sound on") { "声音开" in host.texts() }
        // The default is the opposite of the expected value, so a missing key cannot pass; the
        // same holds on the check below.
        waitFor("saved") { runBlocking { DataStoreManager.get("audio_auto_play", false) } }
        host.tap("声音开")
        waitFor("sound off") { "声音关" in host.texts() }
        waitFor("saved off") { !runBlocking { DataStoreManager.get("audio_auto_play", true) } }
        // Splits after 。 and ！, keeping the mark; trailing text without one becomes its own piece.
        assertEquals(listOf("你好。", "再见！", "好"), vm.splitSentences("你好。再见！好"))
    }

    @Test
    fun theCardOpensItsDetailAndItsChatAndTheTopBarOpensSearch() {
        val vm = home()
        val name = vm.uiState.value.recommendList.first().name!!
        host.tap("详情")
        assertTrue(host.top is DetailActivity)
        waitFor("detail") { name in host.texts() }
        host.back()
        host.tap("开始聊天")
        assertTrue(host.top is ChatActivity)
        // The chat opened is the card's, as its title shows the card's name.
        waitFor("chat") { (host.top as ChatActivity).binding.tvStory.text.toString() == name }
        host.back()
        host.tap("[search]")
        assertTrue(host.top is SearchActivity)
    }
}
