/*
 * Holds a dynamic's id and whether it is now liked.
 */
package com.solvotor.common.model.dto

data class DynamicLikeDto(
    val dynamicId: Long,
    val liked: Boolean
)
