/*
 * Turns bitmaps into JPEG data sized for sharing. compress and thumbnail both go through one loop
 * that lowers quality until the bytes fit a cap: 1 MiB for the full image and 32 KiB for a
 * thumbnail that fits within 120 px. saveToShareUri instead writes a quality-90 JPEG to a cache
 * file and returns a FileProvider URI. The functions share only the constants.
 */
package wechat.share

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min
import kotlin.math.roundToInt

object ImageCompressor {
    const val MAX_IMAGE_BYTES = 1024 * 1024
    const val MAX_THUMB_BYTES = 32 * 1024
    const val THUMB_SIZE = 120

    /**
     * Tries qualities 90, 80, 70, 60 and 50, and returns null if even 50 is over 1 MiB.
     */
    fun compress(source: Bitmap): ByteArray? = compressUnderLimit(
        bitmap = source,
        maxBytes = MAX_IMAGE_BYTES,
        minQuality = 50
    )

    fun thumbnail(source: Bitmap): ByteArray? {
        // Fits the longer side to 120 and never upscales: 1200x600 gives min(0.1, 0.2) = 0.1, so
        // the thumbnail is 120x60. coerceAtLeast(1) keeps a zero dimension from dividing by zero.
        val scale = min(
            THUMB_SIZE.toFloat() / source.width.coerceAtLeast(1),
            THUMB_SIZE.toFloat() / source.height.coerceAtLeast(1)
        ).coerceAtMost(1f)

        val thumb = Bitmap.createScaledBitmap(
            source,
            (source.width * scale).roundToInt().coerceAtLeast(1),
            (source.height * scale).roundToInt().coerceAtLeast(1),
            true
        )

        return try {
            compressUnderLimit(thumb, MAX_THUMB_BYTES, 40)
        } finally {
            // createScaledBitmap may return the source itself when the size is unchanged, and the
            // caller still owns that bitmap.
            if (thumb !== source) thumb.recycle()
        }
    }

    fun saveToShareUri(context: Context, source: Bitmap, authority: String): Uri? {
        val dir = File(context.cacheDir, "wechat_share").apply { mkdirs() }
        val file = File(dir, "share_${System.currentTimeMillis()}.jpg")
        // Any exception from writing or from getUriForFile makes the result null.
        return runCatching {
            FileOutputStream(file).use { out ->
                source.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            FileProvider.getUriForFile(context, authority, file)
        }.getOrNull()
    }

    // Lowers JPEG quality from 90 in steps of 10 until the output fits maxBytes.
    private fun compressUnderLimit(
        bitmap: Bitmap,
        maxBytes: Int,
        minQuality: Int
    ): ByteArray? {
        var quality = 90
        while (quality >= minQuality) {
            val bytes = compressToBytes(bitmap, quality)
            if (bytes.size <= maxBytes) return bytes
            quality -= 10
        }
        return null
    }

    private fun compressToBytes(bitmap: Bitmap, quality: Int): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        return output.toByteArray()
    }
}
