/*
 * The fake server side's own rules: the idempotency envelope, scripted scenario rules, the
 * scenario's fixture over the default one, and the event stream's frames.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.fake.FakeTestKit.json
import com.ixnevel.merchant.fake.FakeTestKit.send
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Checks the fake backend's own server-side rules by building a FakeWorld per test, either over
 * FakeTestKit's shared parsed data or over a fixture source whose only scenario carries
 * hand-written rules, then driving it through FakeTestKit.send or raw FakeRequests. Assertions
 * read reply status, headers and JSON body, and compare the world's payment store size before and
 * after. Because each test makes its own world, payments and rule counters never leak between
 * tests.
 */
class FakeWorldTest {
    private val owner = FakeTestKit.token("owner")

    /**
     * Creates a PKR payment as the owner; the config version is read from this world's store at
     * call time, and a null key leaves the idempotency header out entirely.
     */
    private fun pay(world: FakeWorld, key: String?, amountMinor: Long): FakeReply = send(
        world, "payments.createPayment", owner,
        body = obj("amountMinor" to amountMinor, "currency" to "PKR"),
        headers = buildMap {
            put("x-config-version", world.store.configVersion.toString())
            key?.let { put("idempotency-key", it) }
        },
    )

    /** A world whose default scenario carries [rules], over the authored data otherwise. */
    private fun worldWith(rules: String): FakeWorld = FakeWorld(FakeData(object : FixtureSource {
        // Only scenarios.json is replaced, with one "default" scenario whose rules array is the
        // raw text spliced in, so callers pass comma-separated JSON objects; every other path
        // reads the authored fixtures.
        override fun read(path: String): String? =
            if (path == "scenarios.json") """{"scenarios":[{"id":"default","rules":[$rules]}]}"""
            else FakeTestKit.fixtures.read(path)
    }))

    @Test
    fun sameKeyAndBodyReplaysTheFirstAnswer() {
        val world = FakeWorld(FakeTestKit.data)
        // Counted first so the replay can be shown to store exactly one payment.
        val before = world.store.payments.size
        val key = "6f1c2a9e-3b4d-4c5e-8f70-1a2b3c4d5e6f"
        val first = pay(world, key, 50_000)
        val again = pay(world, key, 50_000)
        assertEquals(201, first.status)
        assertEquals(201, again.status)
        assertEquals(json(first), json(again))
        assertEquals("true", again.headers["Idempotent-Replayed"])
        assertEquals(before + 1, world.store.payments.size)
    }

    @Test
    fun sameKeyWithAnotherBodyIsAConflict() {
        val world = FakeWorld(FakeTestKit.data)
        val key = "0a1b2c3d-4e5f-4a6b-9c7d-8e9f0a1b2c3d"
        pay(world, key, 50_000)
        // Same key, amount 60,000 instead of 50,000: the body differs, so no replay.
        val other = pay(world, key, 60_000)
        assertEquals(422, other.status)
        assertEquals("idempotency-key-reused", str(json(other)["code"]))
    }

    @Test
    fun aMissingOrMalformedKeyIsRefused() {
        val world = FakeWorld(FakeTestKit.data)
        // No key gives the "required" error, a non-UUID key gives "invalid"; both arrive as
        // validation-failed.
        for ((key, code) in listOf(null to "required", "not-a-uuid" to "invalid")) {
            val reply = pay(world, key, 50_000)
            assertEquals("validation-failed", str(json(reply)["code"]))
            assertEquals(code, str(json(reply)["errors"]!!.jsonArray[0].jsonObject["code"]))
        }
        // A fresh world holds only the fixture payments, so equal sizes show neither refused
        // request stored one.
        assertEquals(FakeWorld(FakeTestKit.data).store.payments.size, world.store.payments.size)
    }

    @Test
    fun anOperationRuleFiresOnItsNthMatchOnly() {
        val world = worldWith("""{"when":{"operation":"me.getMe","nth":2},"do":{"problem":"maintenance"}}""")
        // A call to another operation first shows nth counts only matches: the second me.getMe
        // gets 503, the first and third get 200.
        assertEquals(200, send(world, "limits.getLimits", owner).status)
        val statuses = List(3) { send(world, "me.getMe", owner).status }
        assertEquals(listOf(200, 503, 200), statuses)
    }

    @Test
    fun aWriteRuleTakesMoneyWritesButNotReads() {
        val world = worldWith("""{"when":{"kind":"write"},"do":{"network":"down"}}""")
        // The payment write gets a network error while the me.getMe read is untouched.
        assertTrue(pay(world, "1b2c3d4e-5f60-4718-8a9b-0c1d2e3f4a5b", 50_000).networkError)
        assertEquals(200, send(world, "me.getMe", owner).status)
    }

    @Test
    fun anAuthenticatedRuleLeavesSignedOutCallsAlone() {
        val world = worldWith(
            """{"when":{"authenticated":true,"kind":"write"},"do":{"problem":"rate-limited","headers":{"Retry-After":"30"}}}""",
        )
        // Sent with no token, so the authenticated rule skips this write.
        val signedOut = send(world, "auth.startLogin", body = obj("phone" to "+923001234567"))
        assertTrue(signedOut.status in 200..299)
        val signedIn = pay(world, "2c3d4e5f-6071-4829-9bac-1d2e3f4a5b6c", 50_000)
        assertEquals(429, signedIn.status)
        assertEquals("30", signedIn.headers["Retry-After"])
    }

    @Test
    fun theScenarioFixtureWinsOverTheDefault() {
        val fixtures = FakeTestKit.data.fixturesOf(Operations.byId.getValue("balances.getBalances"))
        // The two fixtures must differ, or the assertions below could not tell which one was
        // served.
        assertNotEquals(fixtures.getValue("default").second, fixtures.getValue("owed").second)
        // The second argument picks the "owed" scenario instead of the default.
        val owed = send(FakeWorld(FakeTestKit.data, "owed"), "balances.getBalances", owner)
        assertEquals(fixtures.getValue("owed").second, json(owed))
        val plain = send(FakeWorld(FakeTestKit.data), "balances.getBalances", owner)
        assertEquals(fixtures.getValue("default").second, json(plain))
    }

    @Test
    fun theEventStreamReplaysFramesAfterTheCursor() {
        val world = FakeWorld(FakeTestKit.data)
        val created = json(pay(world, "3d4e5f60-7182-4930-8cbd-2e3f4a5b6c7d", 50_000))
        val stream = FakeRequest("GET", "/v1/events/stream", emptyMap(), mapOf("authorization" to "Bearer $owner"), null)
        val all = runBlocking { world.send(stream) }
        assertEquals(200, all.status)
        assertEquals("text/event-stream", all.headers["Content-Type"])
        // Server-sent event frames are split on blank lines; the first is the ": stream open"
        // comment frame.
        val frames = all.body!!.split("\n\n").filter { it.isNotEmpty() }
        assertEquals(": stream open", frames[0])
        val lines = frames[1].lines()
        assertEquals(listOf("id: E-1", "event: payment.created"), lines.take(2))
        // The event's third line carries the JSON payload, whose resource id must match the
        // payment just created.
        val data = Json.parseToJsonElement(lines[2].removePrefix("data: ")).jsonObject
        assertEquals(str(created["payment"]!!.jsonObject["paymentId"]), str(data["data"]!!.jsonObject["resource"]!!.jsonObject["id"]))

        val after = runBlocking {
            // With E-1 as the last seen id there are no later events, so only the open comment
            // comes back.
            world.send(FakeRequest("GET", "/v1/events/stream", emptyMap(), stream.headers + ("last-event-id" to "E-1"), null))
        }
        assertEquals(": stream open\n\n", after.body)
        val cashier = FakeRequest("GET", "/v1/events/stream", emptyMap(), mapOf("authorization" to "Bearer ${FakeTestKit.token("cashier")}"), null)
        // The cashier's token is refused the stream.
        assertEquals(403, runBlocking { world.send(cashier) }.status)
    }
}
