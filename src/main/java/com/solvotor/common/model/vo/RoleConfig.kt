/*
 * Holds ten role settings that are all nullable with no defaults, so a caller must pass every
 * argument, using null for any unset value.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoleConfig(
    val checkDuplicate: Boolean?,
    val dateFormat: String?,
    val ignoreCase: Boolean?,
    val ignoreError: Boolean?,
    val ignoreNullValue: Boolean?,
    val keyComparator: KeyComparator?,
    val order: Boolean?,
    val stripTrailingZeros: Boolean?,
    val transientSupport: Boolean?,
    val writeLongAsString: Boolean?
)
