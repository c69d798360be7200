/*
 * Gets a passcode-backed step-up token bound to one action and hands it to exactly one write.
 * ensure checks the shared held and asking fields under the mutex, then reuses a matching token,
 * joins a request already in flight for the same key, or starts a new request through ask. ask
 * posts auth.createStepUp, records the token and sets state. run spends the token before calling
 * the write, and a refusal code from the server moves state to REFUSED.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.OperationSender

import java.time.Instant

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The step-up sheet. It asks `auth.createStepUp` with the passcode for a token
 * bound to an action digest, and remembers that token so the write that needs
 * it gets exactly that token, once.
 */
class StepUpSheet(
    private val sender: OperationSender,
    private val passcode: () -> String,
    private val now: () -> Long,
) {
    /**
     * Set by ask after a successful request. Cleared when ensure is called for a different key,
     * and by run just before the write.
     */
    private var held: Pair<String, String>? = null            // digest key → token
    /**
     * The one request in flight, as its key and deferred. A caller with the same key awaits this
     * deferred instead of sending a second request.
     */
    private var asking: Pair<String, CompletableDeferred<Ensured>>? = null

    var state: StepUpState = StepUpState()
        private set

    /** Whether this token is the one the sheet holds. */
    fun holds(token: String): Boolean = held?.second == token

    /**
     * Sorting makes target order irrelevant: purpose "pay", 500, "SAR" with targets [b, a] or [a,
     * b] both give "pay|500|SAR|[a, b]". A null amount or currency appears as "null".
     */
    private fun keyOf(purpose: String, d: Digest): String =
        "$purpose|${d.amountMinor}|${d.currency}|${d.targetIds.sorted()}"

    /** A token for this digest — asking the passcode only when none matches.
     *  Concurrent callers ask once: the second is handed the first's result. */
    suspend fun ensure(purpose: String, digest: Digest): Ensured {
        val key = keyOf(purpose, digest)
        val joined: CompletableDeferred<Ensured>?
        val mine: CompletableDeferred<Ensured>?
        mutex.withLock {
            val h = held
            if (h != null && h.first == key) return Ensured.Token(h.second)
            val a = asking
            if (a != null && a.first == key) {
                joined = a.second
                mine = null
            } else {
                held = null   // a different digest needs a different proof
                val d = CompletableDeferred<Ensured>()
                asking = key to d
                joined = null
                mine = d
            }
        }
        // Awaiting happens outside the lock so the requesting coroutine can take the mutex again
        // to store held and clear asking.
        if (joined != null) return joined.await()

        val d = mine!!
        try {
            d.complete(ask(key, purpose, digest))
        } catch (t: Throwable) {
            d.completeExceptionally(t)
            throw t
        } finally {
            // The identity check clears only this request, so a newer request for another key that
            // replaced asking is left alone.
            withContext(NonCancellable) { mutex.withLock { if (asking?.second === d) asking = null } }
        }
        // The deferred has already been completed above, so this returns at once.
        return d.await()
    }

    /** Produce the proof, then run `write` with it. The proof is dropped before
     *  the write, so the next write asks again; a token the server refuses
     *  leaves the sheet refused. */
    suspend fun <T> run(
        purpose: String,
        digest: Digest,
        write: suspend (String) -> ApiResult<T>,
    ): StepUpRun<ApiResult<T>> {
        var token: String? = null
        while (token == null) {
            val got = ensure(purpose, digest)
            val t = when (got) {
                is Ensured.Blocked -> return StepUpRun.Blocked(got.state)
                is Ensured.Token -> got.token
            }
            // The token is single-use: spend it before the write, whatever the write returns.
            // A caller that finds it already spent asks for another.
            if (mutex.withLock { (held?.second == t).also { if (it) held = null } }) token = t
        }
        val result = write(token!!)
        // Only Problem codes in REFUSED_TOKEN count as refusal. Any other result, including other
        // problems, comes back as Done.
        val refused = (result as? ApiResult.Problem)?.code?.takeIf { it in REFUSED_TOKEN }
        if (refused != null) {
            state = StepUpState(StepUpPhase.REFUSED)
            return StepUpRun.Refused(refused)
        }
        state = StepUpState(StepUpPhase.IDLE)
        return StepUpRun.Done(result)
    }

    private suspend fun ask(key: String, purpose: String, digest: Digest): Ensured {
        val lockedUntil = if (state.phase == StepUpPhase.LOCKED) {
            // lockedUntil is parsed as an ISO-8601 instant. If the phase is LOCKED but no time is
            // given, 0 is used, which never blocks.
            state.lockedUntil?.let { Instant.parse(it).toEpochMilli() } ?: 0L
        } else 0L
        if (lockedUntil > now()) return Ensured.Blocked(state)

        state = StepUpState(StepUpPhase.WORKING)

        val body = buildJsonObject {
            put("purpose", purpose)
            put("actionDigest", buildJsonObject {
                digest.amountMinor?.let { put("amountMinor", it) }
                digest.currency?.let { put("currency", it) }
                put("targetIds", JsonArray(digest.targetIds.map { JsonPrimitive(it) }))
            })
            put("passcode", passcode())
        }
        val r = sender.send(OperationCall("auth.createStepUp", body = body))
        // A token is found only when the result is Ok, its value is a JsonObject and stepUpToken
        // is a primitive. A JSON null yields no token.
        val token = ((r as? ApiResult.Ok)?.value as? JsonObject)?.get("stepUpToken")?.jsonPrimitive?.contentOrNull

        if (token == null) {
            // An Ok result that carries no token is also treated as REFUSED.
            state = if (r is ApiResult.Problem) describe(r) else StepUpState(StepUpPhase.REFUSED)
            return Ensured.Blocked(state)
        }
        mutex.withLock { held = key to token }
        state = StepUpState(StepUpPhase.READY)
        return Ensured.Token(token)
    }

    private fun describe(p: ApiResult.Problem): StepUpState = when (p.code) {
        "wrong-passcode" -> StepUpState(StepUpPhase.WRONG_PASSCODE, triesLeft = p.intExtension("triesLeft"))
        "passcode-locked" -> StepUpState(StepUpPhase.LOCKED, lockedUntil = p.textExtension("lockedUntil"))
        else -> StepUpState(StepUpPhase.REFUSED)
    }

    private val mutex = kotlinx.coroutines.sync.Mutex()

    private companion object {
        // Problem codes meaning the token the write sent was missing, expired or bound to a
        // different digest.
        private val REFUSED_TOKEN = setOf(
            "step-up-required", "step-up-expired", "step-up-mismatch",
        )
    }
}
