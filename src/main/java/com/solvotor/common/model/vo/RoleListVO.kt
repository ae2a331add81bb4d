/*
 * Pairs a nullable list of RoleItem entries with a total that is never null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoleListVO(
    val list: List<RoleItem>?,
    val total: Int
) {
}
