package com.solvotor.cocreate

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URLConnection
import java.nio.ByteBuffer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/**
 * The device's photo album (MediaStore's provider, which Robolectric lacks): rows for image and
 * video files, under `content://media/external/{file,images/media,video/media}[/id]`. A query's
 * selection is read as SQLite would read it (comparisons joined by AND/OR), its sort order and
 * limit too; an item's streams are its file's. An insert with `_data` adds that file, as the media
 * scanner does (the start command's `album <file>`); one without writes to
 * `relative_path/_display_name` in the external storage, as the app saves to the album.
 */
class MediaStoreProvider : ContentProvider() {
    private val rows = mutableListOf<MutableMap<String, Any?>>()
    private var lastId = 0L

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor =
        query(uri, projection, queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SELECTION), queryArgs?.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
            listOfNotNull(queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), queryArgs?.getString("android:query-arg-sql-limit")?.let { "limit $it" }).joinToString(" "))

    @Synchronized
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val sort = Regex("""(\w+)?\s*(asc|desc)?\s*(?:limit (\d+))?\s*(?:offset (\d+))?""", RegexOption.IGNORE_CASE).matchEntire(sortOrder.orEmpty().trim())!!.groupValues
        var found = matching(uri, selection, selectionArgs)
        if (sort[1].isNotEmpty()) found = found.sortedWith(compareBy { it[sort[1]] as Comparable<*>? }).let { if (sort[2].equals("desc", true)) it.reversed() else it }
        found = found.drop(sort[4].toIntOrNull() ?: 0).take(sort[3].toIntOrNull() ?: found.size)
        val columns = projection ?: COLUMNS
        return MatrixCursor(columns).apply { found.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = values?.keySet().orEmpty().associateWith { values!!.get(it) }.toMutableMap()
        val file = (row["_data"] as String?)?.let { File(it).absoluteFile }
            ?: File(Environment.getExternalStorageDirectory(), "${row["relative_path"] ?: Environment.DIRECTORY_PICTURES}/${row["_display_name"]}")
        val mime = row["mime_type"] as String? ?: URLConnection.guessContentTypeFromName(file.name)
        row += mapOf("_id" to ++lastId, "_data" to file.path, "_display_name" to file.name, "mime_type" to mime,
            "media_type" to (TYPES[uri.pathSegments[1].removeSuffix("s")] ?: TYPES[mime?.substringBefore('/')] ?: 0),
            "bucket_id" to file.parent.lowercase().hashCode().toLong(), "bucket_display_name" to file.parentFile!!.name,
            "date_added" to System.currentTimeMillis() / 1000, "orientation" to 0, "is_pending" to (row["is_pending"] ?: 0))
        rows += row.apply { scan(this) }
        // Robolectric's ContentResolver opens a provider's file as a ParcelFileDescriptor, which
        // it cannot close on Java 17 (java.io is not opened to it): hand the file's streams over.
        listOf(uri, MediaStore.Files.getContentUri("external"), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).forEach {
            shadowOf(context!!.contentResolver).registerInputStreamSupplier(ContentUris.withAppendedId(it, lastId)) { FileInputStream(file) }
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(ContentUris.withAppendedId(it, lastId)) { FileOutputStream(file.apply { parentFile!!.mkdirs() }) }
        }
        return ContentUris.withAppendedId(uri, lastId)
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) =
        matching(uri, selection, selectionArgs).onEach { row -> values?.keySet()?.forEach { row[it] = values.get(it) }; scan(row) }.size

    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) =
        matching(uri, selection, selectionArgs).also { rows.removeAll(it) }.size

    override fun getType(uri: Uri) = matching(uri, null, null).firstOrNull()?.get("mime_type") as String?

    /** The rows of the uri's table (all files, images, video or audio), or its one item, that meet the selection. */
    private fun matching(uri: Uri, selection: String?, selectionArgs: Array<String>?): List<MutableMap<String, Any?>> {
        val kind = uri.pathSegments.getOrNull(1)
        val id = uri.lastPathSegment?.toLongOrNull()
        return rows.filter { row ->
            (TYPES[kind?.removeSuffix("s")]?.equals(row["media_type"]) ?: (kind == "file")) && (id == null || id == row["_id"]) &&
                (selection.isNullOrBlank() || Where(selection, selectionArgs, row).any())
        }
    }

    /**
     * What the file tells: its size and time, an image's width and height, a video's duration (from
     * its movie header). A video's retriever (the item's path and content uris) gets that duration
     * and, as no decoder is at hand, a plain black first frame of the video's size (from its track header).
     */
    private fun scan(row: MutableMap<String, Any?>) {
        val file = File(row["_data"] as String)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }
        val bytes = if ((row["mime_type"] as String?)?.startsWith("video/") == true && file.isFile) file.readBytes() else ByteArray(0)
        val text = String(bytes, Charsets.ISO_8859_1)
        val duration = runCatching {
            val at = text.indexOf("mvhd").also { check(it >= 0) }
            ByteBuffer.wrap(bytes).run { if (bytes[at + 4].toInt() == 1) getLong(at + 28) * 1000 / getInt(at + 24) else getInt(at + 20).toUInt().toLong() * 1000 / getInt(at + 16) }
        }
        row += mapOf("_size" to file.length(), "date_modified" to file.lastModified() / 1000, "width" to maxOf(bounds.outWidth, 0), "height" to maxOf(bounds.outHeight, 0), "duration" to duration.getOrDefault(0L))
        if (bytes.isEmpty()) return
        val size = runCatching {
            Regex("tkhd").findAll(text).map { it.range.first + if (bytes[it.range.first + 4].toInt() == 1) 92 else 80 }
                .map { at -> ByteBuffer.wrap(bytes).run { getInt(at) ushr 16 to (getInt(at + 4) ushr 16) } }.first { it.first > 0 && it.second > 0 }
        }.getOrDefault(1 to 1)
        val frame = Bitmap.createBitmap(size.first, size.second, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        (listOf(file.path) + listOf(MediaStore.Files.getContentUri("external"), MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            .map { ContentUris.withAppendedId(it, row["_id"] as Long).toString() }).map { DataSource.toDataSource(it) }.forEach {
            ShadowMediaMetadataRetriever.addFrame(it, 0, frame)
            ShadowMediaMetadataRetriever.addMetadata(it, MediaMetadataRetriever.METADATA_KEY_DURATION, "${duration.getOrDefault(0L)}")
        }
    }

    /** A selection for one row: comparisons of columns, 'strings', numbers and ? arguments, with AND, OR and brackets. */
    private class Where(selection: String, private val args: Array<String>?, private val row: Map<String, Any?>) {
        private val tokens = Regex("""'[^']*'|[<>!]=|<>|[<>=()?]|-?[\w.]+""").findAll(selection).map { it.value }.toMutableList()
        private var arg = 0

        fun any(): Boolean { var v = all(); while (take("or")) v = all() or v; return v }
        private fun all(): Boolean { var v = one(); while (take("and")) v = one() and v; return v }
        private fun one(): Boolean = if (take("(")) any().also { take(")") } else compare(value(), tokens.removeFirst(), value())
        private fun take(token: String) = tokens.firstOrNull().equals(token, true).also { if (it) tokens.removeFirst() }
        private fun value(): Any? = tokens.removeFirst().let { t -> if (t == "?") args!![arg++] else if (t.startsWith("'")) t.trim('\'') else if (t.toBigDecimalOrNull() != null) t else row[t] }

        private fun compare(a: Any?, op: String, b: Any?): Boolean {
            val x = a?.toString()?.toBigDecimalOrNull()
            val y = b?.toString()?.toBigDecimalOrNull()
            val c = if (x != null && y != null) x.compareTo(y) else if (a != null && b != null) a.toString().compareTo(b.toString()) else return false
            return when (op) { "=" -> c == 0; "!=", "<>" -> c != 0; "<" -> c < 0; "<=" -> c <= 0; ">" -> c > 0; else -> c >= 0 }
        }
    }

    companion object {
        private val TYPES = mapOf("image" to MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "audio" to MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, "video" to MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        private val COLUMNS = arrayOf("_id", "_data", "_display_name", "mime_type", "media_type", "relative_path", "bucket_id", "bucket_display_name",
            "_size", "width", "height", "duration", "orientation", "date_added", "date_modified", "is_pending")

        /** Registers the album at MediaStore's authority for the running app. */
        fun install() {
            Robolectric.buildContentProvider(MediaStoreProvider::class.java).create(ProviderInfo().apply { authority = MediaStore.AUTHORITY; exported = true })
        }
    }
}
