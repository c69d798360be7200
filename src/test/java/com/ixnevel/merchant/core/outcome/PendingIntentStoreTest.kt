/*
 * The pending-intent store outlives the process: a second store over the same file (a restart)
 * finds the held intent, its key and its state, and the inquiry ledger kept beside it.
 */
package com.ixnevel.merchant.core.outcome

import java.io.File
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Two stores over the same file stand for a restart. now is a var so the test can move the clock
 * forward.
 */
class PendingIntentStoreTest {
    /**
     * Deleting the fresh temporary file gives a unique path on which the first store starts empty.
     */
    private val file = File.createTempFile("intents", ".json").apply { delete() }
    private var now = Instant.parse("2026-03-02T10:00:00Z")
    private val spec = AcquireSpec("u1", "t1", "refunds.createRefund", mapOf("paymentId" to "pay-7"), Sender("u1", "t1"))

    @Test
    fun heldIntentAndLedgerSurviveARestart() = runBlocking {
        val before = PendingIntentStore(file, { now })
        // The first acquire of a spec creates a new entry.
        val first = before.acquire(spec)
        assertTrue(first.created)
        assertTrue(before.patch(first.entry, IntentState.UNKNOWN))
        // Records an open inquiry under id "inquiry-1" with key "key-1" and a 5000 ms window.
        before.inquiryLedger({ now }, 5_000).begin("inquiry-1", "key-1", JsonObject(emptyMap()))

        val after = PendingIntentStore(file, { now })
        // The second store finds the existing entry instead of creating one: same intent id, same
        // key, same state.
        val again = after.acquire(spec)
        assertFalse(again.created)
        assertEquals(first.entry.intentId, again.entry.intentId)
        assertEquals(first.entry.key, again.entry.key)
        assertEquals(IntentState.UNKNOWN, again.entry.state)
        // Moving exactly 5 s, equal to the window, already marks the inquiry expired, so the
        // window's end counts as passed.
        now = now.plusSeconds(5)
        val open = after.inquiryLedger({ now }, 5_000).open("inquiry-1")
        assertEquals("key-1", open?.key)
        assertTrue(open!!.expired)

        // clear reports success, and the removal is on disk: a third store over the file finds
        // nothing.
        assertTrue(after.clear(again.entry))
        assertNull(PendingIntentStore(file, { now }).find("u1", "t1", "refunds.createRefund", mapOf("paymentId" to "pay-7")))
    }
}
