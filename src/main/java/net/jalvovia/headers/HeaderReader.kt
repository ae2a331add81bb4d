/*
 * Reads header lines from a buffered source up to the first empty line and builds them into okhttp
 * Headers, with one size budget shared by every readLine call.
 */
package net.jalvovia.headers

import okhttp3.Headers
import okio.BufferedSource

class HeaderReader(
    val source: BufferedSource,
) {
    private var bytesRemaining: Long = BUFFER_LIMIT.toLong()

    fun readLine(): String {
        // Throws EOFException if no newline appears within the remaining budget.
        val line = source.readUtf8LineStrict(bytesRemaining)
        bytesRemaining -= line.length
        return line
    }

    fun readHeaders(): Headers {
        val headers: Headers.Builder = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) {
                break
            }
            headers.add(line)
        }
        return headers.build()
    }

    companion object {
        // 256 KiB limit on the total size of the header lines
        private const val BUFFER_LIMIT: Int = 256 * 1024
    }
}
