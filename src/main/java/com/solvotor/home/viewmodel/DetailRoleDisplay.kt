/*
 * One entry of DetailDisplay.roleList, whose id and image may be null and whose name defaults to
 * empty.
 */
package com.solvotor.home.viewmodel

data class DetailRoleDisplay(
    val id: Int? = null,
    val image: String? = null,
    val name: String = ""
)
