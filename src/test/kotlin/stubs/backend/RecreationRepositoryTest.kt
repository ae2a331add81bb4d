/*
 * Drives the media work and album calls of RecreationRepositoryImpl against the StubBackend server
 * and checks what each call leaves behind. Each test signs in through StubBackend.login, which
 * saves the session, so logging in again with another mobile switches the acting user for the
 * later calls on the same repository. Results are unwrapped with ok() and checked either by
 * reading them back through the repositories or through the server's table rows from
 * StubBackend.state. Within a test the steps depend on each other, since later calls use ids
 * created by earlier ones.
 */
package stubs.backend

import android.app.Application
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaAlbumCreateDto
import com.solvotor.common.model.dto.MediaAlbumSortItemDto
import com.solvotor.common.model.dto.MediaAlbumUpdateDto
import com.solvotor.common.model.dto.MediaWorkAuditFirstWorkDto
import com.solvotor.common.model.dto.MediaWorkCommentCreateDto
import com.solvotor.common.model.dto.MediaWorkCommentLikeDto
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.request.UseInfoRequestVO
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The image and video work paths (RecreationRepositoryImpl) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecreationRepositoryTest {

    /**
     * Shared by every step of both tests; the tests change users by logging in again rather than
     * by building a new repository.
     */
    private val media = RecreationRepositoryImpl()

    /**
     * Returns a successful result's data; any other wrapper, or a Success whose data is null,
     * fails the test with the wrapper in the message.
     */
    private fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

    @Test
    fun firstWorkAuditLikesThreadedCommentsAndCollects() = runBlocking<Unit> {
        // The author's id as a Long, used later as the user replied to and to check the author's
        // own list.
        val author = StubBackend.login("13920000001").userId.toLong()
        // Passes two comma-joined image URLs in one string; the detail read below expects them
        // back as a list of two.
        val work = media.createMediaWork(MediaWorkCreateDto("海边", "第一张", 1, "http://x/a.png,http://x/b.png", null, null, 1)).ok()
        // a first work waits for the audit and is shown to its author only
        assertEquals(listOf(work), media.fetchPendingFirstMediaWorkPage("1", "50").ok().list.mapNotNull { it.id })
        media.auditFirstMediaWork(MediaWorkAuditFirstWorkDto(work, 100, null)).ok()
        // Reads the author's profile after the audit; the test expects firstMediaPublishStatus to
        // be 3 once the first work has passed auditFirstMediaWork.
        assertEquals(3, UserRepositoryImpl().fetchUserInfo(author.toInt()).ok().firstMediaPublishStatus)

        // Switches to a second user, so the like, the comments and the collect below come from
        // someone other than the author.
        StubBackend.login("13920000002")
        assertTrue(media.fetchRecommendMediaWorkPage("1", "50").ok().list.any { it.id == work })
        assertTrue(media.likeMediaWork(MediaWorkLikeDto(work, true)).ok())
        val detail = media.fetchMediaWorkDetail(work).ok()
        assertEquals(listOf("http://x/a.png", "http://x/b.png"), detail.mediaUrls)
        // One like by this user gives likeCount 1 and liked true; the unlike below brings the
        // count back to 0.
        assertEquals(1, detail.likeCount)
        assertEquals(true, detail.liked)
        // the like toggle of the personal pages takes it back
        media.unlikeMediaWork(work).ok()
        assertEquals(0, media.fetchMediaWorkDetail(work).ok().likeCount)

        val comment = media.createMediaWorkComment(MediaWorkCommentCreateDto(work, "好看", null, null, null)).ok()
        // The reply passes the parent comment's id in both the third and fifth fields and the
        // author as the user replied to; the parent page below still holds a single entry, so the
        // reply is not listed there.
        val reply = media.createMediaWorkComment(MediaWorkCommentCreateDto(work, "同意", comment, author, comment)).ok()
        val top = media.fetchMediaWorkCommentParentPage(work.toString(), null, "1", "10").ok().list.single()
        assertEquals(comment, top.id)
        // replyCount 1 is the reply made above, and the reply page for that comment lists exactly
        // it.
        assertEquals(1, top.replyCount)
        assertEquals(listOf(reply), media.fetchMediaWorkCommentReplyPage(work.toString(), comment.toString(), "1", "10").ok().list.map { it.id })
        assertTrue(media.likeMediaWorkComment(MediaWorkCommentLikeDto(comment, true)).ok())
        assertEquals(1, media.fetchMediaWorkComments(work).ok().single().likeCount)
        // deleting a comment takes its replies with it
        media.deleteMediaWorkComment(comment).ok()
        // Checked on the server's rows rather than through the repository: no comment row for the
        // work is left, so the reply went with its parent.
        assertTrue(StubBackend.state("workComment").none { it["mediaWorkId"].asLong == work })

        // updateUserRemark with 4 and the work id is expected to collect the work:
        // fetchMediaWorkPage then lists exactly it and the detail reads collected true.
        UserRepositoryImpl().updateUserRemark(4, work.toString()).ok()
        assertEquals(listOf(work), media.fetchMediaWorkPage("1", "10").ok().list.map { it.id })
        assertEquals(true, media.fetchMediaWorkDetail(work).ok().collected)
        // The related list for the work leaves out the work itself.
        assertTrue(media.fetchRelatedMediaWorks(work).ok().none { it.id == work })

        // the author's own list, and deleting the work
        StubBackend.login("13920000001")
        // Back as the author, whose own list holds the work; after deleteMediaWork the recommend
        // list no longer shows it.
        assertEquals(listOf(work), media.fetchMediaWorkList(author.toString(), "1", "10").ok().list.map { it.id })
        media.deleteMediaWork(work).ok()
        assertTrue(media.fetchRecommendMediaWorkList("1", "1", "50").ok().list.none { it.id == work })
    }

    @Test
    fun albumsSquaresAndRecommendations() = runBlocking<Unit> {
        // Sex 1 is saved before anything else, and the square checks below depend on it.
        val owner = StubBackend.login("13920000011").userId.toLong()
        UserRepositoryImpl().saveUserInfo(UseInfoRequestVO(sex = 1)).ok()
        // One create with two URLs yields two albums, one per URL, as the read-back of mediaUrl
        // shows.
        media.createMediaAlbum(MediaAlbumCreateDto("影像集", 1, listOf("http://x/1.png", "http://x/2.png"), null, null)).ok()
        val albums = media.fetchMediaAlbums(owner).ok()
        assertEquals(listOf("http://x/1.png", "http://x/2.png"), albums.map { it.mediaUrl })
        media.updateMediaAlbum(MediaAlbumUpdateDto(albums[0].id!!, "夏天")).ok()
        // Sort value 1 for the first album and 0 for the second swaps them, so the read-back lists
        // the second album first.
        media.sortMediaAlbums(listOf(MediaAlbumSortItemDto(albums[0].id!!, 1), MediaAlbumSortItemDto(albums[1].id!!, 0))).ok()
        assertEquals(listOf(albums[1].id, albums[0].id), media.fetchMediaAlbums(owner).ok().map { it.id })
        assertEquals("夏天", media.fetchMediaAlbum(albums[0].id!!).ok().name)
        // Removing one of the two albums leaves one.
        media.removeMediaAlbum(albums[1].id!!).ok()
        assertEquals(1, media.fetchMediaAlbums(owner).ok().size)

        // another user views and collects the owner's albums from the square
        StubBackend.login("13920000012")
        // Called with the owner's id as another user; the check below expects it to set the
        // owner's albumViewCount on the server to 1.
        media.isMediaWorkLiked(owner).ok()
        assertEquals(1L, StubBackend.state("user").single { it["id"].asLong == owner }["albumViewCount"].asLong)
        // the square's tabs are genders (UseInfoVO.sex): the owner is male
        assertTrue(media.fetchBeautySquarePage("1", "1", "50").ok().list.any { it.userId == owner })
        // Tab "2" must not list the owner, so the square separates owners by the saved sex instead
        // of listing every album owner.
        assertTrue(media.fetchBeautySquarePage("2", "1", "50").ok().list.none { it.userId == owner })
        // updateUserRemark with 5 and the owner's id is expected to collect the owner's albums,
        // after which the collect page lists exactly that owner.
        UserRepositoryImpl().updateUserRemark(5, owner.toString()).ok()
        assertEquals(listOf(owner), media.fetchMediaAlbumCollectPage("1", "10").ok().list.map { it.userId })

        assertTrue(media.fetchBanners().ok().any { it.type == 0 })
        val story = media.fetchCoCreationStoryPage("1", "10").ok().list.first()
        // The first co-creation story, fetched again by id with 2 as the second argument, must
        // come back under the same name.
        assertEquals(story.name, media.fetchRecommendWorkDetail(story.id!!, 2).ok().name)
        // These two only check for non-empty lists, relying on data the server already holds
        // rather than on rows made in this test.
        assertFalse(media.fetchQualityMediaWorkList(3).ok().isEmpty())
        assertFalse(media.fetchRecommendUserPage(com.solvotor.common.model.dto.RecommendPageReqDto(1, 10)).ok().list.isEmpty())
    }
}
