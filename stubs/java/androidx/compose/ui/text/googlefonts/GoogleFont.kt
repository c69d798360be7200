/*
 * STAND-IN, not the library: androidx.compose.ui:ui-text-google-fonts is served by no Maven
 * repository this build can reach. This file keeps only the members ui/theme/Type.kt calls
 * (GoogleFont, GoogleFont.Provider and Font(googleFont, fontProvider, weight)). Instead of
 * fetching a family through the downloadable-fonts provider, it loads the app's own font resource
 * named after the family, lowercase with underscores ("Poppins" is res/font/poppins), which holds
 * a copy of a font the build machine has.
 */
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ArrayRes
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.TypefaceCompat

/** A font family as the font provider names it, e.g. "Poppins". */
class GoogleFont(val name: String, val bestEffort: Boolean = true) {
    /** The downloadable-fonts provider; the stand-in keeps its arguments but never asks it. */
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        @ArrayRes val certificates: Int,
    )
}

/** The [googleFont] family at [weight] and [style], read from the app's font resource of that family. */
@Suppress("UNUSED_PARAMETER")
fun Font(
    googleFont: GoogleFont,
    fontProvider: GoogleFont.Provider,
    weight: FontWeight = FontWeight.W400,
    style: FontStyle = FontStyle.Normal,
): Font = ResourceFamilyFont(googleFont.name.lowercase().replace(' ', '_'), weight, style)

/** One weight of a family whose single font file is the app resource [resourceName]. */
private class ResourceFamilyFont(
    val resourceName: String,
    override val weight: FontWeight,
    override val style: FontStyle,
) : AndroidFont(FontLoadingStrategy.Blocking, ResourceFamilyLoader, FontVariation.Settings())

/** Looks the resource up by name, then derives the asked weight from it. */
private object ResourceFamilyLoader : AndroidFont.TypefaceLoader {
    override fun loadBlocking(context: Context, font: AndroidFont): Typeface? {
        font as ResourceFamilyFont
        // Resolved by name because the library package cannot see the app's R class.
        val id = context.resources.getIdentifier(font.resourceName, "font", context.packageName)
        val family = ResourcesCompat.getFont(context, id) ?: return null
        // One file serves every weight, so heavier weights are synthesised from it.
        return TypefaceCompat.create(context, family, font.weight.weight, font.style == FontStyle.Italic)
    }

    override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface? = loadBlocking(context, font)
}
