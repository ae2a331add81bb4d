/*
 * Copies an image or video into the shared media collection and reports the outcome as a
 * SaveResult. The public save and saveBitmap entry points run on the IO dispatcher and work out a
 * mime type, an extension and a file name. They then branch on the SDK level. From Android Q they
 * insert a pending MediaStore row, stream into it and clear the pending flag. Below Q they check
 * the storage write permission, write a file under a public Solvotor folder and wait for the media
 * scanner to hand back a Uri. Each writer tries to delete its partial row or file when anything
 * throws.
 */
package com.solvotor.common.utils

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 图片保存相册公共模块
 *
 * 提供两种保存路径：
 * 1. URI 保存（内容 URI / HTTP URL / 文件路径）
 * 2. Bitmap 保存（内存中的图片对象）
 *
 * 所有方法均已处理 Android 版本兼容（Q+ 分区存储 / 旧版直接写入）
 */
object ImageAlbumSaver {

    /**
     * Outcome of a save. Success carries the content or file Uri of the stored item. Failure
     * carries the caught error, or null when the save stopped before any bytes were written, such
     * as a blank source, an empty bitmap, a failed insert, a missing stream or a missing
     * permission.
     */
    sealed class SaveResult {
        data class Success(val uri: Uri) : SaveResult()
        data class Failure(val throwable: Throwable? = null) : SaveResult()
    }

    /**
     * 保存图片 URI（内容 URI / HTTP URL / 文件路径）到相册。
     */
    suspend fun save(
        context: Context,
        source: String,
        displayName: String? = null,
        relativePath: String = Environment.DIRECTORY_PICTURES + "/Solvotor",
        isVideo: Boolean = false
    ): SaveResult = withContext(Dispatchers.IO) {
        // A blank source is rejected before any mime lookup or storage work.
        if (source.isBlank()) {
            return@withContext SaveResult.Failure()
        }

        // The application context is used so that no Activity is held while the IO work runs.
        val appContext = context.applicationContext
        // A video always goes under Movies/Solvotor, and the caller's relativePath is ignored in that
        // case.
        val finalRelativePath = if (isVideo) {
            Environment.DIRECTORY_MOVIES + "/Solvotor"
        } else {
            relativePath
        }

        val mimeType = resolveMimeType(appContext, source, isVideo)
        val extension = toExtension(mimeType)
        // Example: with no displayName and a source ending in .mov, the name becomes solvotor_
        // plus the current millis plus .mov, and a given name "clip" becomes "clip.mov".
        val finalName = ensureExtension(
            displayName ?: "solvotor_${System.currentTimeMillis()}$extension",
            extension
        )

        // RELATIVE_PATH and IS_PENDING exist only from Q, so older releases take the direct-file
        // branch, which does not use finalRelativePath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isVideo) {
                saveVideoToMediaStore(appContext, source, finalName, mimeType, finalRelativePath)
            } else {
                saveToMediaStore(appContext, source, finalName, mimeType, finalRelativePath)
            }
        } else {
            if (isVideo) {
                saveVideoForLegacy(appContext, source, finalName, mimeType)
            } else {
                saveForLegacy(appContext, source, finalName, mimeType)
            }
        }
    }

    /**
     * 从内存中的 Bitmap 保存到相册。
     */
    suspend fun saveBitmap(
        context: Context,
        bitmap: android.graphics.Bitmap,
        displayName: String? = null,
        relativePath: String = Environment.DIRECTORY_PICTURES + "/Solvotor",
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 95
    ): SaveResult = withContext(Dispatchers.IO) {
        // A bitmap with a zero or negative dimension is refused without touching storage.
        if (bitmap.width <= 0 || bitmap.height <= 0) {
            return@withContext SaveResult.Failure()
        }

        val appContext = context.applicationContext
        // PNG maps to image/png, the three WEBP constants to image/webp, and every other format,
        // JPEG included, to image/jpeg; the extension below follows from this mime type.
        val mimeType = when (format) {
            Bitmap.CompressFormat.PNG -> "image/png"
            Bitmap.CompressFormat.WEBP,
            Bitmap.CompressFormat.WEBP_LOSSLESS,
            Bitmap.CompressFormat.WEBP_LOSSY -> "image/webp"
            else -> "image/jpeg"
        }
        val extension = toExtension(mimeType)
        val finalName = ensureExtension(
            displayName ?: "solvotor_${System.currentTimeMillis()}$extension",
            extension
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The Q path honours relativePath, while the legacy path always writes under
            // Pictures/Solvotor.
            saveBitmapToMediaStore(appContext, bitmap, finalName, mimeType, relativePath, format, quality)
        } else {
            saveBitmapForLegacy(appContext, bitmap, finalName, mimeType, format, quality)
        }
    }

    // ---------- 内部实现 ----------

    private fun resolveMimeType(context: Context, source: String, isVideo: Boolean): String? {
        return when {
            source.startsWith("content://", ignoreCase = true) ->
                runCatching { context.contentResolver.getType(Uri.parse(source)) }.getOrNull()
            source.lowercase().endsWith(".png") -> "image/png"
            source.lowercase().endsWith(".gif") -> "image/gif"
            source.lowercase().endsWith(".webp") -> "image/webp"
            source.lowercase().endsWith(".jpg") || source.lowercase().endsWith(".jpeg") -> "image/jpeg"
            source.lowercase().endsWith(".mp4") -> "video/mp4"
            source.lowercase().endsWith(".mov") -> "video/quicktime"
            isVideo -> "video/mp4"
            else -> null
        }
    }

    /**
     * Unknown or null mime types, including a null from a content provider, default to .jpg.
     */
    private fun toExtension(mimeType: String?): String = when (mimeType?.lowercase()) {
        "image/png" -> ".png"
        "image/gif" -> ".gif"
        "image/webp" -> ".webp"
        "video/mp4" -> ".mp4"
        "video/quicktime" -> ".mov"
        else -> ".jpg"
    }

    /**
     * A blank name is replaced by a generated one, and the suffix test ignores case: "Photo.JPG"
     * with .jpg stays unchanged, "photo" becomes "photo.jpg", and "a.png" with .jpg becomes
     * "a.png.jpg".
     */
    private fun ensureExtension(name: String, extension: String): String {
        val trimmed = name.trim().ifBlank { "solvotor_${System.currentTimeMillis()}$extension" }
        val lower = trimmed.lowercase()
        return if (lower.endsWith(extension)) {
            trimmed
        } else {
            trimmed + extension
        }
    }

    private fun saveToMediaStore(
        context: Context,
        source: String,
        fileName: String,
        mimeType: String?,
        relativePath: String
    ): SaveResult {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            if (!mimeType.isNullOrBlank()) {
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            }
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            // IS_PENDING 1 keeps the row hidden from other apps while the bytes are written; until
            // it is cleared below, the item does not show in the gallery.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val itemUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return SaveResult.Failure()

        return try {
            val output = resolver.openOutputStream(itemUri)
            // A null stream means the row cannot be written, so the empty pending row is removed
            // before returning.
            if (output == null) {
                resolver.delete(itemUri, null, null)
                return SaveResult.Failure()
            }
            // use closes the stream before the pending flag is cleared, so the item becomes
            // visible only after the copy has finished and the stream is closed.
            output.use { copyContentToStream(context, source, it) }
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(itemUri, values, null, null)
            SaveResult.Success(itemUri)
        } catch (error: Throwable) {
            runCatching { resolver.delete(itemUri, null, null) }
            SaveResult.Failure(error)
        }
    }

    private suspend fun saveForLegacy(
        context: Context,
        source: String,
        fileName: String,
        mimeType: String?
    ): SaveResult {
        // Below Q the public directory is written directly, so the write permission must already
        // be granted; this code only checks it and never requests it.
        if (
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return SaveResult.Failure()
        }

        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val targetDir = File(root, "Solvotor")
        // The mkdirs result is not checked; if the directory is missing, FileOutputStream throws
        // and the catch below handles it.
        targetDir.mkdirs()
        // FileOutputStream overwrites any existing file with the same name.
        val target = File(targetDir, fileName)

        return try {
            FileOutputStream(target).use { copyContentToStream(context, source, it) }
            // Suspends until the media scanner reports back; if it gives no Uri, the plain file
            // Uri is returned instead.
            val uri = scanFile(context, target, mimeType)
            SaveResult.Success(uri ?: Uri.fromFile(target))
        } catch (error: Throwable) {
            runCatching { target.delete() }
            SaveResult.Failure(error)
        }
    }

    private fun saveVideoToMediaStore(
        context: Context,
        source: String,
        fileName: String,
        mimeType: String?,
        relativePath: String
    ): SaveResult {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
            // Unlike the image row, a video row always gets a mime type, defaulting to video/mp4.
            put(MediaStore.Video.Media.MIME_TYPE, mimeType ?: "video/mp4")
            put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }
        val itemUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            ?: return SaveResult.Failure()

        return try {
            val output = resolver.openOutputStream(itemUri)
            if (output == null) {
                resolver.delete(itemUri, null, null)
                return SaveResult.Failure()
            }
            output.use { copyContentToStream(context, source, it) }
            values.clear()
            values.put(MediaStore.Video.Media.IS_PENDING, 0)
            resolver.update(itemUri, values, null, null)
            SaveResult.Success(itemUri)
        } catch (error: Throwable) {
            runCatching { resolver.delete(itemUri, null, null) }
            SaveResult.Failure(error)
        }
    }

    private suspend fun saveVideoForLegacy(
        context: Context,
        source: String,
        fileName: String,
        mimeType: String?
    ): SaveResult {
        if (
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return SaveResult.Failure()
        }

        // Videos go to Movies/Solvotor in public storage, matching the folder that save picks on
        // the Q path.
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        val targetDir = File(root, "Solvotor")
        targetDir.mkdirs()
        val target = File(targetDir, fileName)

        return try {
            FileOutputStream(target).use { copyContentToStream(context, source, it) }
            val uri = scanFile(context, target, mimeType ?: "video/mp4")
            SaveResult.Success(uri ?: Uri.fromFile(target))
        } catch (error: Throwable) {
            runCatching { target.delete() }
            SaveResult.Failure(error)
        }
    }

    /**
     * Picks a reader by scheme prefix, ignoring case, and copies every byte into output without
     * closing it; the caller owns output. A source with no content, file or http(s) prefix is read
     * as a plain filesystem path.
     */
    private fun copyContentToStream(context: Context, source: String, output: OutputStream) {
        when {
            source.startsWith("content://", ignoreCase = true) -> {
                val uri = Uri.parse(source)
                val input = context.contentResolver.openInputStream(uri)
                    ?: throw IllegalStateException("openInputStream failed")
                input.use { it.copyTo(output) }
            }
            source.startsWith("file://", ignoreCase = true) -> {
                val path = Uri.parse(source).path ?: ""
                FileInputStream(File(path)).use { it.copyTo(output) }
            }
            source.startsWith("http://", ignoreCase = true) ||
                source.startsWith("https://", ignoreCase = true) -> {
                // The 15 s connect and 20 s read timeouts bound each blocking step, not the whole
                // transfer.
                val connection = (URL(source).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 15_000
                    readTimeout = 20_000
                    instanceFollowRedirects = true
                }
                try {
                    connection.connect()
                    val code = connection.responseCode
                    // Any status outside 200..299, such as 404, throws, so an error body is never
                    // saved as media.
                    if (code !in 200..299) {
                        throw IllegalStateException("http $code")
                    }
                    connection.inputStream.use { input -> input.copyTo(output) }
                } finally {
                    // disconnect runs whether the copy succeeded or threw.
                    connection.disconnect()
                }
            }
            else -> {
                FileInputStream(File(source)).use { it.copyTo(output) }
            }
        }
    }

    private fun saveBitmapToMediaStore(
        context: Context,
        bitmap: android.graphics.Bitmap,
        fileName: String,
        mimeType: String?,
        relativePath: String,
        format: Bitmap.CompressFormat,
        quality: Int
    ): SaveResult {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            // mimeType is never null here because saveBitmap always derives one from the format.
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val itemUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return SaveResult.Failure()

        return try {
            val output = resolver.openOutputStream(itemUri)
            if (output == null) {
                resolver.delete(itemUri, null, null)
                return SaveResult.Failure()
            }
            output.use {
                // A false return from compress becomes an exception so that the catch deletes the
                // pending row; lossless formats such as PNG ignore quality.
                if (!bitmap.compress(format, quality, it)) {
                    throw IllegalStateException("bitmap compress failed")
                }
            }
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(itemUri, values, null, null)
            SaveResult.Success(itemUri)
        } catch (error: Throwable) {
            runCatching { resolver.delete(itemUri, null, null) }
            SaveResult.Failure(error)
        }
    }

    private suspend fun saveBitmapForLegacy(
        context: Context,
        bitmap: android.graphics.Bitmap,
        fileName: String,
        mimeType: String?,
        format: Bitmap.CompressFormat,
        quality: Int
    ): SaveResult {
        if (
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return SaveResult.Failure()
        }

        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val targetDir = File(root, "Solvotor")
        targetDir.mkdirs()
        val target = File(targetDir, fileName)

        return try {
            // If compress fails or writing throws, the catch below deletes the partly written
            // file.
            FileOutputStream(target).use { output ->
                if (!bitmap.compress(format, quality, output)) {
                    throw IllegalStateException("bitmap compress failed")
                }
            }
            val uri = scanFile(context, target, mimeType)
            SaveResult.Success(uri ?: Uri.fromFile(target))
        } catch (error: Throwable) {
            runCatching { target.delete() }
            SaveResult.Failure(error)
        }
    }

    /**
     * Turns the callback-based scanner into a suspend call that resumes with the Uri the scanner
     * reports, which can be null. Cancelling the caller does not stop the scan itself.
     */
    private suspend fun scanFile(context: Context, file: File, mimeType: String?): Uri? =
        suspendCancellableCoroutine { continuation ->
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.absolutePath),
                arrayOf(mimeType),
                ScanCompletionListener(continuation)
            )
        }
}
