/*
 * Carries the app credentials and the ASR and TTS cluster IDs, all nullable.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class VolcConfigVO(
    val appId: String?,            //AppID
    val accessToken: String?,      //Access Token
    val secretKey: String?,        //Secret Key
    val asrClusterId: String?,     //ASR的集群Id
    val ttsClusterId: String?      //TTS的集群Id
) {
    /**
     * secretKey is not required, and empty but non-null strings still pass.
     */
    fun isValid(): Boolean = appId != null && accessToken != null && asrClusterId != null && ttsClusterId != null
}
