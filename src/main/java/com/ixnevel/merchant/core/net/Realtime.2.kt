/*
 * Opens a server-sent event stream over OkHttp and exposes it as a Flow of Frame values parsed by
 * Sse.parse. The connector lambda builds and executes the request on Dispatchers.IO, requires a
 * 200 answer, then wraps the body's line reader in a channelFlow. Both the blocking execute and
 * the blocking line reads are watched by a coroutine that cancels the OkHttp Call when the
 * surrounding coroutine is cancelled. A shared finished flag stops that watcher from cancelling a
 * call whose work has already ended.
 */
package com.ixnevel.merchant.core.net

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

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
        val source = body.source()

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
