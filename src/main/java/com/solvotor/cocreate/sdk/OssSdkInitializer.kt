package com.solvotor.cocreate.sdk

import android.app.Application
import com.solvotor.cocreate.BuildConfig
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.sdk.SdkInitializer
import com.solvotor.common.utils.oss.CachedOssCredentialsProvider
import com.solvotor.common.utils.oss.OssStsToken
import com.solvotor.common.utils.oss.OssUploadConfig
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.core.network.repository.auth.SdkAuthRepository

class OssSdkInitializer : SdkInitializer {

    override fun init(application: Application) {
        // Without both endpoint and bucket, OssUploader is never initialized.
        if (BuildConfig.OSS_ENDPOINT.isBlank() || BuildConfig.OSS_BUCKET.isBlank()) {
            return
        }

        // A blank CDN base URL is passed as null rather than an empty string.
        val buildConfig = OssUploadConfig(
            endpoint = BuildConfig.OSS_ENDPOINT,
            bucket = BuildConfig.OSS_BUCKET,
            datasetBookDir = "file",
            cdnBaseUrl = BuildConfig.OSS_CDN_BASE_URL.ifBlank { null }
        )

        val credentialsProvider = CachedOssCredentialsProvider(
            {
                // Runs each time the provider needs a token. A failed fetch rethrows its
                // exception, and a success with null data throws IllegalStateException "STS token
                // empty".
                val result = SdkAuthRepository.fetchStsToken()
                when (result) {
                    is ResultWrapper.Success -> {
                        val token = result.data as OssStsToken?
                        checkNotNull(token) { "STS token empty" }
                    }
                    is ResultWrapper.Failure -> throw result.exception
                }
            }
        )

        OssUploader.init(
            context = application,
            config = buildConfig,
            credentialsProvider = credentialsProvider
        )
    }
}
