/*
 * Carries an order's payment parameters: a pay type, an order string and wx-prefixed fields whose
 * JSON keys, set by @SerializedName, differ from the property names.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so absent keys leave nulls.
 */
@Keep
data class OrderPayParamsVO(
    @SerializedName("payType")
    val payType: String? = null,
    
    @SerializedName("orderStr")
    val orderStr: String? = null,
    
    @SerializedName("partnerid")
    val wxPartnerId: String? = null,
    
    @SerializedName("prepayid")
    val wxPrepayId: String? = null,
    
    @SerializedName("noncestr")
    val wxNonceStr: String? = null,
    
    @SerializedName("timestamp")
    val wxTimeStamp: String? = null,
    
    @SerializedName("sign")
    val wxSign: String? = null,
    
    @SerializedName("package")
    val wxPackage: String? = null
)
