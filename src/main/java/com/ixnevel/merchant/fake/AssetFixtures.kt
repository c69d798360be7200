/*
 * Serves fixture text from the app's assets, with a missing file reading as null.
 */
package com.ixnevel.merchant.fake

import android.content.res.AssetManager

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader

/** Reads fixtures from assets under fixtures/; a missing file reads as null. */
class AssetFixtures(private val assets: AssetManager) : FixtureSource {
    override fun read(path: String): String? =
        try {
            // The path is relative to fixtures/, and use closes the reader even when reading
            // throws.
            assets.open("fixtures/$path").bufferedReader().use { it.readText() }
        } catch (_: FileNotFoundException) {
            // Only a missing file maps to null; other IO errors still propagate.
            null
        }
}
