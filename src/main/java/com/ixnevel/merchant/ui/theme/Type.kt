/*
 * Builds a Material 3 Typography from two downloadable Google Fonts families. Poppins is used for
 * the display and headline roles, and Geist for the title, body and label roles. family() turns a
 * name and weights into one Font per weight, all fetched through the shared Play services
 * provider. The certificate array verifies that provider. The display() and ui() helpers fix each
 * face's weight and tracking, so the type scale only supplies sizes and line heights.
 */
package com.ixnevel.merchant.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R

// Fonts are fetched as downloadable fonts through Google Play services.
private val provider = GoogleFont.Provider(
    providerAuthority = "com.google.android.gms.fonts",
    providerPackage = "com.google.android.gms",
    certificates = R.array.com_google_android_gms_fonts_certs,
)

/**
 * Only SemiBold and Bold are requested, and display() always uses SemiBold. Asking Poppins for
 * another weight gets no exact match from this family.
 */
val poppins = family("Poppins", FontWeight.SemiBold, FontWeight.Bold)

/**
 * These four weights are exactly the ones the ui() calls in IxnevelTypography use.
 */
val Geist = family(
    "Geist",
    FontWeight.Normal,
    FontWeight.Medium,
    FontWeight.SemiBold,
    FontWeight.Bold,
)

/**
 * Each weight becomes a separate Font entry with the same GoogleFont name. Compose then matches a
 * TextStyle's fontWeight against these entries.
 */
private fun family(name: String, vararg weights: FontWeight): FontFamily = FontFamily(
    weights.map { w ->
        Font(googleFont = GoogleFont(name), fontProvider = provider, weight = w)
    },
)

// --- Display face (Poppins): semi-bold with slightly tightened tracking. ---
private fun display(sizeSp: Int, lineHeightSp: Int): TextStyle = TextStyle(
    fontFamily = poppins,
    fontSize = sizeSp.sp,
    lineHeight = lineHeightSp.sp,
    fontWeight = FontWeight.SemiBold,
    letterSpacing = (-0.01).em,
)

// --- UI face (Geist): default letter-spacing. ---
private fun ui(sizeSp: Int, lineHeightSp: Int, weight: FontWeight): TextStyle = TextStyle(
    fontFamily = Geist,
    fontSize = sizeSp.sp,
    lineHeight = lineHeightSp.sp,
    fontWeight = weight,
)

/**
 * display() applies a tracking of -0.01em, so displayLarge at 40sp is tightened by about 0.4sp per
 * character. displaySmall and headlineLarge resolve to identical 28/32 styles. titleLarge, for
 * example, is Geist Bold at 18sp on a 24sp line.
 */
val IxnevelTypography = Typography(
    displayLarge = display(40, 46),
    displayMedium = display(34, 40),
    displaySmall = display(28, 32),
    headlineLarge = display(28, 32),
    headlineMedium = display(26, 30),
    headlineSmall = display(22, 28),
    titleLarge = ui(18, 24, FontWeight.Bold),
    titleMedium = ui(16, 22, FontWeight.Bold),
    titleSmall = ui(15, 20, FontWeight.SemiBold),
    bodyLarge = ui(16, 24, FontWeight.Normal),
    bodyMedium = ui(15, 22, FontWeight.Normal),
    bodySmall = ui(13, 18, FontWeight.Medium),
    labelLarge = ui(16, 20, FontWeight.Bold),
    labelMedium = ui(13, 18, FontWeight.SemiBold),
    labelSmall = ui(12, 16, FontWeight.Bold),
)

/** The small styles named outside Material's scale: micro for thumbnail lettering, caption for notes. */
data class TypeScale(val micro: TextStyle, val caption: TextStyle)

/** Read as `type.micro` / `type.caption`. */
val type = TypeScale(micro = ui(10, 12, FontWeight.Medium), caption = ui(13, 18, FontWeight.Normal))
