/*
 * Role id, image, name, presume and sex, each defaulting to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class StoryRoleRespVO(
    val id: Long? = null,
    val image: String? = null,
    val name: String? = null,
    val presume: String? = null,
    val sex: Long? = null,
)
