/*
 * Builds the 24dp line icons of the support kit and of the screens that borrow it (legal
 * documents, account closure, team, referral, rewards, login methods). Each icon is one or more
 * path strings stroked in black with round caps and joins and no fill, built once when the object
 * initializes; callers tint them. The lower-case getters hand out the same instances, under JVM
 * names of their own so they do not clash with the upper-case ones.
 */
package com.ixnevel.merchant.feature.support.support_chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * Stroked line glyphs of the support kit.
 */
internal object J2Icons {
    /** Speech bubble. */
    @get:JvmName("chatIcon")
    val chat: ImageVector get() = Chat
    /** Page with a folded corner. */
    @get:JvmName("fileIcon")
    val file: ImageVector get() = File
    /** Shop front. */
    @get:JvmName("storeIcon")
    val store: ImageVector get() = Store
    /** Two people. */
    @get:JvmName("usersIcon")
    val users: ImageVector get() = Users
    /** Wallet. */
    @get:JvmName("walletIcon")
    val wallet: ImageVector get() = Wallet

    /**
     * Each string becomes its own stroked path on a 24 by 24 viewport, so a glyph's parts can be
     * listed separately.
     */
    private fun line(name: String, vararg paths: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
            for (p in paths) {
                addPath(
                    pathData = PathParser().parsePathString(p).toNodes(),
                    stroke = SolidColor(Color.Black),
                    strokeLineWidth = 1.8f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                )
            }
        }.build()

    /** A full circle of radius 9, as two half arcs (an arc that ends where it starts is not drawn). */
    private const val C9 = "M3 12a9 9 0 1 0 18 0a9 9 0 1 0-18 0"

    val Chat = line("chat", "M21 12a8 8 0 0 1-11.6 7.1L4 20l1.1-4.6A8 8 0 1 1 21 12z")
    val Copy = line("copy", "M9 9h11v11H9z", "M5 15H4V4h11v1")
    val File = line("file", "M14 3H6v18h12V7z", "M14 3v4h4", "M9 13h6M9 17h6")
    val Sms = line("sms", "M4 4h16v12H8l-4 4z", "M8 9h8M8 12h5")
    val Store = line("store", "M4 9l1.5-5h13L20 9", "M4 9h16v2a3 3 0 0 1-6 0a2 2 0 0 1-4 0a3 3 0 0 1-6 0z", "M5 12v8h14v-8", "M10 20v-5h4v5")
    val Trend = line("trend", "M3 17l6-6 4 4 8-8", "M15 7h6v6")
    val Users = line("users", "M9 11a4 4 0 1 0 0-8a4 4 0 1 0 0 8", "M2 21v-1a6 6 0 0 1 12 0v1", "M16 3.5a4 4 0 0 1 0 7.5", "M18 14a6 6 0 0 1 4 6v1")
    val Wallet = line("wallet", "M3 6h15a2 2 0 0 1 2 2v11H5a2 2 0 0 1-2-2z", "M3 6l12-3v3", "M16 12h4v4h-4z")
    val ban = line("ban", C9, "M5.6 5.6l12.8 12.8")
    val globe = line("globe", C9, "M3 12h18", "M12 3a14 14 0 0 1 0 18a14 14 0 0 1 0-18")
    val mobile = line("mobile", "M7 2h10v20H7z", "M11 18h2")
    val pause = line("pause", "M9 5v14M15 5v14")
}
