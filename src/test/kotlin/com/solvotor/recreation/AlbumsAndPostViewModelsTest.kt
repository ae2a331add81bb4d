package com.solvotor.recreation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.GsonUtils
import com.luck.picture.lib.entity.LocalMedia
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaAlbumCreateDto
import com.solvotor.common.utils.oss.CachedOssCredentialsProvider
import com.solvotor.common.utils.oss.OssUploadConfig
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.core.network.repository.auth.SdkAuthRepository
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.recreation.RecreationTestSupport.awaitUntil
import com.solvotor.recreation.ui.images.ImagesEvent
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import com.solvotor.recreation.ui.images.PersonalImagesViewModel
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModel
import com.solvotor.recreation.ui.looks.LooksEvent
import com.solvotor.recreation.ui.looks.LooksGender
import com.solvotor.recreation.ui.looks.LooksViewModel
import com.solvotor.recreation.ui.post.WorkPostViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumsAndPostViewModelsTest {
    private val repository = RecreationRepositoryImpl()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Points the app's OSS uploader at the stand-in, as the start does with its settings. */
    private fun ossToStandIn() {
        val url = StubBackend.start()
        val credentials = CachedOssCredentialsProvider({ (SdkAuthRepository.fetchStsToken() as ResultWrapper.Success).data })
        OssUploader.initialize(app, OssUploadConfig(url, "cocreate", "", url + "cocreate"), credentials)
    }

    private fun pickedImage(name: String) = LocalMedia().apply {
        path = File(app.cacheDir, "$name.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }.absolutePath
        mimeType = "image/png"
    }

    private fun myAlbums(me: Long) = StubBackend.state("album").filter { it["userId"].asLong == me }

    @Test
    fun postingAnImageWorkUploadsItAndCreatesTheWork() {
        val me = RecreationTestSupport.signIn("13800000004")
        ossToStandIn()
        val vm = WorkPostViewModel(app, repository, SavedStateHandle())
        vm.setTitle("晨光")
        vm.setContent("窗外的光")
        vm.addSelectedMedia(listOf(pickedImage("post")))
        awaitUntil("upload") { vm.uiState.value.canPublish }
        var published = false
        vm.publish { published = true }
        awaitUntil("publish") { published }
        val work = StubBackend.state("mediaWork").last { it["userId"].asLong == me }
        assertEquals("晨光", work["title"].asString)
        assertTrue(work["mediaUrls"].asJsonArray.single().asString.startsWith(StubBackend.start()))
    }

    @Test
    fun albumsAreCreatedReorderedAndDeleted() {
        val me = RecreationTestSupport.signIn("13800000002")
        ossToStandIn()
        runBlocking { repository.createMediaAlbum(MediaAlbumCreateDto(albumType = 1, mediaUrls = listOf("http://127.0.0.1/a.png"))) }
        val existing = myAlbums(me).map { PersonalImagesAlbumUiModel(it["id"].asLong, "", it["mediaUrl"].asString, false) }
        val vm = MediaAlbumPublishViewModel(app, repository, SavedStateHandle(mapOf("extra_albums_json" to GsonUtils.toJson(existing))))
        vm.reorderAlbums(existing.reversed())
        awaitUntil("sort") { !vm.uiState.value.isUpdatingSort && myAlbums(me).sortedBy { it["sortOrder"].asInt }.map { it["id"].asLong } == existing.reversed().map { it.id } }
        vm.deleteExistingAlbum(existing.first().id)
        awaitUntil("delete") { vm.uiState.value.existingAlbums.none { it.id == existing.first().id } }
        assertTrue(myAlbums(me).none { it["id"].asLong == existing.first().id })
        vm.addMedia(listOf(pickedImage("album")))
        awaitUntil("upload") { vm.uiState.value.canSubmit }
        var created = false
        vm.confirmCreate { created = true }
        awaitUntil("create") { created }
        assertEquals(existing.size, myAlbums(me).size)
    }

    @Test
    fun anotherUsersImagesPageLoadsAndIsCollectedAndFollowed() {
        val other = RecreationTestSupport.signIn("13800000003")
        val me = RecreationTestSupport.signIn("13800000001")
        val vm = PersonalImagesViewModel(repository, UserRepositoryImpl(), SavedStateHandle(mapOf("extra_user_id" to other)))
        awaitUntil("page") { vm.uiState.value.albums.isNotEmpty() && vm.uiState.value.relatedWorks.isNotEmpty() && vm.uiState.value.followStatus != null }
        vm.onEvent(ImagesEvent.OnCollectClick)
        vm.onEvent(ImagesEvent.OnFollowClick)
        awaitUntil("collect and follow") { vm.uiState.value.isCollected && StubBackend.state("follow").any { it["userId"].asLong == me && it["targetId"].asLong == other } }
    }

    @Test
    fun looksSquareListsUsersWithAlbums() {
        RecreationTestSupport.signIn()
        val vm = LooksViewModel(repository)
        vm.onEvent(LooksEvent.SelectGender(LooksGender.Male))
        awaitUntil("looks") { vm.uiState.value.items.isNotEmpty() }
        assertTrue(vm.uiState.value.items.all { it.items.isNotEmpty() })
    }
}
