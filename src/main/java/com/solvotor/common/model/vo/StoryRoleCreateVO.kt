/*
 * Role data for story creation; all four arguments must be passed, but any of them may be null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class StoryRoleCreateVO(
    val roleId: Int?,
    val image: String?,
    val name: String?,
    val presume: String?
) : Serializable
