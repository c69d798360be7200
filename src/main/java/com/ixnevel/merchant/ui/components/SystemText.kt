/*
 * Holds two helpers: one keeps embedded text in left-to-right order (as ltr(text) or text.ltr()),
 * and the other ties the status-bar icon appearance to how long a composable stays in composition.
 */
package com.ixnevel.merchant.ui.components

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Wraps the text in left-to-right isolate marks so it keeps its order inside
 * right-to-left text.
 */
fun ltr(text: String): String = "\u2066$text\u2069"

/** [ltr] for callers that chain it onto the text: `amount.ltr()`. */
@JvmName("ltrOf")
fun String.ltr(): String = ltr(this)

/**
 * Switches the status bar to light icons while in composition and sets dark icons
 * back when it leaves.
 */
@Composable
fun LightStatusBarIcons() {
    val view = LocalView.current
    val activity: Activity? = LocalActivity.current
    // Does nothing in previews or when there is no Activity, because there is no window to change.
    if (view.isInEditMode || activity == null) return
    DisposableEffect(activity) {
        val controller = WindowCompat.getInsetsController(activity.window, view)
        controller.isAppearanceLightStatusBars = false
        // Disposal always sets dark icons, whatever was set before.
        onDispose { controller.isAppearanceLightStatusBars = true }
    }
}
