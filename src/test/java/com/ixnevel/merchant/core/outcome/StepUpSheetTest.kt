/*
 * The step-up sheet: the passcode buys one token bound to the action, the write gets exactly that
 * token once, and a wrong passcode or a refused token stops the write.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.ApiResult
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Runs StepUpSheet against a ScriptedSender, with a fixed passcode supplier and a clock stuck at
 * 0.
 */
class StepUpSheetTest {
    /**
     * The digest describes the action the minted token is bound to: amount, currency and target
     * ids.
     */
    private val digest = Digest(amountMinor = 5_000, currency = "PKR", targetIds = listOf("pay-1"))
    private val token = ScriptedSender.ok(JsonObject(mapOf("stepUpToken" to JsonPrimitive("tok-1"))))

    @Test
    fun passcodeBuysOneTokenForOneWrite() = runBlocking {
        // Two token answers are scripted because each run mints its own token.
        val sender = ScriptedSender("auth.createStepUp" to token, "auth.createStepUp" to token)
        val sheet = StepUpSheet(sender, { "123456" }, { 0L })
        val used = mutableListOf<String>()
        // The write records the token it receives and always succeeds.
        val write: suspend (String) -> ApiResult<String> = { used += it; ApiResult.Ok("done", 200, false, null) }

        assertEquals(StepUpRun.Done(ApiResult.Ok("done", 200, false, null)), sheet.run("refund", digest, write))
        assertEquals(listOf("tok-1"), used)
        // The first call sent is the mint request, and its body carries the supplied passcode.
        assertEquals("123456", sender.sent[0].body!!.jsonObject["passcode"]!!.jsonPrimitive.content)
        // The token was spent: the next write asks for the passcode again.
        sheet.run("refund", digest, write)
        // The second run minted again, making two calls in all, instead of reusing the spent
        // token.
        assertEquals(2, sender.sent.size)
        // After a completed run the sheet is back to IDLE.
        assertEquals(StepUpPhase.IDLE, sheet.state.phase)
    }

    @Test
    fun wrongPasscodeBlocksTheWrite() = runBlocking {
        // The wrong-passcode problem carries a triesLeft extension of 2, which should show up in
        // the Blocked state.
        val sender = ScriptedSender("auth.createStepUp" to ScriptedSender.problem("wrong-passcode", 401, "triesLeft" to 2))
        val sheet = StepUpSheet(sender, { "000000" }, { 0L })
        // The write throws if called, so the test fails if the sheet runs it after a refused
        // passcode.
        val run = sheet.run<String>("refund", digest) { error("the write must not run") }
        assertEquals(StepUpRun.Blocked(StepUpState(StepUpPhase.WRONG_PASSCODE, triesLeft = 2)), run)
    }

    @Test
    fun refusedTokenLeavesTheSheetRefused() = runBlocking {
        val sheet = StepUpSheet(ScriptedSender("auth.createStepUp" to token), { "123456" }, { 0L })
        // The token is minted, but the write answers step-up-expired. Refused carries that code,
        // and the sheet stays REFUSED.
        val run = sheet.run("refund", digest) { ScriptedSender.problem("step-up-expired", 403) }
        assertEquals(StepUpRun.Refused("step-up-expired"), run)
        assertTrue(sheet.state.phase == StepUpPhase.REFUSED)
    }
}
