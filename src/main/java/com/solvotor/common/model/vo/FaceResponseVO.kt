/*
 * Wraps certifyId, which has no default, so callers must pass it, even as null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class FaceResponseVO(
    val certifyId: String?
)
