package com.solvotor.recreation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.dto.MediaAlbumCreateDto
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.recreation.RecreationTestSupport.awaitUntil
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
/** R9: reordering and deleting albums reach the stand-in (creating one is in RecreationScreensTest). */
class AlbumsViewModelTest {
    private val repository = RecreationRepositoryImpl()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun myAlbums(me: Long) = StubBackend.state("album").filter { it["userId"].asLong == me }

    @Test
    fun albumsAreReorderedAndDeleted() {
        val me = RecreationTestSupport.signIn("13800000002")
        runBlocking { repository.createMediaAlbum(MediaAlbumCreateDto(albumType = 1, mediaUrls = listOf("http://127.0.0.1/a.png"))) }
        val existing = myAlbums(me).map { PersonalImagesAlbumUiModel(it["id"].asLong, "", it["mediaUrl"].asString, false) }
        val vm = MediaAlbumPublishViewModel(app, repository, SavedStateHandle(mapOf("extra_albums_json" to GsonUtils.toJson(existing))))
        vm.reorderAlbums(existing.reversed())
        awaitUntil("sort") { !vm.uiState.value.isUpdatingSort && myAlbums(me).sortedBy { it["sortOrder"].asInt }.map { it["id"].asLong } == existing.reversed().map { it.id } }
        vm.deleteExistingAlbum(existing.first().id)
        awaitUntil("delete") { vm.uiState.value.existingAlbums.none { it.id == existing.first().id } }
        assertTrue(myAlbums(me).none { it["id"].asLong == existing.first().id })
    }

}
