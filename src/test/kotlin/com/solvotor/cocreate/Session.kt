package com.solvotor.cocreate

import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.PrivacyConsentManager
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import stubs.backend.StubBackend

/**
 * The state a start finds: the privacy consent given (or, with [consent] false, not yet asked), and [mobile]
 * logged in as the login screen leaves it (auth info, then the user's profile), or nobody with null.
 */
fun session(mobile: String?, consent: Boolean = true) = runBlocking {
    if (consent) PrivacyConsentManager.setAgreed() else {
        DataStoreManager.set("privacy_agreed", false)
        // The app's objects outlive a test: the next start reads the consent again, as a new process does.
        @Suppress("UNCHECKED_CAST")
        (PrivacyConsentManager::class.java.getDeclaredField("consentState").apply { isAccessible = true }.get(null) as MutableStateFlow<Boolean?>).value = null
    }
    UserUtil.clearUserAuthInfo()
    UserUtil.clearUserInfo()
    if (mobile != null) {
        val auth = StubBackend.login(mobile)
        UserUtil.saveUserInfo(GsonUtils.toJson((UserRepositoryImpl().fetchUserInfo(auth.userId) as ResultWrapper.Success).data))
    }
}
