/*
 * Turns navigation effects into screen changes: most destinations start an activity straight from
 * the context, while person info, chat, image works and certification go through the launcher or
 * callbacks supplied by the caller. Person info and the two story destinations are guarded by
 * caller-owned MutableState flags, so a repeat event is dropped while one navigation is already
 * marked as running. This class only ever sets those flags to true. Effects that match none of the
 * branches are ignored.
 */
package com.solvotor.personal.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solvotor.personal.ui.center.CreationCenterActivity
import com.solvotor.personal.ui.fans.FansListActivity
import com.solvotor.personal.ui.info.PersonInfoActivity
import com.solvotor.personal.ui.info.PersonInfoPrefill
import com.solvotor.personal.ui.scan.ScanCodeActivity
import com.solvotor.personal.ui.setting.SettingActivity
import com.solvotor.personal.ui.story.StoryDraftActivity
import com.solvotor.personal.ui.wallet.WalletCenterActivity
import com.solvotor.ui.web.WebViewActivity
import mvi.UiEffect

class NavigationEventHandler(
    private val context: Context,
    private val personInfoLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val onNavigateToChat: (Int, String, String?) -> Unit,
    private val onNavigateToImageWorks: () -> Unit,
    private val onNavigateToCertification: (Int?) -> Unit,
    private val isNavigatingToPersonInfo: MutableState<Boolean>,
    private val uiState: State<PersonalUiState>,
    private val isNavigatingToStoryDestination: MutableState<Boolean>
) {
    /**
     * Dispatches on the effect's type. The guarded branches return early without doing anything
     * when their flag is already set.
     */
    suspend fun handle(event: UiEffect) {
        when (event) {
            is NavigationDestination.NavigateToBaseViewExample -> {
                context.startActivity(Intent(context, BaseViewExampleActivity::class.java))
            }

            is NavigationDestination.NavigateToSetting -> {
                context.startActivity(Intent(context, SettingActivity::class.java))
            }

            is NavigationDestination.NavigateToScan -> {
                context.startActivity(Intent(context, ScanCodeActivity::class.java))
            }

            is NavigationDestination.NavigateToPersonInfo -> {
                // Drops repeated taps while the person info screen is still open or starting.
                if (isPersonInfoNavigating(isNavigatingToPersonInfo)) return
                // The prefill is built from the current UI state snapshot at the moment of the
                // tap, so later state changes do not reach the opened screen.
                val intent = Intent(context, PersonInfoActivity::class.java).apply {
                    putExtra(
                        "extra_preUserInfo",
                        PersonInfoPrefill(
                            nickname = currentPersonalState(uiState).personaDate.nickName,
                            avatarUrl = currentPersonalState(uiState).personaDate.avatarUrl,
                            gender = currentPersonalState(uiState).personaDate.gender,
                            birthday = currentPersonalState(uiState).personaDate.birthday
                        )
                    )
                }
                // The flag is set before launching, so a second effect that arrives before the
                // result comes back is rejected by the check above.
                setPersonInfoNavigating(isNavigatingToPersonInfo, true)
                // Launching through the result launcher lets the caller receive the edited info
                // when that screen finishes.
                personInfoLauncher.launch(intent)
            }

            is NavigationDestination.NavigateToCreationCenter -> {
                context.startActivity(Intent(context, CreationCenterActivity::class.java))
            }

            is NavigationDestination.NavigateToWallet -> {
                context.startActivity(Intent(context, WalletCenterActivity::class.java))
            }

            is NavigationDestination.NavigateToStoryDraft -> {
                // Story draft and story info share one flag, so a pending navigation to either one
                // blocks the other.
                if (isStoryNavigating(isNavigatingToStoryDestination)) return
                setStoryNavigating(isNavigatingToStoryDestination, true)
                context.startActivity(Intent(context, StoryDraftActivity::class.java))
            }

            is NavigationDestination.NavigateToStoryInfo -> {
                if (isStoryNavigating(isNavigatingToStoryDestination)) return
                setStoryNavigating(isNavigatingToStoryDestination, true)
                // Chat navigation is left to the caller; the cover may be null.
                onNavigateToChat(event.type, event.targetId, event.cover)
            }

            is NavigationDestination.NavigateToFansOrFollow -> {
                val intent = Intent(context, FansListActivity::class.java).apply {
                    // The list type tells the fans list screen which list to show.
                    putExtra("extra_list_type", event.listType)
                }
                context.startActivity(intent)
            }

            is NavigationDestination.NavigateToProtectionConvention -> {
                // Opens a fixed web page with a fixed title in the shared web view screen.
                WebViewActivity.launchUrl(
                    context,
                    url = "https://www.creator-portal.example/talrifen_convention.html",
                    title = "创作者原创保护公约"
                )
            }

            is NavigationDestination.NavigateToImageWorks -> {
                onNavigateToImageWorks()
            }

            is NavigationDestination.NavigateToCertification -> {
                // A null audit status is passed through unchanged.
                onNavigateToCertification(event.knownAuditStatus)
            }
        }
    }
}
