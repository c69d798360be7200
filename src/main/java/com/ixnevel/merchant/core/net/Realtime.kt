/*
 * Consumes a reconnecting stream of frames. Each frame's JSON names a resource, which is refetched
 * through the injected callback before the frame's id is recorded as seen and becomes the resume
 * cursor. run loops over runOnce, which connects with the current cursor and passes every frame to
 * handle. stop sets a flag that handle, the refetch retry and the loop all check, so a stopped
 * client neither advances the cursor nor reconnects.
 *
 * Opens a server-sent event stream over OkHttp and exposes it as a Flow of Frame values parsed by
 * Sse.parse. The connector lambda builds and executes the request on Dispatchers.IO, requires a
 * 200 answer, then wraps the body's line reader in a channelFlow. Both the blocking execute and
 * the blocking line reads are watched by a coroutine that cancels the OkHttp Call when the
 * surrounding coroutine is cancelled. A shared finished flag stops that watcher from cancelling a
 * call whose work has already ended.
 */
package com.ixnevel.merchant.core.net

import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Drives the realtime consume loop: parse each frame, refetch the named resource, dedupe by
 * event id, keep the cursor, and reconnect with [lastEventId] after an exponential backoff
 * that resets once a stream delivered frames. The transport ([connect]) and the refetch
 * ([refetch]) are injected — [runOnce] returns whether any frame was delivered (the reconnect
 * loop's success reset).
 */
class Realtime(
    private val connect: suspend (String?) -> Flow<Frame>,
    private val refetch: suspend (NamedResource) -> Unit,
    private val wait: suspend (Long) -> Unit = { delay(it) },
) {
    // Passed to connect on every reconnect. It is set only after a frame's refetch succeeds, or
    // when a frame names no resource.
    var lastEventId: String? = null
        private set
    // Volatile so that a stop called from another thread is seen by the running loop.
    @Volatile private var stopped = false
    // Holds the id of every frame already handled. A replayed frame whose id is here is dropped
    // without a refetch.
    private val seen = LinkedHashSet<String>()

    fun stop() { stopped = true }

    // Re-hydrate a changed resource until the refetch succeeds (the cursor is only advanced
    // afterwards). Returns false if the client was stopped mid-retry.
    private suspend fun refetchUntilDone(resource: NamedResource): Boolean {
        // Retries never give up while the client runs. Cancellation is rethrown rather than
        // retried.
        var attempt = 0
        while (true) {
            try {
                refetch(resource)
                return true
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // The flag is checked before and after the wait, so a stop during the delay ends
                // the retry without another refetch.
                if (stopped) return false
                wait(Sse.backoffMs(attempt))
                attempt++
                if (stopped) return false
            }
        }
    }

    internal suspend fun handle(frame: Frame) {
        if (stopped) return
        // Dedupe after a reconnect replays last-event-id.
        if (frame.id != null && frame.id in seen) return

        // Unparseable data gives a null envelope. No refetch happens, but the frame's id still
        // advances the cursor.
        val envelope: JsonObject? = try {
            Json.parseToJsonElement(frame.data).jsonObject
        } catch (_: Exception) {
            null
        }
        val resourceEl = (envelope?.get("data") as? JsonObject)?.get("resource") as? JsonObject
        val rtype = resourceEl?.get("type")?.jsonPrimitive?.contentOrNull
        // Modern frames carry the canonical data.resource; back-compat frames carry only the
        // envelope `type` (bare vocabulary).
        val resource: NamedResource? = when {
            rtype != null -> {
                val rid = resourceEl?.get("id")?.jsonPrimitive?.contentOrNull
                NamedResource(rtype, rid)
            }
            // For example, {"type":"order"} with no data.resource becomes NamedResource("order")
            // without an id.
            envelope != null -> envelope["type"]?.jsonPrimitive?.contentOrNull
                ?.let { NamedResource(it) }
            else -> null
        }

        // Refetch BEFORE advancing the cursor: a failed refetch must redeliver the frame on
        // reconnect. The retry holds the consumer until the change is in hand.
        if (resource != null && !refetchUntilDone(resource)) return

        if (frame.id != null) {
            seen += frame.id
            lastEventId = frame.id
        }
    }

    /** Connect once and consume until the stream ends. Returns true if any frame was
     *  delivered. */
    suspend fun runOnce(): Boolean {
        // Any collected frame counts, even a duplicate or one whose handling returned early.
        var received = false
        connect(lastEventId).takeWhile { !stopped }.collect {
            received = true
            handle(it)
        }
        return received
    }

    /** Reconnect loop: exponential backoff, reset after a stream that delivered frames. */
    suspend fun run() {
        // Counts consecutive streams that delivered nothing; a runOnce that throws counts as
        // delivering nothing.
        var failures = 0
        while (!stopped) {
            val delivered = try {
                runOnce()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                false
            }
            if (delivered) failures = 0             // success resets the backoff
            if (stopped) return
            // The wait follows every stream, even one that delivered. In that case failures is 0,
            // so the wait is Sse.backoffMs(0) and the next count starts from 1.
            wait(Sse.backoffMs(failures))
            failures += 1
        }
    }
}

/**
 * Returns a connector for the event stream at [url].
 *
 * Each `connect` runs its own request, with the headers read fresh from
 * [headers] every time. A non-null `lastEventId` is sent as
 * `Last-Event-ID` so the stream can resume where the last session ended.
 *
 * A non-200 answer closes the response and throws an [IOException]
 * instead of yielding an empty stream.
 */
fun sseConnector(
    http: OkHttpClient,
    url: HttpUrl,
    headers: () -> Map<String, String>,
): suspend (lastEventId: String?) -> Flow<Frame> = { lastEventId ->
    withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .header("Accept", "text/event-stream")
            .apply {
                // Caller headers are applied after Accept, and header() replaces earlier values,
                // so a caller-supplied Accept overrides the default.
                headers().forEach { (name, value) -> header(name, value) }
                // Set last, so it replaces any Last-Event-ID the headers map supplied.
                if (lastEventId != null) header("Last-Event-ID", lastEventId)
            }
            .build()

        // OkHttp blocks inside `execute` and does not honour coroutine
        // cancellation, so a watcher cancels the call when the coroutine
        // is cancelled.
        val call = http.newCall(request)
        val response = cancellingCallOnCancel(call) { call.execute() }
        val body = response.body
        // Only exactly 200 is accepted; a 204 or 304, for example, also throws.
        if (response.code != 200) {
            response.close()
            throw IOException("event stream answered ${response.code}")
        }
        // Nothing is read until the returned flow is collected.
        val source = body!!.source()

        channelFlow<Frame> {
            // Set in the finally block before the watcher is cancelled, so the watcher's own
            // cancellation at a normal end does not cancel the call.
            val finished = AtomicBoolean(false)
            val watcher = launch {
                try {
                    awaitCancellation()
                } catch (cancelled: CancellationException) {
                    if (!finished.get()) {
                        call.cancel()
                    }
                    throw cancelled
                }
            }
            try {
                // generateSequence stops at the first null, which readUtf8Line returns at end of
                // stream, so the flow completes when the server closes the connection.
                Sse.parse(generateSequence { source.readUtf8Line() })
                    .collect { send(it) }
            } catch (failure: Exception) {
                // Surface a cancel as cancellation, not as the read failure
                // the cancelled call caused.
                currentCoroutineContext().ensureActive()
                throw failure
            } finally {
                finished.set(true)
                // channelFlow waits for its children, so without this cancel the flow would never
                // complete.
                watcher.cancel()
                // Runs on normal end, read failure and cancellation alike.
                response.close()
            }
        }.flowOn(Dispatchers.IO)
    }
}

/**
 * Runs [block] with [call] cancelled if the caller's coroutine is cancelled
 * while it runs — `Call.execute` neither observes coroutine cancellation nor
 * returns until it finishes. The watchdog is a child of the caller's scope
 * and runs on [Dispatchers.IO].
 */
internal suspend fun <T> cancellingCallOnCancel(call: Call, block: () -> T): T =
    coroutineScope {
        val finished = AtomicBoolean(false)
        val watcher = launch(Dispatchers.IO) {
            try {
                awaitCancellation()
            } catch (cancelled: CancellationException) {
                if (!finished.get()) call.cancel()
                throw cancelled
            }
        }
        try {
            block()
        } catch (failure: Exception) {
            // Surface a cancel as cancellation, not as the IOException the
            // cancelled call threw.
            currentCoroutineContext().ensureActive()
            throw failure
        } finally {
            finished.set(true)
            // coroutineScope waits for its children, so without this the watcher's
            // awaitCancellation would keep the call from ever returning.
            watcher.cancel()
        }
    }
