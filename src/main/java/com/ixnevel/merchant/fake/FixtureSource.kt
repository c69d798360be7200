/*
 * Supplies the text content of a fixture for a given path string.
 */
package com.ixnevel.merchant.fake

interface FixtureSource {
    fun read(path: String): String?
}
