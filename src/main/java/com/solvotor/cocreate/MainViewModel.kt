package com.solvotor.cocreate

import androidx.lifecycle.ViewModel
import api.AppConfigApi
import api.AuthApi
import api.MessageApi
import api.UserService
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The main screen's view model: the one-key (carrier) login. */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val userRepository: UserService,
    appConfigRepository: AppConfigApi,
    private val loginRepository: AuthApi,
    messageRepository: MessageApi
) : ViewModel() {

    /**
     * Logs in with the token of the one-key login page (flash login) and keeps the session as the
     * SMS login does: the auth info, then the user's profile. True once both are stored.
     */
    suspend fun loginByFlashToken(token: String): Boolean {
        val auth = (loginRepository.loginByPhone(token) as? ResultWrapper.Success)?.data ?: return false
        UserUtil.saveUserAuthInfo(GsonUtils.toJson(auth))
        val user = (userRepository.fetchUserInfo(auth.userId) as? ResultWrapper.Success)?.data ?: return false
        UserUtil.saveUserInfo(GsonUtils.toJson(user))
        return true
    }
}
