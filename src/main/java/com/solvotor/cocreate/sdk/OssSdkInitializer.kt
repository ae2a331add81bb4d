/*
 * Sets up the shared OSS uploader at app start when the build has an OSS endpoint and a bucket
 * name. It builds an upload config from the runtime base URL, wraps a backend STS-token fetch in a
 * CachedOssCredentialsProvider, and passes both to OssUploader.initialize.
 */
package com.solvotor.cocreate.sdk

import android.app.Application
import appconfig.AppColors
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
        // If either build value is blank, the uploader is never initialized.
        if (BuildConfig.OSS_ENDPOINT.isBlank() || BuildConfig.BUCKET_NAME.isBlank()) {
            return
        }

        // The endpoint and the public URL are on the backend, at the base URL setting.
        val buildConfig = OssUploadConfig(
            endpoint = AppColors.getBaseUrl().trimEnd('/'),
            bucketName = BuildConfig.BUCKET_NAME,
            objectKeyPrefix = "file",
            publicBaseUrl = AppColors.getBaseUrl() + BuildConfig.BUCKET_NAME
        )

        // The lambda throws instead of returning null. A Failure rethrows its exception, and a
        // Success with null data fails checkNotNull with "STS token empty". For a base URL ending
        // in "/", the config above drops that slash for the endpoint but appends the bucket name
        // directly after it for the public URL.
        val credentialsProvider = CachedOssCredentialsProvider(
            {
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

        OssUploader.initialize(
            context = application,
            config = buildConfig,
            credentialsProvider = credentialsProvider
        )
    }
}
