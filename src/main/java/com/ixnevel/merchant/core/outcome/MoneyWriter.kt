/*
 * Runs a money-related write against the server under a persisted pending intent whose key is
 * reused as the idempotency key on every send. submit acquires the intent and sends only when it
 * was newly created; tryAgain resends under the same key inside the client retry window;
 * checkStatus and late retries hand the intent to OutcomePath for resolution. Each server result
 * is reduced to a WriteResult, and the intent store is cleared on a definite outcome or patched to
 * UNKNOWN or UNRESOLVED_EXPIRED otherwise. All three entry points go through once, so concurrent
 * identical calls share a single request and its result.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.OperationSender
import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.ProblemTreatments
import com.ixnevel.merchant.core.net.Session
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** User-facing words of the nonfinal writer outcome. */
const val UNRESOLVED_TEXT = "We could not confirm this yet"

/** Tells the user to have operations confirm the outcome. */
const val ASK_OPERATIONS_TEXT = "Ask operations to confirm"

/** Shown when the same operation was already sent with different details. */
const val CONFLICT_TEXT = "This was already sent with different details"

/** The [ApiResult.Problem] behind a failed or unknown write, or null. */
val WriteResult.problemNamed: ApiResult.Problem?
    get() = when (this) {
        is WriteResult.Failed -> problem
        is WriteResult.Unknown -> problem
        else -> null
    }

/**
 * One money-adjacent write: acquire the intent before the first send, send under its key,
 * classify the settled result, and settle the intent store accordingly. The resolution path
 * itself is [OutcomePath]; this is its caller.
 */
class MoneyWriter(private val deps: Deps) {

    /** Wiring for the writer. Only [reviewed] may be swapped after construction. */
    class Deps(
        val sender: OperationSender,
        val intents: PendingIntentStore,
        val session: Session,
        val clientRetryWindowMs: Long,
        val keyRetentionMs: Long,
        val now: () -> Instant,
        /** The operation catalogue consulted for permission checks. */
        val catalogue: Map<String, OpInfo>,
        val ledger: InquiryLedger,
        val newKey: () -> String,
    ) {
        /** The resolver entries the path consults, by name; starts as the merchant set. */
        var reviewed: Map<String, ResolverEntry> = Reviewed.merchant()
    }

    // Concurrent identical submits collapse to one request.
    private val inFlight = ConcurrentHashMap<String, CompletableDeferred<WriteResult>>()

    /**
     * User, tenant, operation and the sorted scope together name one write, so identical
     * intents under a different user or tenant never share a call.
     */
    private fun nameOf(spec: WriteSpec): String =
        "${spec.intent.principalId}|${spec.intent.tenantId}|${spec.intent.operation}|${spec.intent.scope.toSortedMap()}"

    /** Whether a call for this same write is still running. */
    fun isInFlight(spec: WriteSpec): Boolean = inFlight.containsKey(nameOf(spec))

    /**
     * Concurrent identical calls share one in-flight result. Only concurrent duplicates share;
     * a completed invocation is forgotten.
     */
    private suspend fun once(spec: WriteSpec, work: suspend () -> WriteResult): WriteResult {
        val n = nameOf(spec)
        val mine = CompletableDeferred<WriteResult>()
        // putIfAbsent is atomic, so exactly one caller installs its deferred and does the work;
        // every other concurrent caller awaits that deferred and receives the same value or the
        // same exception.
        val existing = inFlight.putIfAbsent(n, mine)
        if (existing != null) return existing.await()
        // The deferred is completed before the finally removes the name, so callers already
        // waiting still get the result; after removal the next identical call starts fresh work.
        return try { work().also { mine.complete(it) } } catch (t: Throwable) { mine.completeExceptionally(t); throw t } finally { inFlight.remove(n) }
    }

    /** Refuses an unknown operation, or one the session's role does not allow. */
    private fun refusal(spec: WriteSpec): WriteResult? {
        // A known operation returns null when the role allows it, which lets the caller proceed,
        // and Forbidden otherwise.
        val op = deps.catalogue[spec.intent.operation] ?: return WriteResult.Refused("unknown operation ${spec.intent.operation}")
        return if (Permissions.roleAllows(deps.session, op.roles)) null else WriteResult.Forbidden
    }

    /**
     * Age is wall-clock milliseconds since the ISO-8601 createdAt; created at 10:00:00Z and now
     * 10:00:30Z gives 30000.
     */
    private fun ageMs(e: IntentEntry): Long = deps.now().toEpochMilli() - Instant.parse(e.createdAt).toEpochMilli()

    private suspend fun send(spec: WriteSpec, entry: IntentEntry, retry: Boolean = false): WriteResult {
        // Whatever call the spec builds, its operation and key are overwritten from the intent, so
        // every resend of one intent carries the same idempotency key.
        val call = spec.call(entry).copy(operationId = spec.intent.operation, idempotencyKey = entry.key)
        return when (val r = deps.sender.send(call)) {
            is ApiResult.Ok -> {
                deps.intents.clear(entry)
                WriteResult.Success(r)
            }
            is ApiResult.Problem -> when {
                // These first three cases leave the store entry as it is, neither cleared nor
                // patched, so the intent stays pending for a later tryAgain or checkStatus.
                r.code == "idempotency-request-in-progress" -> WriteResult.InProgress
                r.code == "idempotency-key-reused" -> WriteResult.Conflict() // same key, different intent
                r.code == "step-up-required" -> WriteResult.NeedsStepUp
                // Throttling or unavailability also leaves the intent untouched and passes on the
                // server's retry-after value, which may be null.
                r.status == 429 || r.status == 503 -> WriteResult.RetryLater(r.retryAfterSeconds)
                // On a retry, an earlier send under this key may already have landed.
                retry && (r.status == 401 || r.status == 403) -> unknown(entry, r)
                // On a retry, any remaining problem not flagged as replayed and not a fence counts
                // as undecided, because it cannot show what happened to the earlier send.
                retry && !r.replayed && r.code != "idempotency-key-fenced" -> unknown(entry, r)
                // Treatments that cannot decide the outcome leave the intent unknown.
                ProblemTreatments.treatmentFor(r.problem).ux in ProblemTreatments.UNDECIDED_UX -> unknown(entry, r)
                else -> {
                    // A definite refusal settles the intent.
                    deps.intents.clear(entry)
                    // A fenced key is reported as NotSent, after the intent has already been
                    // cleared above.
                    if (r.code == "idempotency-key-fenced") {
                        WriteResult.NotSent
                    } else {
                        // The rejection carries the server's current config version, if any.
                        if (r.code == "config-changed") {
                            // version is null when the extension is absent or not an integer, for
                            // example a string value.
                            val version = r.extension("currentConfigVersion")?.jsonPrimitive?.intOrNull
                            WriteResult.ConfigChanged(version)
                        } else WriteResult.Failed(r, ProblemTreatments.treatmentFor(r.problem))
                    }
                }
            }
            // A request the client rejected on the first attempt never left the device; on a
            // retry the earlier send may have landed, so the outcome stays unknown.
            is ApiResult.Invalid -> if (r.phase == ApiResult.Invalid.Phase.REQUEST && !retry) {
                // Only a first attempt rejected in the REQUEST phase clears the intent; the same
                // rejection on a retry, or one in any other phase, leaves it UNKNOWN.
                deps.intents.clear(entry)
                WriteResult.Invalid(r.message)
            } else unknown(entry)
            is ApiResult.Unknown, is ApiResult.Offline -> unknown(entry)
        }
    }

    /** Marks the intent UNKNOWN and reports it together with the problem, if any. */
    private suspend fun unknown(entry: IntentEntry, problem: ApiResult.Problem? = null): WriteResult {
        // The store is patched first, and the returned copy carries the same state; the flag is
        // false here, while submit passes true for an intent it found already existing.
        deps.intents.patch(entry, IntentState.UNKNOWN)
        return WriteResult.Unknown(entry.copy(state = IntentState.UNKNOWN), false, problem)
    }

    /** Sends one path request and reduces the result to an answer for the path. */
    internal suspend fun toAnswer(req: PathRequest): Answer {
        // Each single query value becomes a one-element list, a missing query becomes an empty
        // map, and the key comes from the Idempotency-Key header, or null when that header is
        // absent.
        val call = OperationCall(req.operationId, req.pathParams, req.query?.mapValues { listOf(it.value) }
                ?: emptyMap(), req.body, req.headers["Idempotency-Key"])
        // Problems keep their status and raw body so the path sees the server's reply unchanged;
        // every other result becomes TransportError.
        return when (val r = deps.sender.send(call)) {
            is ApiResult.Ok -> Answer.Reply(r.status, r.value)
            is ApiResult.Problem -> Answer.Reply(r.status, r.raw)
            else -> Answer.TransportError
        }
    }

    private suspend fun resolve(entry: IntentEntry): WriteResult {
        // Past the key's retention, or already expired, the intent is resolved in the
        // past-retention regime.
        val pastRetention = ageMs(entry) >= deps.keyRetentionMs || entry.state == IntentState.UNRESOLVED_EXPIRED
        // The path receives true only for an entry already in UNRESOLVED_EXPIRED; an UNKNOWN entry
        // older than keyRetentionMs gets false here but is still settled under pastRetention.
        val path = OutcomePath.run(PathContext(
            IntentLike.of(entry), deps.session, deps.catalogue, deps.reviewed,
            ::toAnswer, deps.ledger, deps.newKey, pastRetention && entry.state == IntentState.UNRESOLVED_EXPIRED))
        return settle(entry, path.outcome, pastRetention)
    }

    /**
     * Regime-conditional tail treatments: past the key's retention a "not found" only shows
     * a store that purged the key-seen record and cannot say what happened, so it goes to
     * operator review instead of settling as not_sent.
     */
    private suspend fun settle(entry: IntentEntry, outcome: PathOutcome, pastRetention: Boolean): WriteResult {
        return when (outcome) {
            is PathOutcome.Ended -> {
                // For example, how "not_sent" with detail {"state":"fenced"} is noEvidence; with
                // state "cancelled", or with detail that is not a JSON object, it is not.
                val noEvidence = outcome.how == "not_sent" &&
                    (outcome.detail as? JsonObject)?.get("state")?.jsonPrimitive?.content in setOf("not_received", "fenced")
                if (noEvidence && pastRetention) tombstone(entry, "a store that purged the key-seen record cannot say what happened")
                else {
                    deps.intents.clear(entry)
                    // Any other how value is reported as Resolved, carrying that string.
                    when (outcome.how) { "not_sent" -> WriteResult.NotSent; "failed" -> WriteResult.ResolvedFailed(outcome.detail); else -> WriteResult.Resolved(outcome.how) }
                }
            }
            // Still being checked; past retention the intent is marked expired.
            is PathOutcome.Checking -> {
                // Inside retention the entry is returned as it is, without writing to the store.
                if (pastRetention) { deps.intents.patch(entry, IntentState.UNRESOLVED_EXPIRED); WriteResult.Checking(entry.copy(state = IntentState.UNRESOLVED_EXPIRED), outcome.pending) }
                else WriteResult.Checking(entry, outcome.pending)
            }
            // The intent is marked expired and reported as still being checked.
            is PathOutcome.Tombstone -> {
                // The expired mark is written regardless of pastRetention.
                deps.intents.patch(entry, IntentState.UNRESOLVED_EXPIRED)
                WriteResult.Checking(entry.copy(state = IntentState.UNRESOLVED_EXPIRED), outcome.pending)
            }
            is PathOutcome.OperatorReview -> if (pastRetention) tombstone(entry, outcome.why) else WriteResult.OperatorReview(entry, outcome.why)
        }
    }

    /** Marks the intent expired and hands it to operator review. */
    private suspend fun tombstone(entry: IntentEntry, why: String): WriteResult {
        // The store patch comes before the copy, so the reported entry matches what the store now
        // holds.
        deps.intents.patch(entry, IntentState.UNRESOLVED_EXPIRED)
        return WriteResult.OperatorReview(entry.copy(state = IntentState.UNRESOLVED_EXPIRED), why)
    }

    /** Acquire the intent, send, classify. */
    suspend fun submit(spec: WriteSpec): WriteResult = once(spec) {
        // Refusal runs before acquire, so an unknown or disallowed operation never creates an
        // intent.
        refusal(spec)?.let { return@once it }
        // An unavailable intent store refuses before anything is sent.
        val g = try { deps.intents.acquire(spec.intent) } catch (unavailable: IntentStoreUnavailable) { return@once WriteResult.Refused(unavailable.message ?: "the intent store is unavailable") }
        // Only a newly created intent is sent; an intent that already existed is reported and
        // never resent by submit.
        return@once if (g.created) send(spec, g.entry)
        else if (g.entry.state == IntentState.UNRESOLVED_EXPIRED) WriteResult.BlockedUnresolved(g.entry)
        else WriteResult.Unknown(g.entry, true) // an existing intent whose outcome is not known
    }

    /** Within the client retry window a non-expired intent is resent under the same key;
     *  otherwise the path resolves it. */
    suspend fun tryAgain(spec: WriteSpec): WriteResult = once(spec) {
        refusal(spec)?.let { return@once it }
        // A missing intent and an unavailable store both end here as the same refusal.
        val entry = find(spec) ?: return@once WriteResult.Refused("no pending intent")
        return@once when {
            // With clientRetryWindowMs 60000, an UNKNOWN intent aged 30000 is resent with retry
            // set to true; the same intent aged 90000, or any expired one, is resolved instead.
            entry.state != IntentState.UNRESOLVED_EXPIRED && ageMs(entry) < deps.clientRetryWindowMs -> send(spec, entry, true)
            else -> resolve(entry)
        }
    }

    /** Do not run the write again: resolve the pending intent instead. */
    suspend fun checkStatus(spec: WriteSpec): WriteResult = once(spec) {
        refusal(spec)?.let { return@once it }
        val entry = find(spec) ?: return@once WriteResult.Refused("no pending intent")
        // checkStatus always resolves, whatever the intent's age or state, and never sends the
        // write itself.
        return@once resolve(entry)
    }

    // An unavailable store reads as no pending intent.
    private suspend fun find(spec: WriteSpec): IntentEntry? = try {
        // The lookup uses the same user, tenant, operation and scope that nameOf combines.
        deps.intents.find(spec.intent.principalId, spec.intent.tenantId, spec.intent.operation, spec.intent.scope)
    } catch (unavailable: IntentStoreUnavailable) { null }

    /** The operator recorded the outcome: clear the intent and report whether that happened. */
    suspend fun operatorRecordedOutcome(entry: IntentEntry): Boolean =
        deps.intents.clear(entry)
}
