/*
 * Bundles a certification type, two photo strings and optional materials; @Keep stops code
 * shrinkers from removing or renaming it.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class CertificationSubmitDto(
    val certifyType: String,
    val portraitPhoto:String,
    val nationalEmblemPhoto:String,
    val materials:String? = null
)
