/*
 * Turns a camera preview frame into JPEG bytes and asks the file service for an upload slot.
 * rememberPictureCapture passes each returned frame through capturedPictureOf to the caller's
 * callback. That picture's digest and byte count then fill the JPEG upload request built by
 * requestUploadSlot, under a new random idempotency key per call.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

import android.graphics.Bitmap
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequest
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequestContentType
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.di.AppGraph
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.UUID

/**
 * Quality on the 0–100 scale Bitmap.compress takes, trading upload size against detail.
 */
private const val JPEG_QUALITY = 85

/** Recompresses a captured bitmap to the JPEG the upload carries, with its SHA-256. */
fun capturedPictureOf(bitmap: Bitmap): CapturedPicture {
    val out = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
    val bytes = out.toByteArray()
    // Each digest byte becomes two lowercase hex digits, so the 32-byte SHA-256 yields a
    // 64-character string.
    val sha256 = MessageDigest.getInstance("SHA-256").digest(bytes)
        .joinToString("") { "%02x".format(it) }
    return CapturedPicture(bytes, sha256)
}

/**
 * Launches the OS camera preview capture and hands the converted frame to
 * [onPicture]. Without an activity result registry the returned action is a no-op.
 */
@Composable
fun rememberPictureCapture(onPicture: (CapturedPicture) -> Unit): () -> Unit {
    // The launcher callback reads this state, so it calls the newest onPicture after
    // recompositions.
    val latest = rememberUpdatedState(onPicture)
    // With no registry owner the launcher cannot be registered, so a stable empty action is
    // returned.
    if (LocalActivityResultRegistryOwner.current == null) return remember { {} }
    // A cancelled capture delivers null, which is dropped so onPicture only sees real frames.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) latest.value(capturedPictureOf(bitmap))
    }
    // TakePicturePreview takes no input, hence null; keying on the launcher keeps the action
    // stable.
    return remember(launcher) { { launcher.launch(null) } }
}

/** Requests an upload slot for [picture] under [purpose], with a fresh idempotency key. */
suspend fun requestUploadSlot(
    graph: AppGraph,
    purpose: FilePurpose,
    fileName: String,
    picture: CapturedPicture,
): ApiResult<FileUpload> =
    graph.container.files.createUpload(
        idempotencyKey = UUID.randomUUID().toString(),
        body = FileCreateUploadRequest(
            contentType = FileCreateUploadRequestContentType.Jpg,
            fileName = fileName,
            purpose = purpose,
            sha256 = picture.sha256,
            sizeBytes = picture.sizeBytes,
        ),
    )
