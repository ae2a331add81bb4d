/*
 * Holds certifyID, certifyPass, idCard and realName as nullable strings, each null unless set.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class FaceResultResponseVO(
    val certifyID: String? = null,
    val certifyPass: String? = null,
    val idCard: String? = null,
    val realName: String? = null
)
