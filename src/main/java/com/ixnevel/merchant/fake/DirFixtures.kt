/*
 * Serves fixture text from files under a root directory, or null when no regular file exists
 * there.
 */
package com.ixnevel.merchant.fake

import java.io.File

/** Reads fixtures straight off the filesystem. */
class DirFixtures(private val root: File) : FixtureSource {
    override fun read(path: String): String? {
        val file = File(root, path)
        return if (file.isFile) file.readText() else null
    }
}
