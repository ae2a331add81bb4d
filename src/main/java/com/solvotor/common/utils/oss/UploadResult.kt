/*
 * Models an upload's outcome as exactly two cases: a success carrying the object's URL and key, or
 * a failure carrying an error code, message and optional HTTP status.
 */
package com.solvotor.common.utils.oss

sealed class UploadResult {
    data class UploadSuccess(
        val url: String,
        val objectKey: String,
        val eTag: String? = null,
        val requestId: String? = null
    ) : UploadResult()

    data class UploadFailure(
        val code: String?,
        val message: String,
        val requestId: String? = null,
        val httpStatus: Int? = null
    ) : UploadResult()
}
