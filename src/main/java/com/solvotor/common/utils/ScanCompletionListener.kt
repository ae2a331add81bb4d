/*
 * Resumes a waiting coroutine with the Uri from a media scan, and skips the resume if that
 * coroutine is already cancelled or completed.
 */
package com.solvotor.common.utils

import android.media.MediaScannerConnection
import android.net.Uri
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ScanCompletionListener(
    private val continuation: CancellableContinuation<Uri?>
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        if (continuation.isActive) {
            continuation.resume(uri)
        }
    }
}
