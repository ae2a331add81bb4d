/*
 * Handles one UI effect from the other-user personal screen by turning it into navigation. Some
 * branches start an activity straight from the given context. Others pass the effect's data to
 * callbacks supplied by the caller, such as opening chat, a report, a media preview or a user's
 * images. The report and person-info branches read the current profile from state at the moment
 * the effect is handled, not when it was emitted.
 */
package com.solvotor.personal.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import com.solvotor.personal.ui.center.CreationCenterActivity
import com.solvotor.personal.ui.info.PersonInfoActivity
import com.solvotor.personal.ui.info.PersonInfoPrefill
import com.solvotor.personal.ui.setting.SettingActivity
import com.solvotor.personal.ui.story.StoryDraftActivity
import com.solvotor.personal.ui.wallet.WalletCenterActivity
import mvi.UiEffect

/**
 * The state parameter is only read inside the branches that need profile data, so it is never read
 * for the other effects.
 */
internal fun handleNavigation(
    context: Context,
    onNavigateToChat: (Int, String, String?) -> Unit,
    onOpenReport: (String) -> Unit,
    onNavigateToMediaPreview: (List<OtherPersonalAlbumItem>, Int) -> Unit,
    onNavigateToPersonalImages: (Long) -> Unit,
    state: State<OtherPersonalUiState>,
    event: UiEffect
) {
    // The when is used as a statement, so any effect that is not one of the listed NavigationEvent
    // types does nothing. NavigateToStoryInfo forwards its type, targetId and cover to the chat
    // callback in that order.
    when (event) {
        is NavigationEvent.NavigateToBaseViewExample -> {
            // Each plain destination starts its activity with an explicit intent that carries no
            // extras.
            context.startActivity(
                Intent(context, BaseViewExampleActivity::class.java)
            )
        }

        is NavigationEvent.NavigateToSetting -> {
            context.startActivity(
                Intent(context, SettingActivity::class.java)
            )
        }

        is NavigationEvent.NavigateToPersonInfo ->
            context.startActivity(
                Intent(context, PersonInfoActivity::class.java).apply {
                    // The prefill goes under the key extra_preUserInfo, so the receiving activity
                    // has to read that same key. readOtherProfile is called once for each field,
                    // and each call reads state afresh.
                    putExtra(
                        "extra_preUserInfo", PersonInfoPrefill(
                            readOtherProfile(state).personaDate.nickName,
                            readOtherProfile(state).personaDate.avatarUrl,
                            readOtherProfile(state).personaDate.gender,
                            readOtherProfile(state).personaDate.birthday,
                        )
                    )
                }
            )

        is NavigationEvent.NavigateToCreationCenter -> {
            context.startActivity(
                Intent(context, CreationCenterActivity::class.java)
            )
        }

        is NavigationEvent.NavigateToWallet -> {
            context.startActivity(
                Intent(context, WalletCenterActivity::class.java)
            )
        }

        is NavigationEvent.NavigateToStoryDraft -> {
            context.startActivity(
                Intent(context, StoryDraftActivity::class.java)
            )
        }

        is NavigationEvent.NavigateToStoryInfo -> onNavigateToChat(
            event.type,
            event.targetId,
            event.cover,
        )

        is NavigationEvent.NavigateToReport -> onOpenReport(readOtherProfile(state).userId)

        is NavigationEvent.NavigateToMediaPreview -> onNavigateToMediaPreview(
            event.albums,
            event.initialIndex,
        )

        is NavigationEvent.NavigateToPersonalImages -> onNavigateToPersonalImages(
            event.userId,
        )
    }
}
