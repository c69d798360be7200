/*
 * MoneyWriter's outcome rules: a definite success or a definite problem settles the intent, and
 * an unknown outcome stays in the intent store until the inquiry resolves it.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.Session
import com.ixnevel.merchant.core.net.Surface
import com.ixnevel.merchant.core.net.UnknownReason
import java.io.File
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Drives MoneyWriter with a ScriptedSender and a real PendingIntentStore over a temporary file.
 * The clock is fixed at one instant.
 */
class MoneyWriterTest {
    private val now = Instant.parse("2026-03-02T10:00:00Z")
    /**
     * createTempFile followed by delete leaves a unique path with no file behind it, so the store
     * starts empty.
     */
    private val store = PendingIntentStore(File.createTempFile("intents", ".json").apply { delete() }, { now })

    /**
     * The spec's AcquireSpec names u1 and t1, the operation, and a "sale" map. held() looks the
     * intent up by those same four values. The lambda builds the create call for 150000 minor
     * units.
     */
    private val spec = WriteSpec(
        AcquireSpec("u1", "t1", "payments.createPayment", mapOf("sale" to "sale-1"), Sender("u1", "t1"), mapOf("amountMinor" to "150000")),
    ) { OperationCall("payments.createPayment", body = JsonObject(mapOf("amountMinor" to JsonPrimitive(150000)))) }

    /**
     * Deps sets a 60 s client retry window and 24 h key retention. It adds an inquiry ledger on
     * the same store with a 60 s window, and newKey always answers "inq-1".
     */
    private fun writer(sender: ScriptedSender) = MoneyWriter(
        MoneyWriter.Deps(
            sender = sender,
            intents = store,
            session = Session(Surface.MERCHANT, listOf("cashier")),
            clientRetryWindowMs = 60_000,
            keyRetentionMs = 24 * 3_600_000L,
            now = { now },
            catalogue = Catalogue.app(),
            ledger = store.inquiryLedger({ now }, 60_000),
            newKey = { "inq-1" },
        ),
    )

    /**
     * Returns the stored intent for sale-1, or null once it has been cleared.
     */
    private fun held() = runBlocking { store.find("u1", "t1", "payments.createPayment", mapOf("sale" to "sale-1")) }

    @Test
    fun definiteSuccessClearsTheIntentAndSendsItsKey() = runBlocking {
        // A 201 with an empty object is a definite success.
        val sender = ScriptedSender("payments.createPayment" to ScriptedSender.ok(JsonObject(emptyMap()), 201))
        val result = writer(sender).submit(spec)
        assertTrue(result is WriteResult.Success)
        // Exactly one call was sent, and it carried an idempotency key.
        assertNotNull(sender.sent.single().idempotencyKey)
        assertNull(held())
    }

    @Test
    fun definiteProblemFailsAndClearsTheIntent() = runBlocking {
        // A 422 problem is definite, so the intent is dropped rather than kept.
        val sender = ScriptedSender("payments.createPayment" to ScriptedSender.problem("daily-limit-exceeded", 422))
        val result = writer(sender).submit(spec)
        assertEquals("daily-limit-exceeded", (result as WriteResult.Failed).problem.code)
        assertNull(held())
    }

    @Test
    fun unknownOutcomeIsKeptThenResolvedByInquiry() = runBlocking {
        // Each scripted answer is used once. The create times out as Unknown, and the later
        // outcome inquiry answers not_received.
        val sender = ScriptedSender(
            "payments.createPayment" to ApiResult.Unknown("payments.createPayment", null, UnknownReason.TIMEOUT, null),
            "idempotency.resolveMerchantOutcome" to ScriptedSender.ok(JsonObject(mapOf("state" to JsonPrimitive("not_received")))),
        )
        val w = writer(sender)
        // After the timeout, the intent stays in the store in state UNKNOWN.
        val unknown = w.submit(spec) as WriteResult.Unknown
        assertEquals(IntentState.UNKNOWN, held()?.state)
        // A second submit of the same sale never sends it again.
        assertTrue(w.submit(spec) is WriteResult.Unknown)
        // checkStatus asks the inquiry operation. A not_received answer becomes NotSent and clears
        // the intent.
        assertEquals(WriteResult.NotSent, w.checkStatus(spec))
        val inquiry = sender.sent.last()
        assertEquals("idempotency.resolveMerchantOutcome", inquiry.operationId)
        // The inquiry names the outcome by the held entry's key, passed as a path parameter.
        assertEquals(unknown.entry.key, inquiry.path["idempotencyKey"])
        // Only two calls went out: the create and one inquiry. This proves the second submit sent
        // nothing.
        assertEquals(2, sender.sent.size)
        assertNull(held())
    }
}
