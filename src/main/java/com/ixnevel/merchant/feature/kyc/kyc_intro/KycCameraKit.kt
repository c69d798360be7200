/*
 * Builds the camera-capture pieces for the KYC photo steps. One part is a launcher helper that
 * turns the system camera's preview bitmap into JPEG bytes. The other is a viewfinder frame whose
 * border, corner brackets and chip colour follow a FrameState. rememberPhotoCamera must be called
 * during composition. The lambda it returns is invoked later, and the bytes reach the callback
 * asynchronously after encoding on a background dispatcher. CaptureViewfinder draws its brackets
 * through a private drawBehind modifier and hosts caller content in an overlay slot, while the
 * private colour constants at the end are shared by the frame, the chip and the check glyph.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import android.graphics.Bitmap
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.onNavyLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/* Capture surface shared by the KYC photo steps: a preview area, the corner
 * brackets, the pass/fail chip and an optional hint. Capture is delegated
 * to the system camera intent (TakePicturePreview returns a low-res
 * bitmap).
 */

/** Returns a trigger that launches the device camera; [onPhoto] receives JPEG bytes of the capture. */
@Composable
fun rememberPhotoCamera(onPhoto: (ByteArray) -> Unit): () -> Unit {
    // No activity-result registry (e.g. @Preview) → return an inert trigger
    // rather than crashing the preview.
    if (LocalActivityResultRegistryOwner.current == null) return {}
    // This scope belongs to the current composition, so if the composable leaves before encoding
    // returns, the coroutine is cancelled and onPhoto is not called.
    val scope = rememberCoroutineScope()
    // The launcher has to be registered here, during composition, before it can be launched. A
    // null bitmap comes back when no picture was returned, and in that case nothing happens.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview(),
    ) { bitmap: Bitmap? ->
        if (bitmap != null) {
            scope.launch {
                // Encode off the main thread.
                val bytes = withContext(Dispatchers.Default) {
                    val out = ByteArrayOutputStream()
                    // JPEG_QUALITY sits on the 0–100 scale, and the compressed output is written
                    // into the in-memory stream.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
                    out.toByteArray()
                }
                // This runs after withContext returns, so the callback leaves the Default
                // dispatcher and runs on the scope's own context.
                onPhoto(bytes)
            }
        }
    }
    // TakePicturePreview takes no input, so null is the only argument passed.
    return { launcher.launch(null) }
}

/**
 * The capture stage: a preview area with corner brackets tinted by [frame],
 * a [content] overlay slot, an optional [label] chip and an optional [hint] below.
 */
@Composable
fun CaptureViewfinder(
    frame: FrameState,
    label: String?,
    hint: String?,
    content: @Composable () -> Unit = {},
) {
    // One tint drives the border, at 35% alpha, and the brackets, at full strength, so all three
    // states recolour the whole frame together.
    val ink = when (frame) {
        FrameState.Ok -> FrameOk
        FrameState.Bad -> FrameBad
        FrameState.Idle -> Color.White
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(340.dp)
            .background(Color.White.copy(alpha = 0.04f), RoundedCornerShape(24.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.586f)
                .border(2.dp, ink.copy(alpha = 0.35f), RoundedCornerShape(18.dp))
                .brackets(ink),
            contentAlignment = Alignment.Center,
        ) {
            // Overlay content is composed before the chip, so the chip draws on top of it at the
            // bottom centre.
            content()
            if (label != null) {
                Text(
                    label,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 12.dp)
                        .background(Color(0xB8001966), RoundedCornerShape(14.dp))
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    color = if (frame == FrameState.Ok) FrameOk else Color.White,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // The hint sits below the framed box, outside the brackets, and is skipped entirely when
        // null.
        if (hint != null) {
            Text(hint, color = onNavyLabel, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** Four L-shaped corner brackets (pure canvas — no asset needed). */
private fun Modifier.brackets(color: Color): Modifier = drawBehind {
    // Leg length and stroke width are converted from dp on every draw, so the brackets scale with
    // screen density.
    val leg = 28.dp.toPx()
    val stroke = 4.dp.toPx()
    val w = size.width
    val h = size.height
    // The dx and dy signs point both legs inward from each corner. For example, the top-right
    // corner at (w, 0) with dx −1 draws from w to w − leg along the top edge and downward by leg.
    fun corner(at: Offset, dx: Int, dy: Int) {
        drawLine(color, at, Offset(at.x + dx * leg, at.y), stroke, cap = StrokeCap.Round)
        drawLine(color, at, Offset(at.x, at.y + dy * leg), stroke, cap = StrokeCap.Round)
    }
    corner(Offset(0f, 0f), 1, 1)
    corner(Offset(w, 0f), -1, 1)
    corner(Offset(0f, h), 1, -1)
    corner(Offset(w, h), -1, -1)
}

/** Green check in a translucent navy disc. */
@Composable
fun CheckDisc() {
    Box(
        modifier = Modifier
            .size(62.dp)
            .background(Color(0xC7001966), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(IxnevelIcons.check, contentDescription = null, modifier = Modifier.size(36.dp), tint = FrameOk)
    }
}

/** Muted ID-card glyph. */
@Composable
fun CardGlyph() {
    Icon(KycIcons.idCard, contentDescription = null, modifier = Modifier.size(72.dp), tint = onNavyLabel)
}

/** Light-red alert glyph. */
@Composable
fun AlertGlyph() {
    Icon(IxnevelIcons.alert, contentDescription = null, modifier = Modifier.size(36.dp), tint = Color(0xFFFF8A8A))
}

/**
 * FrameOk tints the Ok frame, the Ok chip text and the CheckDisc icon, while FrameBad is used only
 * for the Bad frame.
 */
private val FrameOk = Color(0xFF38D39F)
private val FrameBad = Color(0xFFFF6B6B)
private const val JPEG_QUALITY = 90
