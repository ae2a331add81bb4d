/*
 * Sits in RoleItem.timbre; all five fields are nullable, including two separate RoleProperty
 * values.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoleTimbre(
    val config: RoleConfig?,
    val empty: Boolean?,
    val property1: RoleProperty?,
    val property2: RoleProperty?,
    val raw: Raw?
) {
}
