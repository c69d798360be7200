/*
 * Builds the app theme from the palette and type scale. Material components read colors from
 * LightScheme. Custom tokens come from LocalIxnevelColors. The five surfaceContainer roles collapse
 * to Surf or Soft, so tinted Material containers render flat white or soft grey. Only the light
 * scheme exists here, with no dark or dynamic-color branch.
 */
package com.ixnevel.merchant.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Maps the palette into Material 3 color roles. Tokens without a
 * Material 3 role are provided through [LocalIxnevelColors].
 */
private val LightScheme = lightColorScheme(
    primary = Acc,
    onPrimary = Color.White,
    primaryContainer = AccS,
    onPrimaryContainer = AccD,
    secondary = Navy,
    onSecondary = Color.White,
    secondaryContainer = InfoS,
    onSecondaryContainer = Info,
    tertiary = Navy2,
    onTertiary = Color.White,
    background = Bg,
    onBackground = Ink,
    surface = Surf,
    onSurface = Ink,
    surfaceVariant = Soft,
    onSurfaceVariant = Muted,
    error = Bad,
    onError = Color.White,
    errorContainer = BadS,
    onErrorContainer = Bad,
    outline = controlBorder,
    outlineVariant = Line,
    surfaceContainerLowest = Surf,
    surfaceContainerLow = Surf,
    surfaceContainer = Surf,
    surfaceContainerHigh = Soft,
    surfaceContainerHighest = Soft,
)

/**
 * Wrap screen content in this so both MaterialTheme and LocalIxnevelColors resolve to the app's
 * values.
 */
@Composable
fun IxnevelTheme(
    content: @Composable () -> Unit,
) {
    // The provider sits outside MaterialTheme, so everything in content can read both the custom
    // colors and the Material roles.
    CompositionLocalProvider(LocalIxnevelColors provides LightIxnevelColors) {
        // Shapes are not passed, so Material's default shapes apply.
        MaterialTheme(
            colorScheme = LightScheme,
            typography = IxnevelTypography,
            content = content,
        )
    }
}
