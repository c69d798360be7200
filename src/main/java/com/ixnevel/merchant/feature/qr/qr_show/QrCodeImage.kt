/*
 * Draws a QR code for a text payload: the payload is encoded once per value with zxing's QR
 * encoder, and its dark modules are painted as squares on a white square of the given size.
 */
package com.ixnevel.merchant.feature.qr.qr_show

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder

/**
 * The QR code of [payload], [size] across, announced to screen readers as [contentDescription].
 * Medium error correction keeps the code readable off a scratched or dim phone screen.
 */
@Composable
fun QrCodeImage(payload: String, contentDescription: String, size: Dp) {
    val matrix = remember(payload) { Encoder.encode(payload, ErrorCorrectionLevel.M).matrix }
    Canvas(Modifier.size(size).semantics { this.contentDescription = contentDescription }) {
        drawRect(Color.White)
        // The quiet zone the scanners need is kept as four modules of white on each side.
        val cells = matrix.width + QUIET * 2
        val module = this.size.width / cells
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                if (matrix.get(x, y).toInt() == 1) {
                    drawRect(Color.Black, Offset((x + QUIET) * module, (y + QUIET) * module), Size(module, module))
                }
            }
        }
    }
}

private const val QUIET = 4
