/*
 * Plain profile fields, all strings that default to empty when unset.
 */
package com.solvotor.personal.ui.info

data class PersonInfoDate(
    val nickname: String = "",
    val virtualId: String = "",
    val gender: String = "",
    val birthday: String = "",
    val avatarUrl: String = "",
)
