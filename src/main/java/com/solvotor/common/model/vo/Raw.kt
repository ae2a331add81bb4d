/*
 * Pairs two RoleProperty values, either or both of which may be null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class Raw(
    val property1: RoleProperty?,
    val property2: RoleProperty?
)
