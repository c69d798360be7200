/*
 * Each icon is built once, when the object is first touched, by passing SVG path strings to the
 * `line` or `filled` helpers. The `circle` and `rect` helpers can stand in for a raw path string.
 * All shapes are drawn on a 24×24 grid. Icons built with `autoMirror = true` are flipped in
 * right-to-left layouts, so direction-bearing shapes point the right way there.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's icon set, built from SVG path data into [ImageVector]s. Stroke icons draw a single
 * colour, which the caller tints; the brand marks use fixed fills.
 */
object IxnevelIcons {

    // --- Scan / payment -------------------------------------------------------------------
    val nfc: ImageVector = line("nfc",
        "M8.5 8.5a5 5 0 0 1 0 7",
        "M12 6a8.5 8.5 0 0 1 0 12",
        "M15.5 3.5a12 12 0 0 1 0 17",
        "M5 11a1.5 1.5 0 0 1 0 2")

    /**
     * Three `rect` calls draw the 7×7 corner squares with corner radius 1. The last string
     * sketches the data area, where `v.01` and `h.01` are near-zero segments that the round stroke
     * cap renders as dots.
     */
    val qr: ImageVector = line("qr",
        rect(3f, 3f, 7f, 7f, 1f),
        rect(14f, 3f, 7f, 7f, 1f),
        rect(3f, 14f, 7f, 7f, 1f),
        "M14 14h3v3h-3zM20 14v.01M14 20h.01M17 20h4v-3")

    /**
     * Two open arcs face each other, and each ends in a short straight segment, so the pair reads
     * as interlocking links.
     */
    val link: ImageVector = line("link",
        "M10 13a5 5 0 0 0 7.07 0l3-3a5 5 0 0 0-7.07-7.07l-1.5 1.5",
        "M14 11a5 5 0 0 0-7.07 0l-3 3a5 5 0 0 0 7.07 7.07l1.5-1.5")

    /**
     * Mirrored because the arrow is directional: in right-to-left layouts it points the other way.
     */
    val undo: ImageVector = line("undo",
        "M9 14l-5-5 5-5",
        "M4 9h10a6 6 0 0 1 0 12h-3",
        autoMirror = true)

    // --- Navigation -----------------------------------------------------------------------
    val clock: ImageVector = line("clock",
        circle(12f, 12f, 9f),
        "M12 7v5l3 2")

    val bell: ImageVector = line("bell",
        "M6 16V11a6 6 0 0 1 12 0v5l2 2H4z",
        "M10 21h4")

    /**
     * "chevR" is only the builder name. Mirroring makes "forward" point left in right-to-left
     * layouts.
     */
    val chevronForward: ImageVector = line("chevR",
        "M9 18l6-6-6-6",
        autoMirror = true)

    /**
     * Points toward the end edge; mirrored like chevronForward so it leads the reading direction.
     */
    val arrowRight: ImageVector = line("arrowR",
        "M5 12h14",
        "M13 6l6 6-6 6",
        autoMirror = true)

    val home: ImageVector = line("home",
        "M3 11l9-7 9 7",
        "M5 10v10h14V10")

    /**
     * The `h.01` segments become round dots that serve as bullets. Mirroring keeps them on the
     * leading side.
     */
    val list: ImageVector = line("list",
        "M8 6h13M8 12h13M8 18h13M3 6h.01M3 12h.01M3 18h.01",
        autoMirror = true)

    val bank: ImageVector = line("bank",
        "M3 10l9-6 9 6",
        "M5 10v8M9.5 10v8M14.5 10v8M19 10v8M3 20h18")

    val user: ImageVector = line("user",
        circle(12f, 8f, 4f),
        "M4 21a8 8 0 0 1 16 0")

    // --- Keypad ---------------------------------------------------------------------------
    val backspace: ImageVector = line("backspace",
        "M21 5H9l-6 7 6 7h12z",
        "M17 9l-6 6M11 9l6 6")

    // --- Auth -----------------------------------------------------------------------------
    val mail: ImageVector = line("mail",
        rect(3f, 5f, 18f, 14f, 2f),
        "M3 7l9 6 9-6")

    // --- Feedback / detail ----------------------------------------------------------------
    val check: ImageVector = line("check",
        "M20 6L9 17l-5-5")

    /**
     * The `h.01` segment at the top is drawn as a dot by the round cap, which forms the "i".
     */
    val info: ImageVector = line("info",
        circle(12f, 12f, 9f),
        "M12 11v5M12 8h.01")

    val receipt: ImageVector = line("receipt",
        "M6 3h12v18l-3-2-3 2-3-2-3 2z",
        "M9 8h6M9 12h6M9 16h3")

    val shield: ImageVector = line("shield",
        "M12 3l8 3v6c0 4.5-3.4 8-8 9-4.6-1-8-4.5-8-9V6z",
        "M9 12l2 2 4-4")

    /**
     * Like `info`, the `h.01` segment renders as the dot below the bar.
     */
    val alert: ImageVector = line("alert",
        "M12 3.5l9.5 16.5h-19z",
        "M12 10v4M12 17h.01")

    // Plain single-shape stand-ins: a dart for send, a ring for search and for a done step, a
    // card for the wallet.
    val send: ImageVector = line("send", "M4 4l16 8-16 8z", autoMirror = true)

    val search: ImageVector = line("search", circle(12f, 12f, 7f))

    val wallet: ImageVector = line("wallet", rect(3f, 6f, 18f, 13f, 2f))

    val checkCircle: ImageVector = line("checkCircle", circle(12f, 12f, 9f))

    // --- Social brand logos ---------------------------------------------------------------
    val googleMark: ImageVector = filled("google",
        "M21.6 12.2c0-.7-.1-1.4-.2-2H12v3.8h5.4a4.6 4.6 0 0 1-2 3v2.5h3.2c1.9-1.7 3-4.3 3-7.3z" to Color(0xFF4285F4),
        "M12 22c2.7 0 5-.9 6.6-2.4l-3.2-2.5c-.9.6-2 1-3.4 1-2.6 0-4.8-1.8-5.6-4.1H3.1v2.6A10 10 0 0 0 12 22z" to Color(0xFF34A853),
        "M6.4 14a6 6 0 0 1 0-3.9V7.4H3.1a10 10 0 0 0 0 9.2L6.4 14z" to Color(0xFFFBBC05),
        "M12 5.9c1.5 0 2.8.5 3.8 1.5l2.9-2.9A10 10 0 0 0 3.1 7.4L6.4 10c.8-2.3 3-4.1 5.6-4.1z" to Color(0xFFEA4335))

    /**
     * Paths are painted in order, so the white glyph lands on top of the blue disc from `circle`.
     */
    val facebookMark: ImageVector = filled("facebook",
        circle(12f, 12f, 11f) to Color(0xFF1877F2),
        "M13.4 20v-6.3h2.1l.3-2.5h-2.4V9.7c0-.7.2-1.2 1.2-1.2h1.3V6.3c-.2 0-1-.1-1.9-.1-1.9 0-3.2 1.2-3.2 3.3v1.8H8.7v2.5h2.1V20h2.6z" to Color.White)

    /**
     * Both shapes share one fixed colour. They are kept as separate paths because the leaf does
     * not touch the body.
     */
    val appleMark: ImageVector = filled("apple",
        "M16.4 12.6c0-2.3 1.9-3.4 2-3.5-1.1-1.6-2.8-1.8-3.4-1.8-1.4-.1-2.8.9-3.5.9-.7 0-1.8-.9-3-.8-1.5 0-2.9.9-3.7 2.3-1.6 2.8-.4 6.9 1.2 9.2.8 1.1 1.7 2.3 2.9 2.3 1.2 0 1.6-.7 3-.7s1.8.7 3 .7c1.2 0 2-1.1 2.8-2.2.9-1.3 1.2-2.5 1.2-2.6 0 0-2.5-.9-2.5-3.8z" to Color(0xFF1E1E1E),
        "M14.3 5.8c.6-.8 1.1-1.9 1-3-.9 0-2.1.6-2.7 1.4-.6.7-1.1 1.8-1 2.8 1 .1 2.1-.5 2.7-1.2z" to Color(0xFF1E1E1E))
}
