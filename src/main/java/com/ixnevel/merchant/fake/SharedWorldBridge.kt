/*
 * Relays product HTTP requests, handshake marks and snapshot reads to one session on a loopback
 * state server. Every URL hangs off a single base built from the server and the encoded session
 * id. The send, mark, waitMark and snapshot methods all go through the private call, which does
 * one blocking HttpURLConnection exchange. A mark set by one lane releases the other lane's
 * waitMark of the same name. The companion builds an instance from environment variables.
 */
package com.ixnevel.merchant.fake

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The Android end of the shared world.
 *
 * Relays product traffic into a session on the state server, exchanges
 * marks with the other lane so both ends can agree they reached the same
 * point, and reads the session's snapshot.
 */
class SharedWorldBridge(server: String, val sessionId: String) : FakeTransport {

    private val base = "${server.trimEnd('/')}/__sessions/${URLEncoder.encode(sessionId, "UTF-8")}"

    // MARK: product traffic

    /**
     * Relays a request into the session's virtual cluster. The path is the
     * API path ("/auth/otp/request"; the base "/api" is added here). Blocks
     * until the reply arrives, so call it off the main thread.
     */
    override suspend fun send(request: FakeRequest): FakeReply {
        // Each value of a key becomes its own pair, so {"ids": ["1","2"]} gives "ids=1&ids=2". A
        // key with an empty list adds nothing.
        val query = request.query
            .flatMap { (k, vs) -> vs.map { "${URLEncoder.encode(k, "UTF-8")}=${URLEncoder.encode(it, "UTF-8")}" } }
            .joinToString("&")
        // The "?" is added only when at least one pair exists.
        val url = "$base/api${request.path}" + if (query.isEmpty()) "" else "?$query"
        return call(request.method, url, request.headers, request.body)
    }

    // MARK: the handshake

    /**
     * Announces that this lane has reached a point worth agreeing on. The
     * other lane's matching [waitMark] is released.
     */
    fun mark(name: String, data: JsonObject = JsonObject(emptyMap())) {
        // The data object is sent as the JSON body, so the default sends "{}".
        val r = call(
            "POST", "$base/marks/${URLEncoder.encode(name, "UTF-8")}",
            mapOf("content-type" to "application/json"), data.toString(),
        )
        // Only status 200 counts as success, so any other 2xx status also throws.
        if (r.status != 200) throw IOException("the state server refused mark $name: ${r.status}")
    }

    /**
     * Waits for the other lane to reach the same point and returns what it
     * left there. Times out with an error, not forever.
     */
    fun waitMark(name: String, seconds: Int = 60): JsonObject {
        // The read window has to out-live the long-poll, or a correct
        // answer looks like a broken link.
        val r = call(
            "GET", "$base/marks/${URLEncoder.encode(name, "UTF-8")}?wait=${seconds}s",
            emptyMap(), null, readTimeoutMs = (seconds + 10) * 1000,
        )
        if (r.status != 200) throw IOException("the other lane never set the mark $name (${r.status})")
        // An empty body arrives here as null from call, so a 200 with no body throws at this
        // point.
        val body = r.body!!
        // Returns the reply's "data" object, or an empty object when that field is absent.
        return Json.parseToJsonElement(body).jsonObject["data"]?.jsonObject ?: JsonObject(emptyMap())
    }

    // MARK: the other end, read

    /** The session's current state as the state server reports it. */
    fun snapshot(): JsonObject {
        // Uses the default 30-second read window, and any status other than 200 throws before the
        // body is parsed.
        val r = call("GET", "$base/snapshot", emptyMap(), null)
        if (r.status != 200) throw IOException("the state server refused the snapshot: ${r.status}")
        val body = r.body!!
        return Json.parseToJsonElement(body).jsonObject
    }

    // MARK: transport

    private fun call(
        method: String,
        url: String,
        headers: Map<String, String>,
        body: String?,
        readTimeoutMs: Int = 30_000,
    ): FakeReply {
        val u = URI.create(url).toURL()
        // The state server runs on loopback; refuse any other host.
        require(u.host == "127.0.0.1" || u.host == "localhost") { "the state server is on loopback only" }
        val c = u.openConnection() as HttpURLConnection
        try {
            c.requestMethod = method
            c.connectTimeout = 5_000
            c.readTimeout = readTimeoutMs
            // Redirects are not followed, so the request never leaves the host checked above.
            c.instanceFollowRedirects = false
            for ((k, v) in headers) c.setRequestProperty(k, v)
            if (body != null) {
                c.doOutput = true
                c.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            // Reading responseCode is what sends the request and waits for the reply.
            val status = c.responseCode
            // For status 400 and above the body comes from errorStream, and a missing stream
            // leaves the text null.
            val text = (if (status >= 400) c.errorStream else c.inputStream)
                ?.use { it.readBytes().toString(Charsets.UTF_8) }
            val responseHeaders = c.headerFields
                .mapNotNull { (k, v) -> k?.let { it to v.first() } }
                .toMap()
            return FakeReply(status, responseHeaders, text?.ifEmpty { null })
        } finally {
            // Runs on every path, including exceptions, so the connection is always released.
            c.disconnect()
        }
    }

    companion object {
        /**
         * Reads the coordinate the runner launched this lane with.
         *
         * A missing or blank server, a missing session list or a missing
         * session for [testId] is a hard error.
         */
        fun fromEnvironment(
            testId: String,
            env: Map<String, String> = System.getenv(),
        ): SharedWorldBridge {
            // A blank value is treated the same as a missing one.
            val server = env["IXNEVEL_STATE_SERVER"]?.takeIf { it.isNotBlank() }
                ?: error("IXNEVEL_STATE_SERVER is not set: run orchestra/cross_client.sh")
            val sessionsJson = env["IXNEVEL_SESSIONS"]
                ?: error("IXNEVEL_SESSIONS is not set")
            val sessions = Json.parseToJsonElement(sessionsJson).jsonObject
            // The map's values must be JSON strings. For example, {"t1":"s-9"} gives "s-9", and a
            // non-primitive value throws.
            val session = sessions[testId]?.jsonPrimitive?.content
                ?: error("no session for $testId in IXNEVEL_SESSIONS")
            return SharedWorldBridge(server, session)
        }
    }
}
