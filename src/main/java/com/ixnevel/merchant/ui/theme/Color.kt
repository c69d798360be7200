/*
 * Defines the app's light palette as raw color constants and groups the ones Material 3 has no
 * role for into LightIxnevelColors. Each Tone pairs a content color with its container color.
 * LocalIxnevelColors exposes that bundle to composables.
 */
package com.ixnevel.merchant.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// --- Surfaces ---
val Bg = Color(0xFFF5F5F6)
val Surf = Color(0xFFFFFFFF)
val Ink = Color(0xFF1E1E1E)
val Muted = Color(0xFF5C5C5E)
val Line = Color(0xFFE3E3E6)
val Soft = Color(0xFFF0F0F2)

// --- Accent ---
val Acc = Color(0xFF0156FC)
/**
 * AccD is the content color of the accent Tone in LightIxnevelColors and also serves as Theme.kt's
 * onPrimaryContainer.
 */
val AccD = Color(0xFF0048D4)
val AccS = Color(0xFFE6EEFF)

// --- Navy ---
val Navy = Color(0xFF001966)
val Navy2 = Color(0xFF0B2A7A)

// --- Status hues, each with a soft container shade ---
val Ok = Color(0xFF0B7A4B)
val OkS = Color(0xFFE1F3EA)
val Warn = Color(0xFF8A4F00)
val WarnS = Color(0xFFFFF0D6)
val Bad = Color(0xFFB42129)
val BadS = Color(0xFFFCE6E7)
val Info = Color(0xFF243E90)
val InfoS = Color(0xFFE8ECF7)

// --- Extra tokens: control outline, sample fill/border, text on navy ---
val controlBorder = Color(0xFF8C8C90)
val SampleBorder = Color(0xFFC88A00)
val SampleFill = Color(0xFFFFF6E0)
val onNavyLabel = Color(0xFFB8C3E6)
val OnNavyPaisa = Color(0xFFDCE6FF)
val onNavyNeutral = Color(0xFF8FB3FF)
val OnNavyWarn = Color(0xFFFFC266)

/**
 * Arguments are positional, so their order must match IxnevelColors' parameter order. The last Tone
 * reuses Warn as its content color over SampleFill.
 */
val LightIxnevelColors = IxnevelColors(
    Tone(Ok, OkS),
    Tone(Warn, WarnS),
    Tone(Bad, BadS),
    Tone(Info, InfoS),
    Tone(AccD, AccS),
    Navy,
    Ink,
    Muted,
    Line,
    Soft,
    Tone(Warn, SampleFill),
    SampleBorder,
)

/**
 * The default is the same bundle IxnevelTheme provides, so readers outside the theme still get
 * light colors. A static local recomposes its whole subtree if the value changes.
 */
val LocalIxnevelColors = staticCompositionLocalOf { LightIxnevelColors }
