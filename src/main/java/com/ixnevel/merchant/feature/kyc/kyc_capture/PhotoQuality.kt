/*
 * Decodes the photo, shrinks it to a 64 by 64 grid, and turns each pixel into an integer
 * luminance. Glare is tested before blur, so a photo that fails both reports Glare, and bytes that
 * do not decode report Unreadable.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.math.abs

/**
 * Two cheap signals checked locally before upload: glare is a large share of blown-out
 * pixels, blur is the absence of sharp edges.
 *
 * The photo is sampled down to a fixed grid first; the uploaded bytes are left unchanged.
 */
object PhotoQuality {

    /** @return why the photo should be retaken, or null when it looks usable. */
    fun check(bytes: ByteArray): PhotoProblem? {
        val bitmap =
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return PhotoProblem.Unreadable
        // Aspect ratio is ignored, so every photo yields 4096 samples and the thresholds do not
        // depend on resolution.
        val grid = Bitmap.createScaledBitmap(bitmap, SAMPLE, SAMPLE, true)
        val luma = IntArray(SAMPLE * SAMPLE)
        grid.getPixels(luma, 0, SAMPLE, 0, 0, SAMPLE, SAMPLE)
        for (i in luma.indices) {
            val p = luma[i]
            // The weights sum to 1000, so white (255, 255, 255) gives 255 and every result stays
            // within 0..255.
            luma[i] = (((p shr 16) and 0xFF) * 299 + ((p shr 8) and 0xFF) * 587 + (p and 0xFF) * 114) / 1000
        }
        // The percent uses integer division: 819 bright samples give 819*100/4096 = 19, which
        // passes, while 820 give 20, which is Glare.
        if (glareFraction(luma) >= GLARE_PERCENT) return PhotoProblem.Glare
        if (edgeEnergy(luma) < MIN_EDGE) return PhotoProblem.Blur
        return null
    }

    /** Whole percent of the grid at or above [BRIGHT]. */
    private fun glareFraction(luma: IntArray): Int {
        var bright = 0
        for (v in luma) if (v >= BRIGHT) bright++
        return bright * 100 / luma.size
    }

    /** Mean absolute luminance step between horizontal neighbours. Text in focus is full of
     *  these; defocus flattens them. */
    private fun edgeEnergy(luma: IntArray): Long {
        var sum = 0L
        var n = 0
        // x starts at 1, so each of the 64 rows gives 63 pairs (n = 4032) and no pair spans two
        // rows.
        for (y in 0 until SAMPLE) for (x in 1 until SAMPLE) {
            sum += abs(luma[y * SAMPLE + x] - luma[y * SAMPLE + x - 1])
            n++
        }
        // The mean is floored, so an average step of 1.9 becomes 1 and falls below MIN_EDGE.
        return sum / n
    }

    private const val SAMPLE = 64

    private const val BRIGHT = 240

    /** Whole percent. */
    private const val GLARE_PERCENT = 20

    private const val MIN_EDGE = 2
}
