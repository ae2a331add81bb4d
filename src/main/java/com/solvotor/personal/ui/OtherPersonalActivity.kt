/*
 * Shows another user's profile in Compose, with the user chosen by intent extras, and turns screen
 * callbacks into navigation through the injected navigators. onSetupView first subscribes to the
 * shared FlowBus stream, so like changes and deletions made on other screens update
 * OtherPersonalVM. It then passes the user parameters and only afterwards requests the load.
 * PageContent hands the view model, navigators and callbacks to OtherPersonalScreen.
 */
package com.solvotor.personal.ui

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import app.navigation.LaunchNavigator
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.dto.MediaPreviewItemDto
import com.solvotor.ui.ext.SetStatusBarColor as ScreenSetupEffect
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity

@AndroidEntryPoint
class OtherPersonalActivity : Hilt_OtherPersonalActivity() {
    private val viewModel: OtherPersonalVM by viewModels()
    /**
     * These flags let each FlowBus collector start at most once per activity instance, even if
     * onSetupView runs again; without them every event would reach the view model twice.
     */
    private var likeSyncRegistered: Boolean = false
    private var deleteSyncRegistered: Boolean = false

    @Inject lateinit var personalEntry: ProfileNavigator
    @Inject lateinit var chatEntry: LaunchNavigator
    @Inject lateinit var createEntry: MediaNavigator
    @Inject lateinit var recreationEntry: WorkNavigator

    override fun getStatusBarColor(): Int = Color.parseColor("#040B1C")

    override fun onSetupView() {
        observeMediaWorkLikeSyncEvent()
        observeMediaWorkDeleteSyncEvent()
        // A missing userId becomes an empty string, and isOther defaults to true when the extra is
        // absent.
        val userId = intent.getStringExtra("userId") ?: ""
        val isOther = intent.getBooleanExtra("isOther", true)
        // SetUserParams is sent before LoadDate so that the load sees the user id and flag.
        viewModel.onEvent(PersonalEvent.SetUserParams(userId, isOther))
        viewModel.onEvent(PersonalEvent.LoadDate)
    }

    private fun observeMediaWorkDeleteSyncEvent() {
        if (deleteSyncRegistered) return
        deleteSyncRegistered = true
        // The collector runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            FlowBus.events.collect { event ->
                if (event is MediaWorkDeleteEvent) {
                    viewModel.removeMediaWork(event.workId)
                }
            }
        }
    }

    fun observeMediaWorkLikeSyncEvent() {
        if (likeSyncRegistered) return
        likeSyncRegistered = true
        lifecycleScope.launch {
            FlowBus.events.collect { event ->
                if (event is MediaWorkLikeEvent) {
                    viewModel.onMediaWorkLikeChanged(event)
                }
            }
        }
    }

    fun startMediaPreview(items: List<OtherPersonalAlbumItem>, index: Int) {
        // An index outside the list, including any index into an empty list, opens nothing. Each
        // item uses coverUrl when its mediaUrl is blank, so an item with an empty mediaUrl
        // previews its cover.
        if (index !in items.indices) return
        startActivity(
            createEntry.createMediaPreviewIntent(
                this,
                items.map { item ->
                    MediaPreviewItemDto(
                        id = item.id.toString(),
                        path = item.mediaUrl.ifBlank { item.coverUrl },
                        isVideo = item.isVideo
                    )
                },
                index,
                false,
                false
            )
        )
    }

    fun openRecreationPageById(sourceId: Long) {
        // If this page was opened from the personal images page, it finishes instead of starting
        // another copy of that page on top.
        if (intent.getStringExtra("extra_entry_source") == "personal_images") {
            finish()
            return
        }
        startActivity(recreationEntry.createPersonalImagesIntent(this, sourceId, "other_personal"))
    }

    @Composable
    override fun PageContent() {
        ScreenSetupEffect(0, false)

        OtherPersonalScreen(
            viewModel = viewModel,
            createEntry = createEntry,
            recreationEntry = recreationEntry,
            personalEntry = personalEntry,
            onOpenReport = { userId ->
                personalEntry.openReport(this@OtherPersonalActivity, userId, 1)
            },
            onNavigateToChat = { type, targetId, partnerName ->
                chatEntry.launch(this@OtherPersonalActivity, type, targetId, partnerName, false, false)
            },
            onNavigateToMediaPreview = ::startMediaPreview,
            onNavigateToPersonalImages = ::openRecreationPageById,
            onBack = { finish() }
        )
    }
}
