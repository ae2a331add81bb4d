/*
 * Runs CertifiedMaterialViewModel without any UI, under plain Robolectric with a bare Application.
 * The test logs a stub user in and sets up OssUploader against the stub's base URL. It sends the
 * view model its three load events and waits with awaitUntil, which runs the main looper until the
 * state shows the types, the basic info and the status as loaded. It then picks a type, sets both
 * ID photos, picks a local file as material, agrees, and submits once canSubmit holds. The final
 * checks read the stub's certification row for the type code, the photo URLs and an uploaded
 * material URL.
 */
package com.solvotor.personal.ui.certified

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import appconfig.AppColors
import com.luck.picture.lib.entity.LocalMedia
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.oss.CachedOssCredentialsProvider
import com.solvotor.common.utils.oss.OssUploadConfig
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.core.network.repository.auth.SdkAuthRepository
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P9 past its prerequisites (the pictures come from the gallery): the ID photos and an uploaded material make a submission. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CertificationTest {

    @Test
    fun aTypeWithPhotosAndAnUploadedMaterialIsSubmittedForReview() {
        // The id finds this user's certification row at the end.
        val me = runBlocking { StubBackend.login("13750000100") }.userId
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The base URL serves as both the OSS endpoint and the prefix of every expected URL.
        val base = AppColors.getBaseUrl()
        // as the app's start sets up OSS, with the endpoint on the stand-in
        OssUploader.initialize(app, OssUploadConfig(base.trimEnd('/'), "cocreate", "certify", base + "cocreate"),
            CachedOssCredentialsProvider({ (SdkAuthRepository.fetchStsToken() as ResultWrapper.Success).data }))

        val vm = CertifiedMaterialViewModel(app, UserRepositoryImpl())
        vm.onEvent(CertifiedEvent.LoadCertificationStatus(null))
        vm.onEvent(CertifiedEvent.LoadCertificationTypes)
        vm.onEvent(CertifiedEvent.LoadBasicInfo)
        // All three flags are awaited, because each load finishes on its own.
        awaitUntil { vm.uiState.value.certificationTypes.isNotEmpty() && vm.uiState.value.basicInfoLoaded && vm.uiState.value.certificationStatusChecked }
        // The stub offers these two types, in this order.
        assertEquals(listOf("原创作者", "插画师"), vm.uiState.value.certificationTypes.map { it.title })
        // a phone is bound, real name is not yet verified
        assertTrue(vm.uiState.value.basicInfoState.isPhoneBound)
        assertFalse(vm.uiState.value.basicInfoState.isRealNameVerified)

        // Picks 原创作者, which the submitted row records as "creator".
        vm.onEvent(CertifiedEvent.SelectCertifiedType(vm.uiState.value.certificationTypes.first()))
        awaitUntil { vm.uiState.value.selectedType != null }
        // Picking a type leaves the flow at step 0.
        assertEquals(0, vm.uiState.value.certifiedStep)

        // Both photos are given as URLs, and the row stores them unchanged.
        vm.onEvent(CertifiedEvent.SetIdCardFront(base + "cocreate/certify/front.png"))
        vm.onEvent(CertifiedEvent.SetIdCardBack(base + "cocreate/certify/back.png"))
        // A three-byte file is enough, since only its upload and its stored URL are checked.
        val proof = File(app.cacheDir, "proof.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        vm.onEvent(CertifiedEvent.OnMaterialPicked(listOf(LocalMedia().apply { path = proof.path })))
        vm.onEvent(CertifiedEvent.SetAgreed(true))
        // Submit waits until the state reports that every required field is set.
        awaitUntil { vm.uiState.value.canSubmit }

        vm.onEvent(CertifiedEvent.Submit)
        // The dialog message appears only after the submission is answered.
        awaitUntil { vm.uiState.value.certificationDialogMessage != null }
        assertEquals("您的认证已提交，请等待审核", vm.uiState.value.certificationDialogMessage)
        // single requires exactly one certification row for this user.
        val row = StubBackend.state("certification").single { it["userId"].asInt == me }
        assertEquals("creator", row["certifyType"].asString)
        assertEquals(base + "cocreate/certify/front.png", row["portraitPhoto"].asString)
        assertEquals(base + "cocreate/certify/back.png", row["nationalEmblemPhoto"].asString)
        // The stored material is a URL under the base URL's cocreate path, not the local file
        // path, so the picked file was uploaded through OSS.
        assertTrue(row["materials"].asString.startsWith(base + "cocreate/"))
    }
}
