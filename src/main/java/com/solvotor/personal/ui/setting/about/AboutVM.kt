/*
 * Holds the about page state and maps each link tap to a navigation effect. At creation it fills
 * in the version; onEvent then launches one coroutine per event to send the matching effect.
 */
package com.solvotor.personal.ui.setting.about

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.solvotor.common.base.BaseViewModel
import com.solvotor.ui.ext.appVersionName
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AboutVM @Inject constructor(
    @ApplicationContext private val appContext: Context,
) : BaseViewModel<AboutUiState, AboutEvent>() {

    override fun createInitialState() = AboutUiState()

    /**
     * The version is read through appVersionName with the application context, so the view model
     * keeps no reference to the activity.
     */
    init {
        updateState {
            it.copy(
                version = "".appVersionName(appContext)
            )
        }
    }

    /**
     * Each branch sends from viewModelScope, so pending sends are cancelled when the view model is
     * cleared.
     */
    override fun onEvent(event: AboutEvent) {
        when (event) {
            is AboutEvent.OnServiceAgreementClick -> viewModelScope.launch {
                sendEffect(AboutEffect.NavigateToServiceAgreement)
            }
            is AboutEvent.OnCommunityCovenantClick -> viewModelScope.launch {
                sendEffect(AboutEffect.NavigateToCommunityCovenant)
            }
            is AboutEvent.OnAppPermissionsClick -> viewModelScope.launch {
                sendEffect(AboutEffect.NavigateToAppPermissions)
            }
        }
    }
}
