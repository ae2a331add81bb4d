package com.solvotor.common.utils.oss

/**
 * Outcome of one upload: Success with its URL, or Failure.
 */
sealed class UploadResult {
    data class Success(
        val url: String,
        val objectKey: String,
        val eTag: String? = null,
        val requestId: String? = null
    ) : UploadResult()

    data class Failure(
        val code: String?,
        val message: String,
        val requestId: String? = null,
        val httpCode: Int? = null
    ) : UploadResult()
}
