/*
 * Calls two repository implementations against StubBackend and checks the ResultWrapper each
 * returns. The volc config fetch succeeds with the backend's data. The user info list, requested
 * after the stored auth is cleared, fails. StubBackend is started before AppHost in each test.
 */
package com.solvotor.core.network.repository

import android.app.Application
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.AppHost
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** A repository call against the backend stand-in comes back as Success, or as the server's business error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryResultTest {
    @Before
    fun host() {
        StubBackend.start()
        AppHost.start()
    }

    @Test
    fun successCarriesTheDataAndANotLoggedInCallIsABusinessError() = runBlocking {
        // The appId "stub" is the value StubBackend serves.
        val volc = AppConfigRepositoryImpl().fetchVolcConfig() as ResultWrapper.Success
        assertEquals("stub", volc.data.appId)

        // With no token, the call comes back as a BusinessError whose code is 401.
        UserUtil.clearUserAuthInfo()
        val failure = UserRepositoryImpl().fetchUserInfoList() as ResultWrapper.Failure
        assertEquals(401, (failure.exception as NetworkException.BusinessError).code)
    }
}
