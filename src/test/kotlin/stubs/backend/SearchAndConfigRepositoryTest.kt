/*
 * Checks SearchRepositoryImpl and AppConfigRepositoryImpl against the StubBackend server. The
 * search test signs in, finds existing users, stories, roles and works by keyword, then cancels
 * the follow on a creator found by search and expects the story search to come back empty. The
 * config test uses only StubBackend.setUp, with no login, and checks the init config, a served
 * agreement page, the voices, the paint styles and the speech config.
 */
package stubs.backend

import android.app.Application
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.search.SearchRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search (SearchRepositoryImpl) and the app configuration (AppConfigRepositoryImpl) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchAndConfigRepositoryTest {

    /**
     * Returns a successful result's data; any other wrapper, or a Success with null data, fails
     * the test and shows the wrapper.
     */
    private fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

    @Test
    fun searchFindsUsersStoriesRolesAndWorksButNotBlockedCreators() = runBlocking<Unit> {
        StubBackend.login("13970000001")
        val search = SearchRepositoryImpl()
        // searchAll and searchMediaWorks get only a keyword, while the paged searches also pass
        // pageNo and pageSize in the same map.
        val all = search.searchAll(mapOf("keyword" to "创作者1")).ok()
        assertTrue(all.user!!.any { it.nickname == "创作者1" })
        assertEquals(listOf("故事1"), search.searchStories(mapOf("keyword" to "故事1", "pageNo" to 1, "pageSize" to 10)).ok().list.map { it.name })
        assertEquals(listOf("角色2"), search.searchRoles(mapOf("keyword" to "角色2", "pageNo" to 1, "pageSize" to 10)).ok().list.map { it.name })
        assertTrue(search.searchMediaWorks(mapOf("keyword" to "作品")).ok().isNotEmpty())
        val creator = search.searchUsers(mapOf("keyword" to "创作者1", "pageNo" to 1, "pageSize" to 10)).ok().list.single().id!!
        // After cancelUserFollow on the creator found above, the same story search that returned
        // 故事1 returns nothing.
        UserRepositoryImpl().cancelUserFollow(creator.toInt()).ok()
        assertTrue(search.searchStories(mapOf("keyword" to "故事1", "pageNo" to 1, "pageSize" to 10)).ok().list.isEmpty())
    }

    @Test
    fun initConfigVoicesPaintStylesAndSpeechConfig() = runBlocking<Unit> {
        // setUp without a login is enough for every configuration call in this test.
        StubBackend.setUp()
        val config = AppConfigRepositoryImpl()
        val init = config.fetchAppInitConfig().ok()
        // isEnabled and hasUpdate are asserted right after fetchAppInitConfig, so they are
        // expected to answer from the configuration that call just fetched.
        assertTrue(config.isEnabled())
        assertTrue(config.hasUpdate())
        // the agreement pages of the configuration are served
        assertTrue(URL(init.h5!!.privacyAgreement).readText().contains("privacyAgreement"))
        // Filtering with type 1 returns two voices, both of type 1.
        assertEquals(listOf(1, 1), config.fetchVoices(mapOf("type" to "1")).ok().map { it.type })
        // the voice tabs without a type pass no map
        assertEquals(StubBackend.state("voice").size, config.fetchVoices(null).ok().size)
        assertEquals(3, config.fetchPaintStyles().ok().size)
        // getVolcConfig must equal the value fetchVolcConfig has just returned.
        assertEquals(config.fetchVolcConfig().ok(), config.getVolcConfig())
    }
}
