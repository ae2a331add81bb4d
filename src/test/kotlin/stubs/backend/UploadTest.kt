/*
 * Uploads a file through OssUploader and fetches it back through Downloader, both against the
 * StubBackend server. The login comes first because the credentials provider asks
 * SdkAuthRepository for its STS token with that session. The uploaded URL must sit under the
 * configured public URL and the avatar folder, and the downloaded bytes must equal the bytes
 * written.
 */
package stubs.backend

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import appconfig.AppColors
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.oss.CachedOssCredentialsProvider
import com.solvotor.common.utils.oss.OssUploadConfig
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.core.network.download.Downloader
import com.solvotor.core.network.repository.auth.SdkAuthRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An upload through OssUploader with the STS token of SdkAuthRepository, kept by the backend
 * stand-in and fetched back through Downloader (FileDownloadApi).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadTest {

    @Test
    fun uploadedFileIsKeptAndDownloadsBack() = runBlocking<Unit> {
        StubBackend.login("13980000001")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // base is the server's URL; the endpoint drops its trailing slash, while the public URL
        // appends the bucket name to base directly.
        val base = AppColors.getBaseUrl()
        // as OssSdkInitializer sets it up, with the endpoint and public URL on the stand-in
        OssUploader.initialize(app, OssUploadConfig(base.trimEnd('/'), "cocreate", "avatar", base + "cocreate"),
            CachedOssCredentialsProvider({ (SdkAuthRepository.fetchStsToken() as ResultWrapper.Success).data }))
        val bytes = "头像".toByteArray()
        val file = File(app.cacheDir, "me.png").apply { writeBytes(bytes) }
        // The cast fails the test on any result other than UploadSuccess.
        val result = OssUploader.uploadFile(file.path) as UploadResult.UploadSuccess
        assertTrue(result.url.startsWith(base + "cocreate/avatar/"))

        val copy = File(app.cacheDir, "copy.png")
        // Downloads into a separate file, so the byte comparison reads what came back rather than
        // the uploaded original.
        val downloaded = Downloader(NetworkClient).downloadToFile(result.url, copy) as ResultWrapper.Success
        assertArrayEquals(bytes, downloaded.data.readBytes())
    }
}
