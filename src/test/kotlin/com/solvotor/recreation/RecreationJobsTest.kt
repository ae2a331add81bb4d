/*
 * Drives the app's recreation tab end to end under AppRunner, checking each result both on screen
 * and in the StubBackend tables. Each test signs in its own mobile number first, so the rows it
 * writes can be counted by that user's id. recreationTab launches the app and waits for the tab to
 * load; the test then taps by label and polls with until. Some tests first create works or albums
 * through the repository as the signed-in user. They then assert on exact row counts, so a missing
 * or doubled write fails.
 */
package com.solvotor.recreation

import android.Manifest
import android.content.ContentValues
import android.provider.MediaStore
import androidx.lifecycle.ViewModelProvider
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.common.model.dto.MediaAlbumCreateDto
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.message.launchApp
import com.solvotor.message.imeAction
import com.solvotor.message.ok
import com.solvotor.message.open
import com.solvotor.message.shows
import com.solvotor.message.signedIn
import com.solvotor.message.tapForIntent
import com.solvotor.message.tapNth
import com.solvotor.message.until
import com.solvotor.message.untilShown
import com.solvotor.recreation.ui.images.PersonalImagesActivity
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishActivity
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModel
import com.solvotor.recreation.ui.post.WorkPostActivity
import com.solvotor.recreation.ui.post.WorkPostViewModel
import com.solvotor.recreation.ui.search.WorkSearchActivity
import com.solvotor.recreation.ui.videofeed.VideoFeedActivity
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivity
import androidx.activity.ComponentActivity
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.solvotor.personal.ui.certified.CertifiedTypeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** R1-R9 from the recreation tab of the main screen, on the app's own graph and stubs/backend. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class RecreationJobsTest {
    /**
     * Its calls run inside runBlocking as whoever signedIn last made current; the voice test signs
     * in one user to create the work, then switches to the user who acts on it.
     */
    private val repository = RecreationRepositoryImpl()

    /**
     * Every test starts here, so no tap happens before the tab's featured section has rendered.
     */
    private fun recreationTab(): AppHost = launchApp().apply {
        tap("二创")
        untilShown("精选作品")
    }

    /**
     * Counts matching rows of one StubBackend table; callers compare with exact numbers such as 1
     * or 0, so a duplicate row also fails.
     */
    private fun rows(table: String, where: (com.google.gson.JsonObject) -> Boolean) = StubBackend.state(table).count(where)

    @Test
    fun theTabLikesAFeaturedWorkAndItsDetailTakesAComment() {
        // The id is matched against the userId column of the rows this test expects; !! fails the
        // test at once if sign-in returns null.
        val me = signedIn("13962100001")!!
        val host = recreationTab()
        host.untilShown("作品1")
        // The first node labelled 0 must be this work's like control, because the next wait needs
        // exactly one work like by this user.
        host.tapNth("0", 0)
        host.until("like") { rows("like") { it["kind"].asString == "work" && it["userId"].asInt == me } == 1 }

        host.tap("作品1")
        assertTrue(host.top is WorkDetailsActivity)
        host.untilShown("示例图片作品1")
        host.tap("说点什么...")
        host.type("拍得真好")
        host.tap("发送")
        host.until("comment") { rows("workComment") { it["content"].asString == "拍得真好" && it["userId"].asInt == me } == 1 }
        // The row alone is not enough: the page's comment count must also update to 1.
        host.untilShown("评论（1）")
        assertTrue(host.shows("拍得真好"))
    }

    @Test
    fun searchShowsTheWorksOfTheKeyword() {
        signedIn("13962100002")
        val host = recreationTab()
        host.tap("搜索")
        assertTrue(host.top is WorkSearchActivity)
        // The unfiltered list must be loaded first, otherwise the later check that 作品4 is absent
        // could pass before anything showed.
        host.untilShown("作品4")
        host.tap("搜索作品 / 标签")
        host.type("作品2")
        host.imeAction()
        // The query result must contain 作品2 and no longer contain 作品4, so the list is replaced
        // rather than appended to.
        host.until("results") { host.shows("作品2") && !host.shows("作品4") }
    }

    @Test
    fun aLooksSquareUsersImagesPageFollowsAndCollects() {
        val me = signedIn("13962100003")!!
        val host = recreationTab()
        host.tap("颜值广场")
        host.tap("男颜值")
        host.untilShown("创作者4")
        host.tap("创作者4")
        assertTrue(host.top is PersonalImagesActivity)
        host.untilShown("Ta的影像集")
        host.tap("关注")
        host.until("follow") { rows("follow") { it["userId"].asInt == me } == 1 }
        host.untilShown("已关注")
        host.tap("收藏")
        // Only a row by this user with businessType 5 counts.
        host.until("collect") { rows("collect") { it["userId"].asInt == me && it["businessType"].asInt == 5 } == 1 }
    }

    @Test
    fun theVoiceFeedFollowsLikesCollectsTakesACommentAndSendsPostingToCertification() {
        signedIn("13800000003")
        // The voice work is created under a different account, so the user signed in next has
        // someone to follow.
        runBlocking { repository.createMediaWork(MediaWorkCreateDto("夜的歌", "一段声音", 2, videoUrl = "http://127.0.0.1:1/v.mp4", videoCover = "")).ok() }
        val me = signedIn("13962100004")!!
        val host = recreationTab()
        host.tap("声音广场")
        assertTrue(host.top is VideoFeedActivity)
        host.tap("女声")
        host.untilShown("夜的歌")
        host.tap("关注")
        host.until("follow") { rows("follow") { it["userId"].asInt == me } == 1 }
        // Before the like, the first 0 on the page is the like count.
        host.tapNth("0", 0)
        host.until("like") { rows("like") { it["kind"].asString == "work" && it["userId"].asInt == me } == 1 }
        host.untilShown("1")
        // Once the like count reads 1, the same call lands on the next 0, which is the collect
        // control.
        host.tapNth("0", 0)
        host.until("collect") { rows("collect") { it["userId"].asInt == me } == 1 }
        // this user has no approved certification: the add button opens the certification page
        assertEquals(CertifiedTypeActivity::class.java.name, host.tapForIntent("添加").component?.className)

        host.tap("说点什么...")
        // The first tap opens the comments with a count of 0 before any input appears.
        host.untilShown("评论（0）")
        // the entry takes a second tap once its debounce has passed; that one opens the input
        host.until("input") { host.shows("发送") || run { host.tap("说点什么..."); false } }
        host.type("好听")
        host.tap("发送")
        host.until("comment") { rows("workComment") { it["content"].asString == "好听" && it["userId"].asInt == me } == 1 }
        host.untilShown("评论（1）")
    }

    @Test
    fun theOwnerDeletesAWork() {
        signedIn("13962100005")
        // The work is created by the user who will delete it, and work holds its id for the intent
        // and the final check.
        val work = runBlocking { repository.createMediaWork(MediaWorkCreateDto("旧照", "要删的", 1, "http://127.0.0.1/o.png", null, null, 1)).ok() }
        val host = recreationTab()
        host.open { WorkDetailsActivity.createIntent(it, work) }
        host.untilShown("旧照")
        host.tap("更多")
        host.tap("删除")
        host.tap("确认")
        // Deletion is confirmed by the stub no longer holding a mediaWork row with that id.
        host.until("deleted") { rows("mediaWork") { it["id"].asLong == work } == 0 }
    }

    @Test
    fun postedImageAndVideoWorksAreUploadedAndPublished() {
        val me = signedIn("13962100006")!!
        val host = recreationTab()
        // an image, then a video (its cover the album's first frame), picked from the device's album
        listOf("黄昏" to ("post.png" to ByteArray(2048) { it.toByte() }), "浪花" to ("post.mp4" to URL(StubBackend.start() + "files/gen/post.mp4").readBytes())).forEach { (title, media) ->
            host.open { WorkPostActivity.createIntent(it) }
            host.type(title)
            host.type("海边")
            val file = File(host.top!!.cacheDir, media.first).apply { writeBytes(media.second) }
            // The file path is inserted into the media store so the album picker can list it, and
            // the permissions are granted so no prompt appears.
            host.top!!.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply { put(MediaStore.MediaColumns.DATA, file.path) })
            shadowOf(host.top!!.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            host.tap("+")
            host.untilShown("This week")
            // These fixed pixel coordinates select the picked file in the grid and depend on the
            // class's w360dp-h760dp-xhdpi qualifiers.
            host.tapAt(160f, 165f)
            host.tap("Completed")
            // Publishing waits until the view model reports canPublish, so the upload has finished
            // before the button is tapped.
            host.until("upload") { ViewModelProvider(host.top as ComponentActivity)[WorkPostViewModel::class.java].uiState.value.canPublish }
            host.tap("发布")
            host.until("work") { rows("mediaWork") { it["userId"].asInt == me && it["title"].asString == title } == 1 }
            host.until("closed") { host.top !is WorkPostActivity }
        }
        // single fails unless exactly one video work by this user exists.
        val video = StubBackend.state("mediaWork").single { it["userId"].asInt == me && it["mediaType"].asInt == 2 }
        assertTrue(video["videoCover"].asString.isNotBlank())
        // the video goes again, so the feeds of the other tests show the seed's works
        runBlocking { repository.deleteMediaWork(video["id"].asLong).ok() }
    }

    @Test
    fun albumsAreReorderedDeletedAndCreatedWithAnUpload() {
        // Album userIds are read as Long, so the id is widened to match.
        val me = signedIn("13962100007")!!.toLong()
        runBlocking {
            repeat(2) { repository.createMediaAlbum(MediaAlbumCreateDto(albumType = 1, mediaUrls = listOf("http://127.0.0.1/a$it.png"))).ok() }
        }
        // Lists this user's album ids in ascending sortOrder; each step compares the backend order
        // with this list.
        fun mine() = StubBackend.state("album").filter { it["userId"].asLong == me }.sortedBy { it["sortOrder"].asInt }.map { it["id"].asLong }
        // The publish page is handed the albums in backend order; the title and image are
        // placeholders, and only the ids are checked.
        val albums = mine().map { PersonalImagesAlbumUiModel(it, "", "http://127.0.0.1/a.png", false) }
        val host = recreationTab()
        host.open { MediaAlbumPublishActivity.createIntent(it, albums) }
        host.untilShown("我的影像集")
        // The view model comes from the activity's own store, so it is the same instance the
        // screen uses.
        val vm = ViewModelProvider(host.top as ComponentActivity)[MediaAlbumPublishViewModel::class.java]
        // Dragging the first album from x 136 to x 360 moves it past the second, so the saved
        // order becomes the reverse of albums.
        host.drag(136f, 672f, 360f, 672f)
        host.until("sorted") { mine() == albums.reversed().map { it.id } }
        // the preview hands over the deleted album, the picker the chosen image
        vm.deleteExistingAlbum(albums.first().id)
        host.until("deleted") { mine() == listOf(albums.last().id) }
        vm.addMedia(listOf(RecreationTestSupport.pickedImage("album")))
        host.until("upload") { vm.uiState.value.canSubmit }
        host.tap("确定")
        // Two albums means the one left after deletion plus the newly uploaded one.
        host.until("created") { mine().size == 2 }
    }
}
