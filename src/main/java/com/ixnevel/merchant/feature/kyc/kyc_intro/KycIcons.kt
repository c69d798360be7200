/*
 * Builds each KYC line icon once as an ImageVector val, by passing line a short name followed by
 * SVG path strings, some mixed with circle(...) values. The vals are set in declaration order on
 * first access to the object.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import androidx.compose.ui.graphics.vector.ImageVector
import com.ixnevel.merchant.ui.components.circle
import com.ixnevel.merchant.ui.components.line

/**
 * Line icons used in the KYC flow.
 */
internal object KycIcons {
    /**
     * The path moves to (15,18), steps to (9,12), then goes back out to (15,6), so the stroke
     * forms a left-pointing V, since SVG y grows downward.
     */
    val chevronLeft: ImageVector = line(
        "chevL", "M15 18l-6-6 6-6",
    )
    val close: ImageVector = line("x", "M18 6L6 18M6 6l12 12")
    val plus: ImageVector = line("plus", "M12 5v14M5 12h14")
    val chevronDown: ImageVector = line("chevD", "M6 9l6 6 6-6")
    /**
     * At y=7 the strokes cover x 4–14 and 18–20, leaving a gap around x=16, the first value passed
     * to circle together with 7.
     */
    val sliders: ImageVector = line(
        "sliders",
        "M4 7h10M18 7h2M4 17h4M12 17h8",
        circle(16f, 7f, 2f),
        circle(10f, 17f, 2f),
    )
    val ban: ImageVector = line(
        "ban",
        circle(12f, 12f, 9f),
        "M5.6 5.6l12.8 12.8",
    )
    val lock: ImageVector = line(
        "lock",
        "M7 11h10a2 2 0 0 1 2 2v6a2 2 0 0 1-2 2H7a2 2 0 0 1-2-2v-6a2 2 0 0 1 2-2z",
        "M8 11V8a4 4 0 0 1 8 0v3",
    )
    val refresh: ImageVector = line(
        "refresh",
        "M20 11a8 8 0 0 0-14.5-4.5L4 8",
        "M4 4v4h4",
        "M4 13a8 8 0 0 0 14.5 4.5L20 16",
        "M20 20v-4h-4",
    )
    val file: ImageVector = line(
        "file",
        "M14 3H6v18h12V7z",
        "M14 3v4h4M9 13h6M9 17h4",
    )
    val face: ImageVector = line(
        "face",
        circle(12f, 12f, 9f),
        "M9 10h.01M15 10h.01M9 15a4 4 0 0 0 6 0",
    )
    val upload: ImageVector = line(
        "upload",
        "M12 16V4M7 9l5-5 5 5M4 20h16",
    )
    val camera: ImageVector = line(
        "camera",
        "M4 8h3l2-3h6l2 3h3v11H4z",
        "M12 9.5a3.5 3.5 0 1 0 0 7 3.5 3.5 0 0 0 0-7z",
    )
    val idCard: ImageVector = line(
        "idcard",
        "M4.5 5h15a2 2 0 0 1 2 2v10a2 2 0 0 1-2 2h-15a2 2 0 0 1-2-2V7a2 2 0 0 1 2-2z",
        circle(8f, 11f, 2f),
        "M5.5 16a3 3 0 0 1 6 0M14 10h4M14 13.5h3",
    )
}
