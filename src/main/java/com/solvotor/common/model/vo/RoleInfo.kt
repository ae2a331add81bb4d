/*
 * Identifies a role by id, image and name, each optional.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoleInfo(
    val id: Long? = null,

    val image: String? = null,

    val name: String? = null
)
