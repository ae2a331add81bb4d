/*
 * Uploads local files or content URIs to an Alibaba Cloud OSS bucket with STS credentials and
 * reports the outcome as an UploadResult rather than throwing. initialize stores the application
 * context, upload config, credential provider and client configuration in this singleton, and each
 * upload reads them back through readyState. Both public entry points pick an object key and then
 * call uploadFileInternal, which refreshes credentials, builds a new OSSClient, and suspends until
 * the SDK callback delivers a result. A failure reported as an expired token is retried once after
 * the provider is released.
 */
package com.solvotor.common.utils.oss

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 阿里云 OSS 上传工具类
 * - 单例，初始化一次即可
 */
object OssUploader {

    /**
     * Holds the three values that readyState has checked as non-null, so upload code can use them
     * without further null checks.
     */
    data class Ready(
        val config: OssUploadConfig,
        val credentialsProvider: OssClient,
        val context: Context
    )

    /**
     * These stay null until initialize runs, and readyState turns that into a NOT_INITIALIZED
     * failure.
     */
    private var appContext: Context? = null
    private var uploadConfig: OssUploadConfig? = null
    private var credentialsProvider: OssClient? = null
    private var clientConfiguration: ClientConfiguration = ClientConfiguration()

    fun initialize(
        context: Context,
        config: OssUploadConfig,
        credentialsProvider: OssClient,
        clientConfiguration: ClientConfiguration = ClientConfiguration()
    ) {
        // Only the application context is kept, so the singleton does not hold on to an Activity
        // or other short-lived context.
        this.appContext = context.applicationContext
        this.uploadConfig = config
        this.credentialsProvider = credentialsProvider
        // Each later createClient call uses this configuration, so calling initialize again
        // changes how all later clients are built.
        this.clientConfiguration = clientConfiguration
    }

    // Returns the initialized state, or null if any part is missing.
    private fun readyState(): Ready? {
        val context = appContext ?: return null
        val config = uploadConfig ?: return null
        val provider = credentialsProvider ?: return null
        return Ready(config, provider, context)
    }

    suspend fun uploadFile(
        filePath: String,
        key: String? = null
    ): UploadResult {
        val ready = readyState() ?: return UploadResult.UploadFailure(
            code = "NOT_INITIALIZED",
            message = "OssUploader not initialized"
        )

        val localFile = File(filePath)
        // Missing paths and directories are rejected here, before any credentials are refreshed.
        if (!localFile.exists() || !localFile.isFile) {
            return UploadResult.UploadFailure(
                code = "INVALID_PATH",
                message = "Invalid file path: $filePath"
            )
        }

        // The generated key is built from the file path so that it keeps the file's extension.
        val objectKey = key ?: buildObjectKey(ready.config, filePath)
        return uploadFileInternal(
            config = ready.config,
            credentialsProvider = ready.credentialsProvider,
            filePath = localFile.absolutePath,
            key = objectKey
        )
    }

    suspend fun uploadUri(
        resolver: ContentResolver,
        uri: Uri,
        key: String? = null
    ): UploadResult {
        val ready = readyState() ?: return UploadResult.UploadFailure(
            code = "NOT_INITIALIZED",
            message = "OssUploader not initialized"
        )

        // The URI content is copied to a cache file because the put request below takes a file
        // path.
        val tempFile = copyToCache(ready.context, resolver, uri) ?: return UploadResult.UploadFailure(
            code = "READ_URI_FAILED",
            message = "Cannot read uri: $uri"
        )

        // No path is passed, so a generated key for a URI upload has no extension.
        val objectKey = key ?: buildObjectKey(ready.config)
        val result = uploadFileInternal(
            config = ready.config,
            credentialsProvider = ready.credentialsProvider,
            filePath = tempFile.absolutePath,
            key = objectKey
        )
        // The temporary copy is deleted once uploadFileInternal returns, whether the upload
        // succeeded or failed.
        tempFile.delete()
        return result
    }

    private fun buildObjectKey(
        config: OssUploadConfig,
        localPath: String? = null
    ): String {
        val ext = localPath
            ?.let { File(it).name }
            ?.let { name ->
                val idx = name.lastIndexOf('.')
                // For "photo.jpg", idx is 5 and falls in 0 until 8, giving "jpg". For "archive."
                // the dot is the last character, and a name with no dot gives -1, so both yield
                // null and no suffix.
                if (idx in 0 until name.length - 1) name.substring(idx + 1) else null
            }
        val suffix = if (ext.isNullOrEmpty()) "" else ".$ext"
        // A prefix of "/uploads/img/" becomes "uploads/img", which gives "uploads/img/<uuid>.jpg".
        // A blank prefix gives just "<uuid>.jpg".
        val prefix = config.objectKeyPrefix.trim('/')
        val objectName = UUID.randomUUID().toString() + suffix
        return if (prefix.isEmpty()) objectName else "$prefix/$objectName"
    }

    private fun publicUrl(config: OssUploadConfig, key: String): String {
        val cleanKey = key.trimStart('/')
        // A non-blank publicBaseUrl takes priority. If it is absent, the URL follows the
        // virtual-hosted form, with the bucket name in front of the endpoint host.
        val base = config.publicBaseUrl?.trimEnd('/')
        if (!base.isNullOrBlank()) {
            return "${base}/$cleanKey"
        }
        val endpointUri = Uri.parse(config.endpoint)
        val scheme = endpointUri.scheme ?: "https"
        val host = endpointUri.host
            ?: config.endpoint.removePrefix("https://").removePrefix("http://").trimEnd('/')
        return "$scheme://${config.bucketName}.$host/$cleanKey"
    }

    private fun isTokenExpired(code: String?): Boolean {
        // Only these two service error codes trigger the retry in uploadFileInternal.
        return code == "ExpiredToken" || code == "SecurityTokenExpired"
    }

    private suspend fun uploadFileInternal(
        config: OssUploadConfig,
        credentialsProvider: OssClient,
        filePath: String,
        key: String,
        retryCount: Int = 0
    ): UploadResult {
        val credentials = try {
            // Credentials are refreshed before every attempt, including the retry.
            credentialsProvider.refresh()
        } catch (throwable: Throwable) {
            return UploadResult.UploadFailure(
                code = "CREDENTIALS_ERROR",
                message = throwable.message ?: "Credentials error"
            )
        }

        val context = appContext ?: throw IllegalArgumentException("Required value was null.")
        // A new client is built on each attempt so that it carries the credentials just obtained.
        val oss = createClient(context, config, credentials)
        val putRequest = PutObjectRequest(config.bucketName, key, filePath)

        // Turns the SDK callback into a suspension, and the coroutine resumes exactly once, from
        // either onSuccess or onFailure.
        val result = suspendCancellableCoroutine<UploadResult> { continuation ->
            val task = oss.asyncPutObject(
                putRequest,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(
                        request: PutObjectRequest,
                        result: PutObjectResult?
                    ) {
                        continuation.resume(
                            UploadResult.UploadSuccess(
                                url = publicUrl(config, key),
                                objectKey = key,
                                eTag = result?.eTag,
                                requestId = result?.requestId
                            )
                        )
                    }

                    override fun onFailure(
                        request: PutObjectRequest,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // A service exception takes precedence over a client exception. Its server
                        // error code is what isTokenExpired checks later.
                        val failure = when {
                            serviceException != null -> UploadResult.UploadFailure(
                                code = serviceException.errorCode,
                                message = serviceException.rawMessage ?: "Service exception",
                                requestId = serviceException.requestId,
                                httpStatus = serviceException.statusCode
                            )
                            clientException != null -> UploadResult.UploadFailure(
                                code = "CLIENT_EXCEPTION",
                                message = clientException.message ?: "Client exception"
                            )
                            else -> UploadResult.UploadFailure(
                                code = "UNKNOWN_ERROR",
                                message = "OSS upload failed"
                            )
                        }
                        continuation.resume(failure)
                    }
                }
            )
            // Cancelling the calling coroutine cancels the SDK task, and any error thrown by
            // cancel is swallowed.
            continuation.invokeOnCancellation { runCatching { task.cancel() } }
        }

        // The check retryCount < 1 allows only one retry. Attempt 0 fails with ExpiredToken,
        // attempt 1 runs, and if that also fails, its result is returned unchanged.
        if (result is UploadResult.UploadFailure && isTokenExpired(result.code) && retryCount < 1) {
            try {
                // A failure to release is ignored, so the retry still happens.
                credentialsProvider.release()
            } catch (_: Throwable) {
                // Ignore release failures.
            }
            return uploadFileInternal(
                config = config,
                credentialsProvider = credentialsProvider,
                filePath = filePath,
                key = key,
                retryCount = retryCount + 1
            )
        }

        return result
    }

    private fun createClient(
        context: Context,
        config: OssUploadConfig,
        credentials: OssStsCredentials
    ): OSSClient {
        // These credential values stay fixed for the lifetime of this client, which is why expiry
        // is handled by rebuilding the client instead.
        val stsProvider = OSSStsTokenCredentialProvider(
            credentials.accessKeyId,
            credentials.accessKeySecret,
            credentials.securityToken
        )
        return OSSClient(context, config.endpoint, stsProvider, clientConfiguration)
    }

    private fun copyToCache(
        context: Context,
        resolver: ContentResolver,
        uri: Uri
    ): File? {
        // mkdirs also succeeds quietly when the directory already exists, and its return value is
        // not checked.
        val tempDir = File(context.cacheDir, "oss_upload").apply { mkdirs() }
        val tempFile = File(tempDir, UUID.randomUUID().toString())
        // A null stream from the resolver becomes a READ_URI_FAILED result in uploadUri.
        val input = resolver.openInputStream(uri) ?: return null
        // Both the input and output streams are closed by use, even if the copy throws.
        input.use { inputStream ->
            FileOutputStream(tempFile).use { output ->
                inputStream.copyTo(output)
            }
        }
        return tempFile
    }
}
