/*
 * Decides how a stored intent ended by running the reviewed resolve path for its operation and
 * returning a PathOutcome together with a log of what was sent. A run either walks the entry's
 * steps in order (normal) or, past retention, starts from the outcome step, the expired record or
 * the history read. Each step binds its request values from the intent, its held scope, a stored
 * reference, the expired record or an earlier answer, builds the request from the catalogue, sends
 * it through the context and judges the reply by its status fields. All steps of one evaluation
 * share a single Run: answers are keyed by operation id, and `expired` and `ref` are set before
 * later sources and dispatch read them. Inquiries go through the context's ledger, so a retry
 * reuses the same Idempotency-Key and body.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.ProblemTreatments
import com.ixnevel.merchant.core.net.ResultMapper
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Codecs
import com.ixnevel.merchant.core.net.gen.PaymentResolutionStatus
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Evaluates the reviewed resolve path of an intent: reads the stored
 * outcome, runs the path's steps, handoff observations and dispatch, and
 * reports whether the intent ended, is still being checked, stays a
 * tombstone past retention, or needs an operator.
 *
 * Trust decisions in the path:
 *   - A stored failure counts as definitive only when its problem is
 *     definitive for its integer HTTP status; a string status never counts.
 *   - Unknown status values never count as final.
 *   - The outcome states "not_received" and "fenced" end as "not_sent".
 */
internal object OutcomePath {

    /** Evaluate the resolve path reviewed for the context's intent operation. */
    suspend fun run(ctx: PathContext): PathResult {
        // Collects one entry per sent request or skipped build. It is returned even when the run
        // ends early, so the caller always sees what was attempted.
        val log = mutableListOf<LogEntry>()
        // The path is chosen by operation alone. If none is reviewed, the result is operator
        // review with an empty log.
        val entry = ctx.reviewed[ctx.intent.operation]
            ?: return PathResult(PathOutcome.OperatorReview("no reviewed resolve path for ${ctx.intent.operation}"), log)
        // The settles states are derived once per run and passed as the `extra` set to every
        // final-status check that follows.
        val run = Run(ctx, entry, settlesStates(entry), log)
        // Past retention starts with no expired record. afterRetention then tries the entry's
        // outcome step first and falls back to the normal run.
        val outcome = if (ctx.pastRetention) afterRetention(run, expired = null) else normal(run)
        return PathResult(outcome, log)
    }

    // Prefix of the problem type URNs in stored failures.
    private const val PROBLEM_URN = "urn:ixnevel:problem:"

    // Status values treated as final for operations without a declared
    // vocabulary (compared lowercased).
    private val FINAL = setOf(
        "succeeded", "success", "failed", "declined", "cancelled", "canceled",
        "completed", "credited", "debited", "settled", "paid", "paid_out",
        "executed", "done", "reversed", "voided", "rejected", "refunded",
        "not_charged", "reversal_failed", "returned", "closed", "final",
    )

    /**
     * For resolvePayment the final set comes from Resolutions.isDefinite; for getPayment it is the
     * wire values that also appear in FINAL. `all` leaves out Unknown, so an unrecognised wire
     * value fails the membership test in isFinalStatus.
     */
    private class Declared(val all: Set<String>, val final: Set<String>)
    /** Declared status vocabularies: every known wire value, and those of them
     *  that are final. */
    private val DECLARED = mapOf(
        "payments.resolvePayment" to Declared(
            PaymentResolutionStatus.entries
                .filter { it != PaymentResolutionStatus.Unknown }
                .map { it.wire }.toSet(),
            PaymentResolutionStatus.entries
                .filter { Resolutions.isDefinite(it) }
                .map { it.wire }.toSet(),
        ),
        "payments.getPayment" to Declared(
            PaymentStatus.entries
                .filter { it != PaymentStatus.Unknown }
                .map { it.wire }.toSet(),
            PaymentStatus.entries
                .filter { it != PaymentStatus.Unknown && it.wire in FINAL }
                .map { it.wire }.toSet(),
        ),
    )

    /**
     * A step with one of these ops is read by outcomeStep in the normal run. In observe, its
     * resourceOutcome array is read instead of its status fields.
     */
    private val OUTCOME_OPS = setOf(
        "idempotency.resolveOutcome",
        "idempotency.resolveMerchantOutcome", "idempotency.resolvePartnerOutcome",
    )
    /** Field paths whose last dotted segment names a status
     *  (status/state/resultingState/refundStatus/redressState). */
    private val STATUS_KEY =
        Regex("""(^|\.)(status|state|resultingState|refundStatus|redressState)$""", RegexOption.IGNORE_CASE)

    /**
     * Used only to find the outcome step when a run starts past retention without an expired
     * record.
     */
    private fun isOutcomeOp(op: String) = op in OUTCOME_OPS

    /** Is `value` a final status string for `op`? Operations with a declared
     *  vocabulary accept only declared values that are final or in `extra`;
     *  the others compare the lowercased value against FINAL and `extra`. */
    fun isFinalStatus(op: String, value: JsonElement?, extra: Set<String> = emptySet()): Boolean {
        // Only a JSON string counts. A number, a boolean, JsonNull, an object, an array or a
        // missing value returns false.
        val s = (value as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.content ?: return false
        val d = DECLARED[op]
        // Undeclared ops compare case-insensitively. For example "Succeeded" lowercases to
        // "succeeded" and is final.
        if (d == null) return s.lowercase().let { it in FINAL || it in extra }
        // Declared ops compare case-sensitively, and `extra` only helps a value that is already in
        // the declared vocabulary. A settles word the vocabulary lacks never makes a status final
        // here.
        return s in d.all && (s in d.final || s in extra)
    }
    /** Whether a plain status string is final for `op`. */
    internal fun endsOutcome(op: String, status: String): Boolean =
        isFinalStatus(op, JsonPrimitive(status))

    // ── selectors ───────────────────────────────────────────────────────────

    /** State names listed in `settles_when` texts after "(rel result)"; they
     *  count as final alongside the declared ones. */
    private fun settlesStates(entry: ResolverEntry): Set<String> {
        // A set, so a word named by several settles_when texts is added once.
        val out = mutableSetOf<String>()
        // Connective words and the marker's own words would otherwise be matched by the word
        // pattern below.
        val exclude = setOf(
            "or", "any", "later", "status", "state", "with", "and", "its",
            "the", "rel", "result",
        )
        // Walks arrays and object values recursively, so a settles_when at any depth of the raw
        // entry is read.
        fun visit(e: JsonElement) {
            if (e is kotlinx.serialization.json.JsonArray) e.forEach(::visit)
            else if (e is JsonObject) {
                val text = (e["settles_when"] as? JsonPrimitive)?.contentOrNull
                if (text != null) {
                    // Example: "(rel result) settled or reversed, the state the …" yields the
                    // clause "settled or reversed". Without the trailing "the state the" phrase
                    // there is no match, the clause is empty and nothing is added.
                    val clause = Regex("""\(rel result\)\s*(.*?)(?:,\s*the state the|\s+the state the)""")
                        .find(text)?.groupValues?.get(1).orEmpty()
                    // Words are lowercase letters joined by underscores, so "paid_out" stays one
                    // word. Any uppercase letter or hyphen splits the text there.
                    for (w in Regex("""[a-z]+(?:_[a-z]+)*""").findAll(clause).map { it.value }) {
                        if (w !in exclude) out.add(w)
                    }
                }
                // The object's own settles_when string is visited again as a value, but primitives
                // add nothing.
                e.values.forEach(::visit)
            }
        }
        visit(entry.raw)
        return out
    }

    /** Selects a dotted path in a JSON tree; a `[]` suffix spreads the array
     *  found at that segment. */
    fun pick(root: JsonElement?, path: String): List<JsonElement> {
        // A null root gives no heads, so every path on it selects nothing.
        var heads: List<JsonElement> = listOfNotNull(root)
        for (seg0 in path.split('.')) {
            val widen = seg0.endsWith("[]")
            val key = if (widen) seg0.dropLast(2) else seg0
            // Non-object heads, absent keys and JSON nulls drop out at each segment. An empty
            // result means the path is absent everywhere.
            heads = heads.flatMap { h ->
                val v = ((h as? JsonObject))?.get(key)
                when {
                    v == null || v is kotlinx.serialization.json.JsonNull -> emptyList()
                    // Example: on {"items":[{"id":1},{"id":2}]}, "items[].id" gives [1, 2].
                    // "items.id" gives nothing, because an array is not an object.
                    widen -> (v as? kotlinx.serialization.json.JsonArray)?.toList() ?: emptyList()
                    else -> listOf(v)
                }
            }
        }
        return heads
    }

    private fun str(s: String): JsonElement = JsonPrimitive(s)

    /**
     * Mutable state for one evaluation only. A later answer for the same op id replaces the
     * earlier one in `answers`.
     */
    private class Run(
        val ctx: PathContext,
        val entry: ResolverEntry,
        val settles: Set<String>,
        val log: MutableList<LogEntry>,
    ) {
        // A value may be null when a reply had no body. Selecting from it yields nothing.
        val answers = mutableMapOf<String, JsonElement?>()
        // Set only by afterRetention. It is read by sources of the form <op>@key-expired.<field>
        // and by dispatch when no ref exists.
        var expired: JsonObject? = null
        // Set from the expired record's resourceRef, or from a completed stored outcome. Read by
        // ref.* sources and dispatch.
        var ref: JsonObject? = null
    }

    // ── source resolution ───────────────────────────────────────────────────

    private sealed interface Source {
        /**
         * `what` is the source text. It becomes the reason in log entries and operator-review
         * messages.
         */
        data class Missing(val what: String) : Source
        data class Values(val values: List<JsonElement>) : Source
    }

    /**
     * Sources are tried in a fixed order: held.*, the exact intent keys, intent.* inputs, ref.*,
     * expired-record fields, then earlier answers. Because "intent.key" and "intent.operation" are
     * matched first, inputs with those names cannot be bound.
     */
    private fun source(run: Run, src: String): Source {
        val intent = run.ctx.intent
        // held.<name> reads from the intent's scope as a single string value.
        Regex("""^held\.(.+)$""").find(src)?.let { m ->
            return intent.scope[m.groupValues[1]]
                ?.let { Source.Values(listOf(str(it))) }
                ?: Source.Missing(src)
        }
        when (src) {
            "intent.key" -> return Source.Values(listOf(str(intent.key)))
            "intent.operation" -> return Source.Values(listOf(str(intent.operation)))
            "intent.sender" -> return Source.Values(listOf(buildJsonObject {
                // The sender binds as an object. As a path or query value it becomes its JSON text
                // via text().
                put("principalId", str(intent.sender.principalId))
                put("tenantId", str(intent.sender.tenantId))
            }))
        }
        // Example: "intent.amount" reads inputs["amount"].
        Regex("""^intent\.(.+)$""").find(src)?.let { m ->
            val v = intent.inputs[m.groupValues[1]]
            return if (v != null) Source.Values(listOf(str(v))) else Source.Missing(src)
        }
        // A missing ref, or a selector finding nothing, reports the source as missing.
        Regex("""^ref\.(.+)$""").find(src)?.let { m ->
            val ref = run.ref ?: return Source.Missing(src)
            val vs = pick(ref, m.groupValues[1])
            return if (vs.isNotEmpty()) Source.Values(vs) else Source.Missing(src)
        }
        // The text before @ only has to fit the pattern. The values always come from run.expired.
        Regex("""^([a-z][A-Za-z0-9.-]*?)@key-expired\.(.+)$""").find(src)?.let { m ->
            val field = m.groupValues[2]
            val ex = run.expired ?: return Source.Missing(src)
            val vs = pick(ex, field)
            val declaredTarget = run.entry.resultRefType
            val exType = (ex["resourceRef"] as? JsonObject)?.get("type")?.jsonPrimitive?.contentOrNull
            // When the entry declares a result reference type and the expired record's type
            // differs or is absent, resourceRef.id is reported missing. This prevents building a
            // request against the wrong kind of resource.
            if (vs.isNotEmpty() && field == "resourceRef.id" &&
                declaredTarget != null && exType != declaredTarget
            ) return Source.Missing("$src (reference type $exType)")
            return if (vs.isNotEmpty()) Source.Values(vs) else Source.Missing(src)
        }
        // <op>.<field> - from the answer of an earlier step, longest matching op.
        val op = run.answers.keys.filter { src.startsWith("$it.") }.maxByOrNull { it.length }
        // The longest op id wins. Example: with answers for "payments.getPayment", the source
        // "payments.getPayment.items[].id" selects "items[].id" from that answer, even if a
        // shorter op id is also a prefix.
        if (op != null) {
            val vs = pick(run.answers[op], src.removePrefix("$op."))
            return if (vs.isNotEmpty()) Source.Values(vs) else Source.Missing(src)
        }
        return Source.Missing(src)
    }

    /**
     * `requests` is empty whenever `missing` is set.
     */
    private class Expanded(val requests: List<Map<String, JsonElement>>, val missing: String?)

    /** Resolves the bindings; a binding with several values yields one request
     *  per element, single values repeat in every request. */
    private fun expand(run: Run, call: Call): Expanded {
        /**
         * Keeps the bind order, which later shapes the ledger scope key.
         */
        val resolved = mutableListOf<Pair<String, List<JsonElement>>>()
        for ((target, src) in call.bind) {
            val s = source(run, src)
            // The first missing binding aborts the whole expansion.
            if (s is Source.Missing) return Expanded(emptyList(), s.what)
            resolved += target to (s as Source.Values).values
        }
        /**
         * Example: id→[a,b,c] and tenant→[t] give three requests, each with tenant=t. With no
         * bindings, one empty request is built.
         */
        val n = maxOf(1, resolved.maxOfOrNull { it.second.size } ?: 1)
        return Expanded((0 until n).map { i ->
            resolved.associate { (t, vs) -> t to (if (vs.size > 1) vs[i] else vs[0]) }
        }, null)
    }

    private fun build(
        run: Run, call: Call, values: Map<String, JsonElement>, role: String, inquiryKey: String?,
    ): PathRequest {
        // error() throws IllegalStateException for an op absent from the catalogue. Nothing in
        // this object catches it.
        val cat = run.ctx.catalogue[call.op] ?: error("the catalogue has no ${call.op}")
        val pathParams = mutableMapOf<String, String>()
        val body = mutableMapOf<String, JsonElement>()
        val query = mutableMapOf<String, String>()
        // Targets prefixed body. or query. go there; any other unprefixed target is a path
        // parameter.
        for ((t, v) in values) when {
            t.startsWith("body.") -> body[t.removePrefix("body.")] = v
            t.startsWith("query.") -> query[t.removePrefix("query.")] = text(v)
            t.startsWith("header.") -> Unit   // header bindings are not placed in the request
            else -> pathParams[t] = text(v)
        }
        // Only inquiries carry an Idempotency-Key.
        val headers = inquiryKey?.let { mapOf("Idempotency-Key" to it) } ?: emptyMap()
        // Each {name} is replaced by its form-encoded value, with "+" turned into %20. For example
        // "a b/c" becomes "a%20b%2Fc". An unbound placeholder is encoded as literal text. A POST
        // with no body fields sends an empty object; other methods send no body.
        return PathRequest(
            operationId = call.op,
            method = cat.method,
            path = cat.path.replace(Regex("""\{([^}]+)\}""")) { m ->
                URLEncoder.encode(pathParams[m.groupValues[1]] ?: "{${m.groupValues[1]}}", "UTF-8")
                    .replace("+", "%20")
            }.toString(),
            pathParams = pathParams, headers = headers,
            body = if (body.isEmpty() && cat.method == "POST") JsonObject(body) else body.takeIf { it.isNotEmpty() }?.let(::JsonObject),
            query = query.takeIf { it.isNotEmpty() }, role = role,
        )
    }

    /**
     * String primitives give their unquoted content, numbers and booleans their literal text, and
     * objects or arrays their JSON text.
     */
    private fun text(e: JsonElement) = (e as? JsonPrimitive)?.content ?: e.toString()

    // ── transport ───────────────────────────────────────────────────────────

    private suspend fun transmit(run: Run, req: PathRequest): Answer {
        // Cancellation is rethrown so coroutine cancellation is not turned into a missing answer.
        // Any other failure of send becomes TransportError.
        val answer = try {
            run.ctx.send(req)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Answer.TransportError   // no answer
        }
        // Logged for every send, including transport errors, in send order.
        run.log += LogEntry(req.operationId, "sent", null, req, answer)
        return answer
    }

    /**
     * An op missing from the catalogue is never permitted.
     */
    private fun can(ctx: PathContext, op: String): Boolean =
        ctx.catalogue[op]?.let { Permissions.roleAllows(ctx.session, it.roles) } == true

    // ── steps ───────────────────────────────────────────────────────────────

    /** exec: build, send (keyed for an inquiry), interpret, update the answers;
     *  a status that is not final keeps the step open. */
    private class Settled(
        val settled: Boolean, val why: String? = null, val answers: List<Answer>? = null,
        val operatorReview: String? = null, /** the child step was skipped because
         *  its reference source is missing. */
        val skipped: Boolean = false,
    )

    /**
     * Settled is true only when no request was left pending. `why` joins the pending reasons, and
     * `answers` holds every answer received, replies or not.
     */
    private suspend fun exec(run: Run, call: Call, role: String, child: Boolean = false): Settled {
        val ctx = run.ctx
        val expanded = expand(run, call)
        val requests = expanded.requests
        val missing = expanded.missing
        if (missing != null) {
            run.log += LogEntry(call.op, "not_built", "no source for $missing")
            val sub = call.subResource
            // A child whose only missing source is its sub-resource reference has nothing to check
            // and counts as settled. Any other missing source needs an operator.
            if (child && sub != null && missing == sub.ref)
                return Settled(true, skipped = true)
            return Settled(false, operatorReview = "${call.op}: no source for $missing")
        }
        /**
         * Permission is checked after expansion, so a missing source is reported before a denial.
         */
        if (!can(ctx, call.op)) {
            run.log += LogEntry(call.op, "handed_off", "can(session, ${call.op}) is false")
            // Not permitted: the handoff's observing calls decide instead.
            if (call.handoff == null)
                return Settled(false, operatorReview = "${call.op} is not permitted for this session and has no handoff")
            return observe(run, call)
        }
        val pending = mutableListOf<String>()
        val answers = mutableListOf<Answer>()
        for (values in requests) {
            // Child elements whose earlier answer already shows a final status are not requested
            // again.
            if (child && call.subResource != null && childFinal(run, call, values)) continue
            val isInquiry = call.key == "inquiry"
            // The scope key is the same across runs for the same sender, intent, op and bound
            // values, so the ledger hands back the same key. Example:
            // "p1|t1|i9|payments.getPayment|[id=abc]".
            val scopeKey = "${ctx.intent.sender.principalId}|${ctx.intent.sender.tenantId}|${ctx.intent.intentId}|${call.op}|${
                values.entries.joinToString(",", prefix = "[", postfix = "]") { "${it.key}=${text(it.value)}" }
            }"
            val req: PathRequest
            if (isInquiry) {
                // An open ledger entry for this scope supplies the key and body
                // to reuse; otherwise a fresh key is recorded before sending.
                val ledger = ctx.ledger.open(scopeKey)
                // An entry past the retry window is not resent. It stays pending for a manual
                // check.
                if (ledger?.expired == true) {
                    run.log += LogEntry(call.op, "not_built", "the inquiry began more than the client retry window ago")
                    pending += "${call.op} (retry window passed: manual check)"
                    continue
                }
                val ikey = ledger?.key ?: ctx.newKey()
                val built = build(run, call, values, role, ikey)
                // Only the body is replaced by the stored one. Path, query and headers come from
                // the fresh build, with the reused key.
                req = ledger?.body?.let {
                    PathRequest(built.operationId, built.method, built.path, built.pathParams, built.headers, it, built.query, built.role)
                } ?: built
                // The key is recorded before anything is sent. If recording fails, this request is
                // not sent at all.
                if (ledger == null) try {
                    ctx.ledger.begin(scopeKey, ikey, req.body)
                } catch (e: IntentStoreUnavailable) {
                    run.log += LogEntry(call.op, "not_built", "the inquiry cannot be persisted")
                    pending += "${call.op} (inquiry not persisted)"
                    continue
                }
            } else req = build(run, call, values, role, null)
            val answer = transmit(run, req)
            answers += answer
            // A missing answer leaves the ledger entry open, so the next run resends with the same
            // key.
            if (answer !is Answer.Reply) {
                pending += "${call.op} (no answer)"
                continue
            }
            if (isInquiry) {
                // The ledger entry is marked done only once the inquiry reply
                // is valid; otherwise it stays open for reuse.
                if (!inquiryAnswered(answer.status, answer.body)) {
                    pending += "${call.op} (no valid reply)"
                    continue
                }
                // Runs only after a valid reply, so an invalid reply leaves the entry open and is
                // not stored as an answer.
                ctx.ledger.done(scopeKey)
            }
            // Stored before the final check, so later bindings and dispatch can read a reply that
            // is not yet final.
            run.answers[call.op] = answer.body
            if (!answerFinal(run, call, answer))
                // Example pending text: "payments.getPayment [abc]".
                pending += "${call.op} ${values.values.map { text(it) }}"
        }
        /**
         * If every request was skipped, the result is settled with an empty reason.
         */
        return Settled(pending.isEmpty(), pending.joinToString("; "), answers)
    }

    /** Whether the first element of the earlier answer that carries this
     *  request's reference already shows a final status. */
    private fun childFinal(run: Run, call: Call, values: Map<String, JsonElement>): Boolean {
        // Example: ref "payments.getPayment.items[].id" gives op "payments.getPayment", parent
        // "items[]" and field "id". The first item whose id equals this request's bound value
        // decides.
        val sub = call.subResource ?: return false
        val refSrc = sub.ref ?: return false
        val idTarget = call.bind.entries.firstOrNull { it.value == refSrc }?.key ?: return false
        val op = run.answers.keys.filter { refSrc.startsWith("$it.") }.maxByOrNull { it.length } ?: return false
        val sel = refSrc.removePrefix("$op.")
        val dot = sel.lastIndexOf('.')
        // A reference with no field after the op has no parent array to scan.
        if (dot < 0) return false
        val refField = sel.substring(dot + 1)
        for (c in pick(run.answers[op], sel.substring(0, dot))) {
            // JSON element equality is used, so the string "1" does not match the number 1.
            if (c !is JsonObject || c[refField] != values[idTarget]) continue
            // "state" is read only when "status" is absent. A JSON null status is present and is
            // not final.
            return isFinalStatus(op, c["status"] ?: c["state"], run.settles)
        }
        return false
    }

    private fun statusValues(call: Call, body: JsonElement?): List<JsonElement> {
        // Status fields are tried from the last declared one backwards, and the first that selects
        // anything decides. With fields ["items[].status","status"], "status" is read first.
        for (field in call.fields.filter { STATUS_KEY.containsMatchIn(it) }.asReversed()) {
            val vs = pick(body, field)
            if (vs.isNotEmpty()) return vs
        }
        return emptyList()
    }

    /** A reply below 400 is final when it carries status values and all of them
     *  are final. A plain create step instead needs a valid response body. */
    private fun answerFinal(run: Run, call: Call, a: Answer.Reply): Boolean {
        // Any status of 400 or above keeps the step open.
        if (a.status >= 400) return false
        // Only a plain create step qualifies here: not an inquiry, no sub-resource, and an entry
        // of kind "create".
        if (call.key != "inquiry" && call.subResource == null
            && run.entry.kind == "create"
        ) return validBody(call.op, a.body)
        val vs = statusValues(call, a.body)
        // A reply with no status values is not final.
        return vs.isNotEmpty() && vs.all { isFinalStatus(call.op, it, run.settles) }
    }

    /** The body decodes with the operation's response codec; without a codec
     *  it must be a non-empty object. */
    private fun validBody(op: String, body: JsonElement?): Boolean {
        // The decoded value is discarded. Decoding only tests the body's shape. A null body is
        // rejected before decoding.
        val decoder = Codecs.response[op]
        return if (decoder == null) body is JsonObject && body.isNotEmpty()
        else try {
            apiJson.decodeFromJsonElement(decoder, body ?: return false)
            true
        } catch (e: SerializationException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    // ── handoff observe ─────────────────────────────────────────────────────

    /** Runs the handoff's observing calls; settled once an outcome call shows
     *  a final outcome, or every status call shows final statuses. */
    private suspend fun observe(run: Run, call: Call): Settled {
        val ctx = run.ctx
        // exec calls observe only when the handoff is present.
        val handoff = call.handoff!!
        // Observing calls run in order, and the first one that is not final ends the check.
        for (step in handoff.observe) {
            if (!can(ctx, step.op)) {
                run.log += LogEntry(step.op, "not_built", "the session may not make the observing call either")
                return Settled(false, operatorReview = "${step.op} is not permitted for this session")
            }
            val expanded = expand(run, step)
            val requests = expanded.requests
            val missing = expanded.missing
            if (missing != null) return Settled(false, operatorReview = "${step.op}: no source for $missing")
            // Only the first expanded request is sent. It carries no Idempotency-Key.
            val answer = transmit(run, build(run, step, requests[0], "observe", null))
            // A missing answer leaves the step unsettled rather than sending it to an operator.
            if (answer !is Answer.Reply) return Settled(false, why = "${step.op} (no answer)")
            if (step.op in OUTCOME_OPS) {
                // Only a 200 or 410 body's resourceOutcome is read.
                val body = answer.body as? JsonObject
                // Replies other than 200 and 410 yield no outcomes, so they are not final.
                val outcomes = if (answer.status == 200 || answer.status == 410)
                    (body?.get("resourceOutcome") as? JsonArray)?.map { it as JsonObject } ?: emptyList()
                else emptyList()
                // The not_received and fenced states settle only on a 200.
                if (answer.status == 200 && body?.get("state")?.jsonPrimitive?.contentOrNull in setOf("not_received", "fenced"))
                    return Settled(true)
                // A boolean true and the string "true" both have the content "true". An empty
                // array is not final.
                if (outcomes.isNotEmpty() && outcomes.all { it["final"]?.jsonPrimitive?.contentOrNull == "true" })
                    return Settled(true)
                return Settled(false, why = "${step.op} resourceOutcome not final")
            } else {
                // Kept so later calls can bind values from this answer.
                run.answers[step.op] = answer.body
                val vs = statusValues(step, answer.body)
                if (vs.isEmpty() || !vs.all { isFinalStatus(step.op, it, run.settles) })
                    return Settled(false, why = "${step.op} shows ${vs.joinToString { text(it) }.ifEmpty { "no status" }}")
            }
        }
        // Also settled when the handoff lists no observing calls.
        return Settled(true)
    }

    // ── past retention ──────────────────────────────────────────────────────

    /** Resolves an intent past retention from the expired record, the outcome
     *  step or the history read. */
    private suspend fun afterRetention(run: Run, expired: JsonObject?): PathOutcome {
        val entry = run.entry
        if (expired == null) {
            // Without an expired record, read the outcome step first and then
            // continue with the normal run.
            entry.steps.firstOrNull { isOutcomeOp(it.op) }?.let { ret ->
                val settled = outcomeStep(run, ret)
                // A stored outcome that ends the intent returns directly. Otherwise the whole
                // normal run follows.
                settled.end?.let { return it }
                return normal(run)
            }
        } else {
            run.expired = expired
            run.ref = expired["resourceRef"] as? JsonObject
            // A stored definitive failure ends as failed; a stored fence ends
            // as not sent.
            when (expired["finalState"]?.jsonPrimitive?.contentOrNull) {
                "completed_failure" -> {
                    // Only a JSON integer counts. A string such as "409" gives null, and the
                    // intent stays a tombstone.
                    val status = (expired["httpStatus"] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull
                    // Only a string starting with the problem URN prefix is taken, with the prefix
                    // removed.
                    val type = (expired["problemType"] as? JsonPrimitive)?.takeIf { it.isString }
                        ?.content?.takeIf { it.startsWith(PROBLEM_URN) }?.removePrefix(PROBLEM_URN)
                    return if (status != null && type != null && ProblemTreatments.isDefinitive(type, status))
                        // The stored httpStatus and problemType are echoed in the result.
                        PathOutcome.Ended("failed", buildJsonObject {
                            put("httpStatus", expired["httpStatus"] ?: JsonNull)
                            put("problemType", expired["problemType"] ?: JsonNull)
                        })
                    else PathOutcome.Tombstone(listOf("stored failure is not a definitive problem"))
                }
                "fenced" -> return PathOutcome.Ended("not_sent")
            }
            // A stored partial approval whose execution never started ends as
            // recorded.
            if (expired["storedState"]?.jsonPrimitive?.contentOrNull == "partially_approved") {
                // Any other execution state falls through to the history read.
                when (expired["executionState"]?.jsonPrimitive?.contentOrNull) {
                    "not_started" -> return PathOutcome.Ended("recorded")
                }
            }
        }
        // Without an afterRetention section the tombstone stays for an operator.
        val ar = entry.afterRetention
            ?: return PathOutcome.OperatorReview("no history read: the unresolved-intent tombstone stays until an operator records the outcome")
        val history = ar.history
        if (history != null) {
            // Read the history; dispatch or the then-steps decide from its answer.
            val historyCall = Call(history, ar.key, ar.bind, ar.fields, null, ar.handoff, null, emptyList())
            val run2history = exec(run, historyCall, "history")
            run2history.operatorReview?.let { return PathOutcome.OperatorReview(it) }
            // Past retention, a dispatch that is still checking becomes a tombstone with the same
            // pending list. The approval is taken from the history answer.
            return if (entry.dispatch != null) tombstoneOr(dispatch(run, run.answers[history], null))
            else {
                // Without dispatch the then-steps, or else the history read
                // itself, decide; anything unsettled keeps the tombstone.
                val pending = mutableListOf<String>()
                // Then-steps run as children. When there are any, the history read's own settled
                // flag is not consulted.
                if (ar.then.isNotEmpty()) for (t in ar.then) {
                    val s = exec(run, t, "then", child = true)
                    s.operatorReview?.let { return PathOutcome.OperatorReview(it) }
                    if (!s.settled) pending += s.why ?: t.op
                } else if (!run2history.settled) pending += run2history.why ?: historyCall.op
                // Ended only when nothing is pending.
                if (pending.isNotEmpty()) PathOutcome.Tombstone(pending) else PathOutcome.Ended("completed")
            }
        }
        return PathOutcome.OperatorReview("no history read: the unresolved-intent tombstone stays until an operator records the outcome")
    }

    // ── the normal run ──────────────────────────────────────────────────────

    private suspend fun normal(run: Run): PathOutcome {
        val entry = run.entry
        val pending = mutableListOf<String>()
        // Updated only by plain reads, meaning steps that are neither inquiries nor sub-resource
        // steps.
        var lastFinal = false   // whether the last status read was final
        var outcomeSeen: JsonObject? = null
        for (step in entry.steps) {
            if (step.op in OUTCOME_OPS) {
                // An outcome step either ends the run or keeps its body for dispatch.
                val s = outcomeStep(run, step)
                // outcomeSeen keeps the body of the last outcome step that did not end the run.
                s.end?.let { return it }
                outcomeSeen = s.body
                continue
            }
            // An inquiry is skipped once the preceding status read was final.
            if (step.key == "inquiry" && step.subResource == null && lastFinal) continue
            // Sub-resource steps skip elements whose child is already final.
            val canSkip = step.subResource != null
            // Only sub-resource steps run as children, so only they use the missing-reference skip
            // and childFinal.
            val res = exec(run, step, "step", child = canSkip)
            res.operatorReview?.let { return PathOutcome.OperatorReview(it) }
            if (step.key != "inquiry" && step.subResource == null) {
                // Record whether this read's status values are all final.
                val vs = res.answers?.firstOrNull()?.let { a ->
                    if (a is Answer.Reply) statusValues(step, a.body) else emptyList()
                } ?: emptyList()
                // Judged from the first answer only. A non-reply counts as not final.
                lastFinal = vs.isNotEmpty() && vs.all { isFinalStatus(step.op, it, run.settles) }
                if (!res.settled) {
                    // A null answers list comes from a handoff observe that did not settle.
                    if (res.answers == null) pending += res.why ?: step.op
                    // An unsettled reply stays pending only when no later step
                    // can settle it and nothing is dispatched.
                    else if (entry.steps.dropWhile { it !== step }.drop(1).all { it.key == "inquiry" || it.subResource != null }
                        && entry.dispatch == null
                    ) pending += res.why ?: step.op
                }
            } else {
                // Inquiries and sub-resource steps that do not settle are always pending.
                if (!res.settled) pending += res.why ?: step.op
            }
        }
        // With a dispatch table, the dispatch decides the outcome.
        if (entry.dispatch != null) return dispatch(run, run.answers["approvals.getApproval"], outcomeSeen)
        return if (pending.isNotEmpty()) PathOutcome.Checking(pending) else PathOutcome.Ended("completed")
    }

    /**
     * `end` set means the run stops with that outcome. Otherwise `body` is the completed stored
     * outcome kept for dispatch.
     */
    private class OutcomeStep(val end: PathOutcome? = null, val body: JsonObject? = null)

    /** Reads the stored outcome; a 410 continues past retention with the
     *  returned body, a completed 2xx outcome leaves its body for the run. */
    private suspend fun outcomeStep(run: Run, call: Call): OutcomeStep {
        val expanded = expand(run, call)
        val requests = expanded.requests
        val missing = expanded.missing
        if (missing != null) return OutcomeStep(end = PathOutcome.OperatorReview("${call.op}: no source for $missing"))
        // The outcome request carries no Idempotency-Key.
        val answer = transmit(run, build(run, call, requests[0], "step", null))
        /**
         * A transport failure keeps the intent checking.
         */
        if (answer !is Answer.Reply) return OutcomeStep(PathOutcome.Checking(listOf("${call.op} (no answer)")))
        /**
         * Stored for every reply, including 404 and 410.
         */
        run.answers[call.op] = answer.body
        val body = answer.body as? JsonObject
        when {
            // A 410 body that is not an object reaches afterRetention as an empty expired record.
            answer.status == 410 -> return OutcomeStep(afterRetention(run, body ?: JsonObject(emptyMap())))
            answer.status == 404 -> return OutcomeStep(PathOutcome.Checking(listOf("key-not-visible")))
            // A 401 leaves the intent checking until the session is renewed.
            answer.status == 401 -> return OutcomeStep(PathOutcome.Checking(listOf("${call.op} (session must be renewed)")))
            answer.status == 200 && body != null -> {
                return when (val s = body["state"]?.jsonPrimitive?.contentOrNull) {
                    "in_progress" -> OutcomeStep(PathOutcome.Checking(listOf("in_progress")))
                    "not_received", "fenced" ->
                        OutcomeStep(end = PathOutcome.Ended("not_sent", buildJsonObject { put("state", str(s)) }))
                    "completed" -> {
                        // An absent or null httpStatus becomes 0 below, so it is never a failure.
                        val hs = body["httpStatus"]
                        val code = (hs as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull
                        // A present httpStatus that is not an integer is malformed.
                        if (hs != null && hs !is kotlinx.serialization.json.JsonNull && code == null)
                            return OutcomeStep(PathOutcome.Checking(listOf("stored outcome with an httpStatus that is not an integer")))
                        // A stored status of 400 or above fails only with a
                        // definitive problem.
                        if ((code ?: 0) >= 400) {
                            val response = body["response"]
                            // code is non-null here, because a null is mapped to 0 and never
                            // reaches 400.
                            return if (storedProblemIsDefinitive(code!!, response))
                                OutcomeStep(end = PathOutcome.Ended("failed", response))
                            else OutcomeStep(PathOutcome.Checking(listOf("stored outcome $code is not a definitive problem")))
                        }
                        // The reference is taken only from a completed outcome below 400.
                        run.ref = body["resourceRef"] as? JsonObject
                        OutcomeStep(body = body)
                    }
                    else -> OutcomeStep(end = PathOutcome.OperatorReview("unmapped outcome state $s"))
                }
            }
            else -> return OutcomeStep(PathOutcome.OperatorReview("${call.op} answered ${answer.status}"))
        }
    }

    /** Whether the stored problem body parses strictly and its code is
     *  definitive for the status. */
    private fun storedProblemIsDefinitive(status: Int, body: JsonElement?): Boolean =
        body?.let { ResultMapper.strictProblemOf(status, it) }?.first?.let { ProblemTreatments.isDefinitive(it.code, status) } ?: false

    // ── dispatch ────────────────────────────────────────────────────────────

    private suspend fun dispatch(run: Run, approval: JsonElement?, outcomeBody: JsonObject?): PathOutcome {
        // Read only when there is no reference.
        val execution = (outcomeBody?.get("response") as? JsonObject)?.get("execution") as? JsonObject
        val action = (approval as? JsonObject)?.get("executes")?.let { it as? JsonObject }?.get("action")?.jsonPrimitive?.contentOrNull
        val table = run.entry.dispatch ?: emptyMap()
        // A missing action or table entry goes to an operator; the message then names "null" for a
        // missing action.
        val call = action?.let { table[it] }
            ?: return PathOutcome.OperatorReview("no dispatch entry for $action")
        val ref = run.ref
        // Without a reference, the stored execution state decides: first from the outcome body,
        // then from the expired record.
        if (ref == null) {
            val state = execution?.get("state")?.jsonPrimitive?.contentOrNull
                ?: run.expired?.get("executionState")?.jsonPrimitive?.contentOrNull
            return when (state) {
                "not_started" -> PathOutcome.Ended("recorded")
                "failed" -> PathOutcome.Ended("failed")
                else -> PathOutcome.OperatorReview("no typed resourceRef while the stored execution is done, pending or unknown")
            }
        }
        val type = ref["type"]?.jsonPrimitive?.contentOrNull
        // The check is skipped when the entry declares no refType. Otherwise an absent type also
        // differs.
        if (call.refType != null && type != call.refType)
            return PathOutcome.OperatorReview("resourceRef is a $type, the dispatch entry wants ${call.refType}")
        // The dispatched call runs as a plain, non-child step.
        val r = exec(run, call, "dispatch")
        r.operatorReview?.let { return PathOutcome.OperatorReview(it) }
        // Each then-step runs as a child; the first unsettled one leaves the
        // outcome checking.
        for (t in call.then) {
            val s = exec(run, t, "then", child = true)
            s.operatorReview?.let { return PathOutcome.OperatorReview(it) }
            if (!s.settled) return PathOutcome.Checking(listOf(s.why ?: t.op))
        }
        // Reached only after every then-step settled. The dispatched call's own settled flag
        // decides.
        return if (r.settled) PathOutcome.Ended("completed")
        else PathOutcome.Checking(listOf(r.why ?: call.op))
    }

    /**
     * Only Checking becomes Tombstone, with its pending list. Ended and OperatorReview pass
     * through unchanged.
     */
    private fun tombstoneOr(o: PathOutcome) =
        if (o is PathOutcome.Checking) PathOutcome.Tombstone(o.pending) else o
}

/** Whether an inquiry call got an answer: any 2xx status, or a 400, 404,
 *  410 or 422 whose body `code` is not "idempotency-request-in-progress". */
fun inquiryAnswered(status: Int, body: JsonElement?): Boolean =
    status in 200..299 ||
        ((status == 400 || status == 404 || status == 410 || status == 422) &&
            (body as? JsonObject)?.get("code")?.jsonPrimitive?.contentOrNull != "idempotency-request-in-progress")
