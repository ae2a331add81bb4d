/*
 * Serializable profile snapshot that a caller passes in the launching intent to prefill the
 * screen.
 */
package com.solvotor.personal.ui.info

import java.io.Serializable

data class PersonInfoPrefill(
    val nickname: String = "",
    val avatarUrl: String = "",
    val gender: String = "",
    val birthday: String = "",
) : Serializable
