/*
 * Holds the input for generating a role image.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

/**
 * Keeps code shrinking from removing or renaming this class.
 */
@Keep
data class GenerateRoleImageDto(
    val generateType:String,
    // 生图输入描述词
    val inputText: String,
    // 是否同步生成图片
    val isSync:Boolean,
    //生图输入。url
    val referenceImageUrl:String,
    val styleTypes:List<Int>
)
