package com.solvotor.common.utils.oss

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.Locale
import kotlin.random.Random

/**
 * OSS对象键生成工具类
 * 用于生成OSS上传文件的对象键，支持按类型分目录存储
 */
object ObjectKeyGenerator {
    /**
     * 生成OSS图片上传的对象键
     *
     * @param context 应用上下文，用于获取ContentResolver解析Uri的MIME类型
     * @param uri 图片文件的Uri，可以是content://或file://协议的Uri
     * @param fallbackPath 兜底文件路径，当无法从Uri获取扩展名时使用
     * @return 生成的OSS对象键，格式：static/avatar/时间戳_随机数.扩展名
     */
    fun generateImageKey(context: Context, uri: Uri?, fallbackPath: String): String {
        // 默认使用 jpg；尝试从 URI 或兜底 path 推断真实扩展名
        val rawExt: String? = when {
            // The scheme is compared lowercased. For content URIs the extension comes from the
            // MIME type, and an unknown or missing type yields null, which falls back to jpg.
            uri != null && uri.scheme?.lowercase() == "content" -> {
                // 从 ContentResolver 获取 MIME 类型
                val mimeType = context.contentResolver.getType(uri) ?: ""
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            }
            // With an empty default, substringAfterLast gives "" when there is no dot, which also
            // falls back to jpg.
            uri != null && uri.scheme?.lowercase() == "file" -> uri.path?.substringAfterLast('.', "")
            else -> fallbackPath.substringAfterLast('.', "")
        }
        val ext = if (rawExt.isNullOrBlank()) "jpg" else rawExt
        // 生成时间戳+随机数的文件名，避免文件名冲突
        val timestamp = System.currentTimeMillis()
        // The upper bound is exclusive, so the suffix always has six digits, from 100000 to
        // 999998.
        val randomNum = Random.nextInt(100000, 999999)
        // For example, 1700000000000_123456.jpg gives the key
        // static/avatar/1700000000000_123456.jpg.
        val fileName = "${timestamp}_${randomNum}.$ext"
        // 路径规范：必须以 static 作为根目录
        // 使用Avatar的名称作为子目录，最终路径：static/avatar/{filename}
        return "static/${OssFolder.Avatar.name}/$fileName"
    }
    
    /**
     * 生成OSS媒体文件上传的对象键
     *
     * @param context 应用上下文，用于获取ContentResolver解析Uri的MIME类型
     * @param uri 媒体文件的Uri，可以是content://或file://协议的Uri
     * @param fallbackPath 兜底文件路径，当无法从Uri获取扩展名时使用
     * @param isVideo 是否为视频文件，true表示视频，false表示图片
     * @return 生成的OSS对象键，格式：static/dynamic/时间戳_随机数.扩展名
     */
    fun generateMediaKey(context: Context, uri: Uri?, fallbackPath: String, isVideo: Boolean): String {
        // 默认根据媒体类型设置扩展名：视频用mp4，图片用jpg
        val defaultExt = if (isVideo) "mp4" else "jpg"
        
        // 尝试从 URI 或兜底 path 推断真实扩展名
        val rawExt: String? = when {
            uri != null && uri.scheme?.lowercase() == "content" -> {
                // 从 ContentResolver 获取 MIME 类型
                val mimeType = context.contentResolver.getType(uri) ?: ""
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            }
            uri != null && uri.scheme?.lowercase() == "file" -> uri.path?.substringAfterLast('.', "")
            else -> fallbackPath.substringAfterLast('.', "")
        }
        
        // The extension rules match generateImageKey, but the default depends on isVideo: mp4 or
        // jpg.
        val ext = if (rawExt.isNullOrBlank()) defaultExt else rawExt
        // 生成时间戳+随机数的文件名，避免文件名冲突
        val timestamp = System.currentTimeMillis()
        val randomNum = Random.nextInt(100000, 999999)
        val fileName = "${timestamp}_${randomNum}.$ext"
        // 路径规范：必须以 static 作为根目录
        // 使用Dynamic的名称作为子目录，最终路径：static/dynamic/{filename}
        return "static/${OssFolder.Dynamic.name}/$fileName"
    }
}
