/*
 * Bundles three no-argument callbacks, one each for camera, gallery and document picking, and
 * turns a Compose screen's photo, gallery and file picks into PickedFile values that carry a
 * display name, byte size, upload content type and SHA-256 hex digest. rememberFileChooser
 * registers three activity-result launchers during composition and wraps their launch calls in a
 * FileChooser, so a user action can start a pick later. Each result is described on Dispatchers.IO
 * in the composition's coroutine scope and then passed to onPicked. Content Uris are streamed
 * through describeUri and camera Bitmaps are compressed in memory by describeBitmap. Both produce
 * a PickedFile in the same form.
 */
package com.ixnevel.merchant.feature.kyc.file_picker

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequestContentType
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Chunk size for streaming a picked file into the digest, so the whole file is never held in
 * memory.
 */
private const val BUFFER = 8192
/**
 * JPEG quality on the 0 to 100 scale, passed to Bitmap.compress for camera captures.
 */
private const val JPEG_QUALITY = 90
private const val PHOTO_NAME = "photo.jpg"

/** The three pick actions a screen wires to its buttons. */
class FileChooser(val camera: () -> Unit, val gallery: () -> Unit, val document: () -> Unit)

/**
 * Builds a [FileChooser] with three sources: a camera capture (TakePicturePreview, turned
 * into an in-memory JPEG), a gallery picker (images only) and a file picker (any type).
 * Each picked file is described on IO and handed to [onPicked].
 */
@Composable
fun rememberFileChooser(onPicked: (PickedFile) -> Unit): FileChooser {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Without an activity result registry owner no launcher can be registered,
    // so return a chooser whose actions do nothing.
    val registryOwner = LocalActivityResultRegistryOwner.current
    if (registryOwner == null) {
        return remember { FileChooser(camera = {}, gallery = {}, document = {}) }
    }

    // Describe a picked Uri into a PickedFile on IO; failures are treated as no selection.
    fun describe(uri: Uri) {
        scope.launch {
            val file = withContext(Dispatchers.IO) {
                // Any exception while querying or reading the Uri yields null, so onPicked is not
                // called for that pick.
                runCatching { describeUri(context, uri) }.getOrNull()
            }
            file?.let(onPicked)
        }
    }

    // Gallery accepts image/*, files accept */*; both return a content Uri.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) describe(uri)
    }
    val fileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) describe(uri)
    }

    // Camera: TakePicturePreview hands back an in-memory Bitmap. describeBitmap compresses it
    // to JPEG bytes and hashes those same bytes.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) {
            scope.launch {
                val file = withContext(Dispatchers.IO) { describeBitmap(bitmap) }
                onPicked(file)
            }
        }
    }

    // Keyed on the launchers, so the chooser is rebuilt only when one of them changes and its
    // lambdas stay stable across recompositions.
    return remember(galleryLauncher, fileLauncher, cameraLauncher) {
        FileChooser(
            camera = { cameraLauncher.launch(null) },
            gallery = { galleryLauncher.launch("image/*") },
            document = { fileLauncher.launch("*/*") },
        )
    }
}

/** Returns null for any format other than JPEG, PNG, or PDF. */
private fun contentTypeOf(mime: String?): FileCreateUploadRequestContentType? =
    when (mime?.lowercase()) {
        "image/jpeg", "image/jpg" -> FileCreateUploadRequestContentType.Jpg
        "image/png" -> FileCreateUploadRequestContentType.Png
        "application/pdf" -> FileCreateUploadRequestContentType.Pdf
        else -> null
    }

private fun ByteArray.toSha256Hex(): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(this)
    // Each byte becomes two lowercase hex digits, so a 32-byte digest gives 64 characters. A
    // negative byte still prints as two digits, so -1 gives ff.
    return digest.joinToString("") { "%02x".format(it) }
}

private fun describeUri(context: Context, uri: Uri): PickedFile {
    val resolver = context.contentResolver
    // Falls back to the Uri's last path segment, or to empty, when the provider returns no display
    // name.
    var name = uri.lastPathSegment.orEmpty()
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0)?.let { name = it }
    }
    // The bytes are hashed in chunks as they stream in, which gives the same hex that toSha256Hex
    // would give on the whole content.
    val digest = MessageDigest.getInstance("SHA-256")
    var size = 0L
    resolver.openInputStream(uri)?.use { stream ->
        val buffer = ByteArray(BUFFER)
        var read: Int
        // read returns -1 only at end of stream. A zero-byte read adds nothing and the loop
        // continues.
        while (stream.read(buffer).also { read = it } >= 0) {
            digest.update(buffer, 0, read)
            size += read
        }
    }
    return PickedFile(
        name = name,
        sizeBytes = size.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
        contentType = contentTypeOf(resolver.getType(uri)),
        sha256 = digest.digest().joinToString("") { "%02x".format(it) },
    )
}

/**
 * The name is always PHOTO_NAME and the type is always Jpg, because the bytes are produced here as
 * JPEG.
 */
private fun describeBitmap(bitmap: Bitmap): PickedFile {
    val stream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
    val bytes = stream.toByteArray()
    return PickedFile(
        name = PHOTO_NAME,
        sizeBytes = bytes.size,
        contentType = FileCreateUploadRequestContentType.Jpg,
        sha256 = bytes.toSha256Hex(),
    )
}
