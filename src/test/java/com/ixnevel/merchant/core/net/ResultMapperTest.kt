/*
 * The rules by which ResultMapper turns one raw reply into exactly one ApiResult arm.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.NotificationsUnreadCount
import com.ixnevel.merchant.core.net.gen.Operations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Calls ResultMapper.map directly on hand-built RawReply values, with no network. The operation
 * descriptions come from the generated Operations table.
 */
class ResultMapperTest {

    private val read = Operations.notificationsGetUnreadCount
    /**
     * The decoder passed to map turns the raw body text into the model through JsonAmounts.
     */
    private val decode = { raw: RawReply -> JsonAmounts.decode(NotificationsUnreadCount.serializer(), raw.body) }

    /**
     * Header names are lower case. Every reply carries x-request-id "req-1", which each result is
     * expected to report.
     */
    private fun reply(status: Int, body: String, type: String = "application/json") =
        RawReply(status, mapOf("content-type" to type, "x-request-id" to "req-1"), body)

    @Test
    fun aDeclaredSuccessWithAConformingBodyIsOk() {
        // The key argument is null because a read carries no idempotency key.
        val r = ResultMapper.map(read, null, reply(200, """{"unreadCount":3}"""), decode)
        assertEquals(ApiResult.Ok(NotificationsUnreadCount(3), 200, false, "req-1"), r)
    }

    @Test
    fun aWellFormedProblemIsAProblemWithItsCode() {
        val body = """{"type":"urn:x","title":"Not found","status":404,"code":"not-found","traceId":"t-9"}"""
        val r = ResultMapper.map(read, null, reply(404, body, "application/problem+json"), decode)
        r as ApiResult.Problem
        assertEquals("not-found", r.code)
        assertEquals(404, r.status)
        assertEquals("req-1", r.requestId)
    }

    @Test
    fun aMoneyWriteThatMeetsAGatewayErrorIsUnknownNotOffline() {
        val write = Operations.paymentsCreatePayment
        // A money write with key "key-1" meets a 502 with an HTML body that is not a problem
        // document.
        val r = ResultMapper.map(write, "key-1", reply(502, "<html>bad gateway</html>", "text/html"), decode)
        // Unknown keeps the operation id and the key and gives SERVER_ERROR as the reason, rather
        // than reporting Offline.
        assertEquals(ApiResult.Unknown(write.id, "key-1", UnknownReason.SERVER_ERROR, "req-1"), r)
    }

    @Test
    fun aStatusTheContractDoesNotDeclareIsAnInvalidResponse() {
        // The body is valid, but 202 is not a status this operation declares, so the reply is
        // refused in the response phase.
        val r = ResultMapper.map(read, null, reply(202, """{"unreadCount":3}"""), decode)
        assertEquals(ApiResult.Invalid.Phase.RESPONSE, (r as ApiResult.Invalid).phase)
    }

    @Test
    fun aBodyThatBreaksTheContractIsAnInvalidResponse() {
        val r = ResultMapper.map(read, null, reply(200, """{"unreadCount":3,"extra":true}"""), decode)
        r as ApiResult.Invalid
        assertEquals(ApiResult.Invalid.Phase.RESPONSE, r.phase)
        // The message names the JSON pointer of the undeclared member.
        assertTrue(r.message, r.message.contains("/extra"))
    }
}
