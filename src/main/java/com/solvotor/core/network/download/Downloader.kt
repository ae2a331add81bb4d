package com.solvotor.core.network.download

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import java.io.File
import okhttp3.ResponseBody
import okio.buffer
import okio.sink

/**
 * Low-level file download utility.
 *
 * Provides streamed file download with proper resource management.
 *
 * @param client NetworkClient used to create the download service.
 */
class Downloader(private val client: NetworkClient) {

    private val api = client.createService(FileDownloadApi::class.java)

    /**
     * Downloads a file from the given url and writes it to the target file.
     *
     * @param url URL of the file to download.
     * @param destinationFile Target file location on device storage.
     * @return ResultWrapper containing the destination File or failure.
     */
    suspend fun downloadToFile(
        url: String,
        destinationFile: File
    ): ResultWrapper<File> {

        return when (val result = NetworkCall.execute { api.downloadFile(url) }) {
            is ResultWrapper.Success -> {
                // Writing happens outside NetworkCall.execute, so I/O errors here are thrown to
                // the caller instead of returned as Failure.
                val file = writeResponseToFile(
                    body = result.data,
                    targetFile = destinationFile
                )
                // Keeps the code from the network result.
                ResultWrapper.Success(file, result.code)
            }
            is ResultWrapper.Failure -> result
        }
    }

    /**
     * Writes a streamed ResponseBody to disk.
     * Ensures source and sink are safely closed.
     */
    private fun writeResponseToFile(
        body: ResponseBody,
        targetFile: File
    ): File {

        // Any existing file is removed first; the result of delete() is not checked.
        if (targetFile.exists()) {
            targetFile.delete()
        }

        // If the directories cannot be created, opening the sink below throws.
        targetFile.parentFile?.mkdirs()

        // Copies in chunks rather than loading the whole body into memory; the source and sink are
        // both closed even if writing fails.
        body.source().use { source ->
            targetFile.sink().buffer().use { sink ->
                sink.writeAll(source)
            }
        }

        return targetFile
    }
}
