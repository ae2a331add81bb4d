/*
 * Drives the account-security settings screen, where UI events arrive through onEvent and either
 * flip dialog flags in the state, emit navigation effects, or call the user service. loadData
 * reads the cached profile from UserUtil, masks the phone number, derives the bound and verified
 * flags, and then resolves certification state. A successful bind or unbind refetches the profile,
 * saves it to UserUtil and reloads, so the screen always renders from that cache. Certification is
 * queried only when the config service's hasUpdate returns true; otherwise the entry is shown
 * disabled.
 */
package com.solvotor.personal.ui.setting.accountsafe

import androidx.lifecycle.viewModelScope
import api.AppConfigApi
import api.UserService
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.isCertificationApproved
import com.solvotor.common.model.vo.request.BindThirdRequestVO
import com.solvotor.common.model.vo.request.UnbindThirdRequestVO
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AccountSecurityVM @Inject constructor(
    private val userRepository: UserService,
    private val appConfigRepository: AppConfigApi,
) : BaseViewModel<AccountSecurityUiState, AccountSafeEvent>() {
    override fun createInitialState() = AccountSecurityUiState()

    /**
     * On failure or null data, neither the cache nor the state changes. loadData runs only after
     * the save, so it reads the fresh profile.
     */
    private fun fetchUserInfo() {
        viewModelScope.launch {
            val result = userRepository.fetchUserInfo(UserUtil.getUserId())
            if (result is ResultWrapper.Success && result.data != null) {
                UserUtil.saveUserInfo(GsonUtils.toJson(result.data))
                loadData()
            }
        }
    }

    private fun loadData() {
        viewModelScope.launch {
            val userInfo = UserUtil.getUserInfo()
            // Only status 1 counts as verified, and a missing profile yields false.
            val isRealNameVerified = userInfo?.certifyStatus == 1
            val phoneNumber = userInfo?.phone.orEmpty()
            // Masks characters 3 to 6. For example, "13812345678" becomes "138****5678". Values
            // shorter than 7 characters, including the empty string from a missing profile, are
            // shown as they are.
            val formatPhoneNumber = phoneNumber.let {
                if (it.length >= 7) {
                    it.replaceRange(3, 7, "****")
                } else {
                    it
                }
            }
            // A null or blank id means the account is unbound.
            val isQqBound = userInfo?.qq?.isNotBlank() == true
            val isWechatBound = userInfo?.wx?.isNotBlank() == true
            updateState {
                it.copy(
                    phoneNumber = formatPhoneNumber,
                    realNameVerified = isRealNameVerified,
                    wechatBound = isWechatBound,
                    qqBound = isQqBound
                )
            }
            // Runs in the same coroutine after the profile fields are published, so those fields
            // appear before the certification request finishes.
            loadOfficialCertificationState()
        }
    }

    /**
     * When hasUpdate is false, the entry is disabled and no status request is made. Otherwise it
     * stays enabled even if the request fails, with approved forced to false.
     */
    private suspend fun loadOfficialCertificationState() {
        if (!appConfigRepository.hasUpdate()) {
            updateState {
                it.copy(
                    certificationEnabled = false,
                    certificationApproved = false
                )
            }
            return
        }
        when (val result = userRepository.fetchCertificationStatus()) {
            is ResultWrapper.Success -> {
                updateState {
                    it.copy(
                        certificationEnabled = true,
                        certificationApproved = result.data.isCertificationApproved()
                    )
                }
            }

            is ResultWrapper.Failure -> {
                updateState {
                    it.copy(
                        certificationEnabled = true,
                        certificationApproved = false
                    )
                }
            }
        }
    }

    /**
     * 注销账号
     */
    private fun onDeregisterAccountClick() {
        viewModelScope.launch {
            sendEffect(AccountSafeNavigation.NavigateToLogOff)
        }
    }

    /**
     * Fetches the status again on every click instead of reading the state. If hasUpdate is false
     * or the status is approved, it goes to image works. An unapproved status passes its audit
     * status to the certification screen, and a failure opens that screen with default arguments.
     */
    private fun onOfficialCertificationClick() {
        viewModelScope.launch {
            if (!appConfigRepository.hasUpdate()) {
                sendEffect(AccountSafeNavigation.NavigateToImageWorks)
                return@launch
            }
            when (val result = userRepository.fetchCertificationStatus()) {
                is ResultWrapper.Success -> {
                    if (result.data.isCertificationApproved()) {
                        sendEffect(AccountSafeNavigation.NavigateToImageWorks)
                    } else {
                        sendEffect(AccountSafeNavigation.NavigateToCertification(result.data?.auditStatus))
                    }
                }

                is ResultWrapper.Failure -> {
                    sendEffect(AccountSafeNavigation.NavigateToCertification())
                }
            }
        }
    }

    /**
     * 手机号
     */
    private fun onPhoneNumberClick() {
        viewModelScope.launch {
            sendEffect(AccountSafeNavigation.NavigateToPhoneNumberBinding)
        }
    }

    /**
     * QQ
     */
    private fun onQqClick() = updateState { it.copy(showQqDialog = true) }

    /**
     * Closes the dialog before acting. The current qqBound flag decides the direction: if bound,
     * it unbinds; otherwise it binds. The displayed state is only corrected after the network call
     * and refetch succeed.
     */
    private fun onQqBindClick() {
        updateState { it.copy(showQqDialog = false) }
        val isBound = uiState.value.qqBound
        if (isBound) {
            unbindThird(UnbindThirdRequestVO(oauthType = "qq"))
        } else {
            bindThird(BindThirdRequestVO("", oauthType = "qq"))
        }
    }

    /**
     * 实名验证
     */
    private fun onRealNameVerificationClick() {
        viewModelScope.launch {
            sendEffect(AccountSafeNavigation.NavigateToRealNameVerification)
        }
    }

    private fun onWxBindClick() = updateState { it.copy(showWechatDialog = true) }

    /**
     * Despite its name, this follows the same rule as the QQ path: wechatBound true sends an
     * unbind, and false sends a bind request.
     */
    private fun onWxUnbindClick() {
        updateState { it.copy(showWechatDialog = false) }
        val isBound = uiState.value.wechatBound
        if (isBound) {
            unbindThird(UnbindThirdRequestVO(oauthType = "wx"))
        } else {
            bindThird(BindThirdRequestVO("", oauthType = "wx"))
        }
    }

    /**
     * Only a success triggers the profile refresh. A failure leaves the state and the dialog
     * closed, and this method emits nothing.
     */
    private fun unbindThird(unbindThirdRequestVO: UnbindThirdRequestVO) {
        viewModelScope.launch {
            val result = userRepository.unbindThirdParty(unbindThirdRequestVO)
            if (result is ResultWrapper.Success) {
                fetchUserInfo()
            }
        }
    }

    /**
     * Mirrors unbindThird: the flags change only after success and the following fetchUserInfo and
     * loadData chain completes.
     */
    private fun bindThird(bindThirdRequestVO: BindThirdRequestVO) {
        viewModelScope.launch {
            val result = userRepository.bindThirdParty(bindThirdRequestVO)
            if (result is ResultWrapper.Success) {
                fetchUserInfo()
            }
        }
    }

    /**
     * The confirm events reach the bind-or-unbind handlers, which pick the direction from the
     * current flag. The dismiss events only clear the matching dialog flag.
     */
    override fun onEvent(event: AccountSafeEvent) {
        when (event) {
            is AccountSafeEvent.LoadData -> loadData()
            is AccountSafeEvent.OnPhoneNumberClick -> onPhoneNumberClick()
            is AccountSafeEvent.OnQQClick -> onQqClick()
            is AccountSafeEvent.OnWechatClick -> onWxBindClick()
            is AccountSafeEvent.OnRealNameVerificationClick -> onRealNameVerificationClick()
            is AccountSafeEvent.OnOfficialCertificationClick -> onOfficialCertificationClick()
            is AccountSafeEvent.OnDeregisterAccountClick -> onDeregisterAccountClick()
            is AccountSafeEvent.OnWechatDialogDismiss -> updateState { it.copy(showWechatDialog = false) }
            is AccountSafeEvent.OnQqDialogDismiss -> updateState { it.copy(showQqDialog = false) }
            is AccountSafeEvent.OnWechatConfirm -> onWxUnbindClick()
            is AccountSafeEvent.OnQqConfirm -> onQqBindClick()
            is AccountSafeEvent.OnCertificationTipsClick -> updateState { it.copy(showCertificationTipsDialog = true) }
            is AccountSafeEvent.OnCertificationTipsDialogDismiss -> updateState { it.copy(showCertificationTipsDialog = false) }
        }
    }
}
