package com.solvotor.common.utils.oss

/** OSS 上传配置。 */
data class OssUploadConfig(
    /** 例如：oss-cn-shanghai.aliyuncs.com */
    val endpoint: String,
    /** 目标 Bucket */
    val bucketName: String,
    /** 对象前缀，如 "user/avatar/" */
    val objectKeyPrefix: String = "",
    /** 自定义公网域名，可为空 */
    val publicBaseUrl: String? = null
)
