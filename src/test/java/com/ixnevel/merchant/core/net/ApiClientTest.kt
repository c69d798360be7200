/*
 * REAL mode's path end to end against a local HTTP server on 127.0.0.1: a repository call through
 * ApiClient's Retrofit stack and ApiCall, and the session refresh that a session-expired 401 sets
 * off.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.NotificationsApi
import com.ixnevel.merchant.core.net.gen.NotificationsUnreadCount
import com.ixnevel.merchant.core.repo.gen.NotificationsRepositoryImpl
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test

class ApiClientTest {

    private val server = MockWebServer()
    private val renewed = mutableListOf<String>()

    @Before
    fun start() = server.start(InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun stop() = server.shutdown()

    private fun repository(): NotificationsRepositoryImpl {
        val client = ApiClient(
            ApiClientConfig(
                baseUrl = "http://127.0.0.1:${server.port}/",
                token = { "old-token" },
                timeoutMs = 5_000,
                renewal = object : SessionRenewal {
                    override fun renew(usedToken: String): String = "fresh-token".also { renewed += usedToken }
                },
            ),
        )
        return NotificationsRepositoryImpl(client.create(NotificationsApi::class.java), client.call)
    }

    private fun json(status: Int, body: String, type: String = "application/json") =
        MockResponse().setResponseCode(status).setHeader("Content-Type", type).setBody(body)

    private fun problem(code: String) = json(
        401,
        """{"type":"urn:x","title":"Unauthorised","status":401,"code":"$code","traceId":"t-1"}""",
        "application/problem+json",
    )

    @Test
    fun aRepositoryCallGoesThroughTheClientWithTheBearerToken() = runBlocking {
        server.enqueue(json(200, """{"unreadCount":4}""").setHeader("X-Request-Id", "req-7"))

        val r = repository().getUnreadCount()

        assertEquals(ApiResult.Ok(NotificationsUnreadCount(4), 200, false, "req-7"), r)
        val sent = server.takeRequest()
        assertEquals("GET", sent.method)
        assertEquals("/v1/notifications/unread-count", sent.path)
        assertEquals("Bearer old-token", sent.getHeader("Authorization"))
        assertNotNull(sent.getHeader("X-Request-Id"))
    }

    @Test
    fun aSessionExpired401IsRenewedOnceAndResent() = runBlocking {
        server.enqueue(problem("session-expired"))
        server.enqueue(json(200, """{"unreadCount":1}"""))

        val r = repository().getUnreadCount()

        assertEquals(NotificationsUnreadCount(1), (r as ApiResult.Ok).value)
        assertEquals(listOf("old-token"), renewed)
        assertEquals("Bearer old-token", server.takeRequest().getHeader("Authorization"))
        assertEquals("Bearer fresh-token", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun anyOther401KeepsItsAnswer() = runBlocking {
        server.enqueue(problem("session-revoked"))

        val r = repository().getUnreadCount()

        assertEquals(401, (r as ApiResult.Problem).status)
        assertEquals(emptyList<String>(), renewed)
        assertEquals(1, server.requestCount)
    }
}
