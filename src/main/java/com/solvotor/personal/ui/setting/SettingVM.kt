/*
 * Settings screen view model: the screen sends each SettingEvent to onEvent, which hands it to one
 * handler that either emits a one-shot SettingEffect or changes SettingUiState through
 * updateState. The state holds the cache size text, the personalized recommendation flag, the
 * close-recommendation dialog flag and whether the invite entry shows, all filled by the
 * LoadCacheSize event. Turning recommendations off takes two events: the switch click raises the
 * dialog, and the disable confirm does the work. Recommendation changes and logout touch local
 * data only after the matching userRepository call succeeds.
 */
package com.solvotor.personal.ui.setting

import androidx.lifecycle.viewModelScope
import api.UserService
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.UseInfoVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SettingVM @Inject constructor(
    private val userRepository: UserService,
) : BaseViewModel<SettingUiState, SettingEvent>() {
    override fun createInitialState(): SettingUiState = SettingUiState()

    /**
     * Each event maps to exactly one handler; OnDismissCloseRecommendDialog goes to
     * resetCacheSize, which only clears showCloseRecommendDialog and leaves cacheSize as it is.
     */
    override fun onEvent(event: SettingEvent) {
        when (event) {
            SettingEvent.LoadCacheSize -> loadCacheSize()
            SettingEvent.OnFeedbackClick -> navigateToFeedback()
            SettingEvent.OnAccountSecurityClick -> navigateToAccountSecurity()
            SettingEvent.OnPrivacySettingsClick -> navigateToPrivacySettings()
            SettingEvent.OnInviteFriendsSettingsClick -> navigateToInviteFriendsSettings()
            SettingEvent.OnPersonalInfoCollectionClick -> navigateToPersonalInfoCollection()
            SettingEvent.OnThirdPartySharingClick -> navigateToThirdPartySharing()
            SettingEvent.OnUserAgreementClick -> navigateToUserAgreement()
            SettingEvent.OnUserPolicyClick -> navigateToUserPolicy()
            SettingEvent.OnAboutClick -> navigateToAbout()
            SettingEvent.OnClearCacheClick -> clearCache()
            SettingEvent.OnLogoutClick -> showLogoutDialog()
            SettingEvent.OnLogoutConfirm -> logout()
            SettingEvent.OnPersonalizedRecommendSwitchClick -> togglePersonalizedRecommendation()
            SettingEvent.OnPersonalizedRecommendDisableConfirm -> disablePersonalizedRecommendation()
            SettingEvent.OnDismissCloseRecommendDialog -> resetCacheSize()
        }
    }

    /**
     * Like the other navigation handlers, this emits its effect from a coroutine in
     * viewModelScope, so nothing is sent once that scope has been cancelled.
     */
    fun navigateToAccountSecurity() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToAccountSecurity)
        }
    }

    fun navigateToPrivacySettings() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToPrivacySettings)
        }
    }

    fun navigateToInviteFriendsSettings() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToInviteFriendsSettings)
        }
    }

    fun navigateToPersonalInfoCollection() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToPersonalInfoCollection)
        }
    }

    fun navigateToThirdPartySharing() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToThirdPartySharing)
        }
    }

    fun navigateToUserAgreement() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToUserAgreement)
        }
    }

    fun navigateToUserPolicy() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToUserPolicy)
        }
    }

    fun showLogoutDialog() {
        viewModelScope.launch {
            sendEffect(SettingEffect.ShowLogoutDialog)
        }
    }

    fun navigateToFeedback() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToFeedback)
        }
    }

    fun clearCache() {
        // Deletes the app's internal and external cache directories, then shows what is left.
        viewModelScope.launch {
            // Both deletions run on the IO dispatcher, off the main thread, and the size is
            // measured only afterward, so the displayed value counts any files that survived.
            withContext(Dispatchers.IO) { CleanUtils.cleanInternalCache(); CleanUtils.cleanExternalCache() }
            val cacheSize = measureCacheSize()
            updateState { it.copy(cacheSize = cacheSize) }
            // The success effect is sent whatever the cleanup achieved, since the results of the
            // clean calls are not checked.
            sendEffect(SettingEffect.ShowClearCacheSuccess)
        }
    }

    /** The size of the app's internal and external cache directories, e.g. "23.9MB". */
    private suspend fun measureCacheSize(): String = withContext(Dispatchers.IO) {
        // The two directory lengths are summed before formatting, and precision 1 keeps one
        // decimal, so 1,572,864 bytes shows as 1.5MB.
        val bytes = FileUtils.getLength(PathUtils.getInternalAppCachePath()) +
            FileUtils.getLength(PathUtils.getExternalAppCachePath())
        ConvertUtils.byte2FitMemorySize(bytes, 1)
    }

    fun resetCacheSize() {
        updateState {
            it.copy(
                showCloseRecommendDialog = false
            )
        }
    }

    fun loadCacheSize() {
        viewModelScope.launch {
            val personalizedRecommendationEnabled = UserUtil.isPersonalizedRecommendationEnabled()
            val userId = UserUtil.getUserId()
            // A user id of zero or below skips the network call and hides the invite entry.
            val showInviteEntry = if (userId > 0) {
                // On success the entry shows only if the fetched agentCode is non-blank, and null
                // data hides it; on failure the locally stored user info decides instead.
                when (val userInfoResult = userRepository.fetchUserInfo(userId)) {
                    is ResultWrapper.Success -> !userInfoResult.data?.agentCode.isNullOrBlank()
                    is ResultWrapper.Failure -> !UserUtil.getUserInfo()?.agentCode.isNullOrBlank()
                }
            } else {
                false
            }
            // The cache size is measured from the app's cache directories
            val cacheSize = measureCacheSize()
            updateState {
                it.copy(
                    cacheSize = cacheSize,
                    personalizedRecommendationEnabled = personalizedRecommendationEnabled,
                    showInviteEntry = showInviteEntry
                )
            }
        }
    }

    fun togglePersonalizedRecommendation() {
        // While recommendations are on, the switch does not turn them off; it only opens the
        // confirm dialog, and the change waits for OnPersonalizedRecommendDisableConfirm. Turning
        // them on needs no confirmation.
        if (uiState.value.personalizedRecommendationEnabled) {
            updateState { it.copy(showCloseRecommendDialog = true) }
            return
        }
        updatePersonalizedRecommendationEnabled(true)
    }

    fun disablePersonalizedRecommendation() {
        // The dialog is hidden before the request starts, so it closes even when the request later
        // fails.
        updateState { it.copy(showCloseRecommendDialog = false) }
        updatePersonalizedRecommendationEnabled(false)
    }

    fun updatePersonalizedRecommendationEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // The refreshToken result gates the change: the stored preference and the state flag
            // are updated together only on success. On failure a toast shows the exception message
            // or a fixed fallback text, and the state keeps its old value, so the switch does not
            // move.
            when (val result = userRepository.refreshToken()) {
                is ResultWrapper.Success -> {
                    UserUtil.updatePersonalizedRecommendationEnabled(enabled)
                    updateState {
                        it.copy(personalizedRecommendationEnabled = enabled)
                    }
                }

                is ResultWrapper.Failure -> ToastUtils.showToast(
                    result.exception.message ?: "操作失败",
                    3
                )

            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // Stored auth and user info are cleared only after the server logout succeeds, and
            // before the login screen opens; any other result leaves the user signed in without
            // feedback.
            when (userRepository.logout()) {
                is ResultWrapper.Success -> {
                    UserUtil.clearUserAuthInfo()
                    UserUtil.clearUserInfo()
                    sendEffect(SettingEffect.NavigateToLogin)
                }

                else -> Unit
            }
        }
    }

    fun navigateToAbout() {
        viewModelScope.launch {
            sendEffect(SettingEffect.NavigateToAbout)
        }
    }
}
