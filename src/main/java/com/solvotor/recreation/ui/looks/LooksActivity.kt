/*
 * Shows the looks screen by collecting the view model's UI state and passing it to LooksScreen.
 * Gender, refresh and load-more actions become LooksEvent values sent to the view model. Item taps
 * and long presses both open PersonalImagesActivity for that album. An indexed tap opens a media
 * preview through the injected navigator, which must be injected before a preview starts.
 */
package com.solvotor.recreation.ui.looks

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.model.dto.MediaPreviewItemDto
import com.solvotor.recreation.ui.images.PersonalImagesActivity
import com.solvotor.ui.ext.SetStatusBarColor as SystemBarsEffect
import dagger.hilt.android.AndroidEntryPoint
import app.navigation.MediaNavigator
import javax.inject.Inject
import media.MediaAlbum

@AndroidEntryPoint
class LooksActivity : Hilt_LooksActivity() {

    @Inject
    lateinit var createEntry: MediaNavigator

    private val viewModel by viewModels<LooksViewModel>()

    companion object Launcher {
        // Only builds an explicit intent for this activity; the caller decides when to start it.
        fun createIntent(context: Context): Intent {
            return Intent(context, LooksActivity::class.java)
        }
    }

    override fun shouldShowStatusBar(): Boolean = false

    @Composable
    override fun Content() {
        SystemBarsEffect(0, false)
        // Reading value here recomposes Content on each new state, and collection pauses while the
        // activity is below STARTED.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        LooksScreen(
            uiState = uiState,
            onBackClick = { finish() },
            onGenderSelected = { gender -> viewModel.onEvent(LooksEvent.SelectGender(gender)) },
            onRefresh = { viewModel.onEvent(LooksEvent.OnRefresh) },
            onLoadMore = { viewModel.onEvent(LooksEvent.OnLoadMore) },
            onItemClick = { item -> startActivity(PersonalImagesActivity.LAUNCHER.createUserIntent(this, item)) },
            onItemIndexClick = { item, index -> startPreview(item, index) },
            onItemLongClick = { item -> startActivity(PersonalImagesActivity.LAUNCHER.createUserIntent(this, item)) },
        )
    }

    override fun getStatusBarColor(): Int = Color.parseColor("#040B1C")

    override fun isStatusBarLight(): Boolean = true

    /**
     * Every child of the album is mapped, not just the tapped one, so the preview holds the whole
     * album and opens at index.
     */
    private fun startPreview(item: MediaAlbum, index: Int) {
        val children = item.items
        // An out-of-range index opens nothing; for example, index 3 with three children returns
        // early, as does any index on an empty album.
        if (index !in children.indices) return
        startActivity(
            createEntry.createMediaPreviewIntent(
                this,
                children.map { child ->
                    MediaPreviewItemDto(
                        id = child.id.toString(),
                        // A blank primary URL falls back to the secondary one
                        path = child.url.ifBlank { child.thumbnailUrl },
                        isVideo = child.isVideo,
                    )
                },
                index,
                true,
                false,
            ),
        )
    }
}
