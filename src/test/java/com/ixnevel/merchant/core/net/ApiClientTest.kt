/*
 * REAL mode's path end to end against a local HTTP server on 127.0.0.1: a repository call through
 * ApiClient's Retrofit stack and ApiCall, the session refresh that a session-expired 401 sets off,
 * and a payout account's removal, a DELETE that carries a body.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.NotificationsApi
import com.ixnevel.merchant.core.net.gen.NotificationsUnreadCount
import com.ixnevel.merchant.core.net.gen.PayoutAccountsApi
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRemoveRequest
import com.ixnevel.merchant.core.repo.gen.NotificationsRepositoryImpl
import com.ixnevel.merchant.core.repo.gen.PayoutAccountsRepositoryImpl
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test

/**
 * Runs ApiClient against a MockWebServer on loopback. Each test enqueues replies in order, and
 * takeRequest hands back the requests in the order they were sent.
 */
class ApiClientTest {

    private val server = MockWebServer()
    /**
     * Holds every token passed to renew, so a test can check how many renewals happened and with
     * which token. JUnit builds a new instance for each test, so the list starts empty each time.
     */
    private val renewed = mutableListOf<String>()

    @Before
    fun start() = server.start(InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun stop() = server.shutdown()

    /**
     * Every client sends "old-token" from its token supplier, and its renewal always answers
     * "fresh-token" while recording the token it was given.
     */
    private fun client() = ApiClient(
        ApiClientConfig(
            baseUrl = "http://127.0.0.1:${server.port}/",
            token = { "old-token" },
            timeoutMs = 5_000,
            renewal = object : SessionRenewal {
                override fun renew(usedToken: String): String = "fresh-token".also { renewed += usedToken }
            },
        ),
    )

    private fun repository(): NotificationsRepositoryImpl {
        val client = client()
        return NotificationsRepositoryImpl(client.create(NotificationsApi::class.java), client.call)
    }

    /**
     * The content type defaults to JSON; problem() overrides it with application/problem+json.
     */
    private fun json(status: Int, body: String, type: String = "application/json") =
        MockResponse().setResponseCode(status).setHeader("Content-Type", type).setBody(body)

    /**
     * Builds a 401 problem reply. Its code member is the only thing that differs between the
     * renewal and no-renewal tests.
     */
    private fun problem(code: String) = json(
        401,
        """{"type":"urn:x","title":"Unauthorised","status":401,"code":"$code","traceId":"t-1"}""",
        "application/problem+json",
    )

    @Test
    fun aRepositoryCallGoesThroughTheClientWithTheBearerToken() = runBlocking {
        // The reply's X-Request-Id should come back as the request id inside Ok.
        server.enqueue(json(200, """{"unreadCount":4}""").setHeader("X-Request-Id", "req-7"))

        val r = repository().getUnreadCount()

        // Ok carries the decoded model, the status, a false flag and the request id taken from the
        // response header.
        assertEquals(ApiResult.Ok(NotificationsUnreadCount(4), 200, false, "req-7"), r)
        val sent = server.takeRequest()
        assertEquals("GET", sent.method)
        assertEquals("/v1/notifications/unread-count", sent.path)
        assertEquals("Bearer old-token", sent.getHeader("Authorization"))
        // The client also puts its own X-Request-Id on the outgoing request.
        assertNotNull(sent.getHeader("X-Request-Id"))
    }

    @Test
    fun aSessionExpired401IsRenewedOnceAndResent() = runBlocking {
        // The first reply is session-expired and the second is a success. Renewal must run once,
        // with the token that failed, and the resend must carry the new token.
        server.enqueue(problem("session-expired"))
        server.enqueue(json(200, """{"unreadCount":1}"""))

        val r = repository().getUnreadCount()

        assertEquals(NotificationsUnreadCount(1), (r as ApiResult.Ok).value)
        assertEquals(listOf("old-token"), renewed)
        // The two requests come back in the order they were sent: the original first, then the
        // resend.
        assertEquals("Bearer old-token", server.takeRequest().getHeader("Authorization"))
        assertEquals("Bearer fresh-token", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun anyOther401KeepsItsAnswer() = runBlocking {
        // Only one reply is enqueued. A request count of 1 below shows that a 401 with another
        // code is not resent.
        server.enqueue(problem("session-revoked"))

        val r = repository().getUnreadCount()

        assertEquals(401, (r as ApiResult.Problem).status)
        assertEquals(emptyList<String>(), renewed)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aPayoutAccountIsRemovedByADeleteThatCarriesItsReason() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(204))
        val client = client()
        val accounts = PayoutAccountsRepositoryImpl(client.create(PayoutAccountsApi::class.java), client.call)

        // The account id goes into the path and the removal reason becomes the request body.
        val r = accounts.removeAccount("pa-9", "key-1", "step-1", PayoutAccountsRemoveRequest("closed"), null)

        // A 204 with no body maps to Ok carrying Unit.
        assertEquals(Unit, (r as ApiResult.Ok).value)
        val sent = server.takeRequest()
        assertEquals("DELETE", sent.method)
        assertEquals("/v1/payout-accounts/pa-9", sent.path)
        // The DELETE still sends its body, serialised compactly.
        assertEquals("""{"reason":"closed"}""", sent.body.readUtf8())
    }
}
