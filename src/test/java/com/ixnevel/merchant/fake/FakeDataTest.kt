/*
 * FakeData reads its required documents up front: a missing world.json stops it at once.
 */
package com.ixnevel.merchant.fake

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Builds FakeData over a fixture source that hides world.json and passes every other path to the
 * test kit's fixtures.
 */
class FakeDataTest {
    @Test
    fun aMissingWorldFailsAtConstruction() {
        val reads = mutableListOf<String>()
        val withoutWorld = object : FixtureSource {
            // Records every path asked for, so the test can see which documents were read before
            // the failure.
            override fun read(path: String): String? {
                reads += path
                return if (path == "world.json") null else FakeTestKit.fixtures.read(path)
            }
        }
        val e = assertThrows(IllegalStateException::class.java) { FakeData(withoutWorld) }
        assertTrue(e.message!!.contains("world.json"))
        // Only world.json was asked for: construction fails on it before reading any other
        // document.
        assertEquals(listOf("world.json"), reads)
    }
}
