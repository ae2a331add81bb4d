/*
 * Carries a generate type, role id and story id, each a required nullable Int.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class SureGenerateVO(
    /**
     * 生成类型
     */
    val generateType: Int?,
    val roleId: Int?,
    /**
     * 故事id
     */
    val storyId: Int?,
)
