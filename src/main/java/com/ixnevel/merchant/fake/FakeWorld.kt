package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import com.ixnevel.merchant.core.net.OperationInfo
import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.Surface
import com.ixnevel.merchant.core.net.gen.Operations
import java.net.URLDecoder
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray

/**
 * The fake server side: descriptor routing → scripted scenario rules → session auth →
 * roles → request body guard → idempotency envelope for keyed operations → catalogue
 * behaviour or fixture replay. One [store], one [lock]. [Hooks] are the seam the
 * concurrency driver uses.
 */
class FakeWorld(
    private val data: FakeData,
    scenario: String = "default",
    private val hooks: Hooks = Hooks(),
) : FakeTransport {

    private val lock = Any()
    var store = FakeStore(data, scenario)
        private set

    /** The current store's clock. */
    val clock: FakeClock get() = store.clock

    /** Swap in a fresh store for [scenario] (or the current spec); when [carry], the old store's state is carried over. */
    fun reset(scenario: String? = null, carry: Boolean = false) {
        synchronized(lock) {
            val fresh = FakeStore(data, scenario ?: store.spec)
            if (carry) fresh.carry(store)
            store = fresh
        }
    }

    /** Probe helper for the harness: drop a key record so "the server has forgotten
     *  this key" is reachable. */
    fun purgeKeySeen(principalId: String, tenantId: String, operation: String, key: String): IdemRecord? =
        synchronized(lock) { store.idem.remove(Idem.scope(principalId, tenantId, operation, key)) }

    /** Probe helper: drop a key record's stored reply, keeping the record —
     *  "the replay window for THIS reply has passed, and the fake admits it". */
    fun expireReply(principalId: String, tenantId: String, operation: String, key: String): Unit? =
        synchronized(lock) {
            store.idem[Idem.scope(principalId, tenantId, operation, key)]?.let {
                it.hasReply = false
                it.replyBody = null
            }
        }

    // ---- routing ---------------------------------------------------------------------

    private val routes = Operations.all.sortedWith { a, b ->
        // more static segments wins; for equal specificity keep registration order
        b.path.split('/').count { !it.startsWith("{") } -
            a.path.split('/').count { !it.startsWith("{") }
    }

    private class Route(val op: OperationInfo, val params: Map<String, String>)

    private fun route(method: String, path: String): Route? {
        for (op in routes) {
            val m = op.match(method, path) ?: continue
            return Route(op, m.mapValues { URLDecoder.decode(it.value, "UTF-8") })
        }
        return null
    }

    // ---- FakeTransport ---------------------------------------------------------------

    override suspend fun send(request: FakeRequest): FakeReply {
        val requestId = request.headers["x-request-id"] ?: UUID.randomUUID().toString()
        val path = request.path

        // The SSE event feed is not a catalogue operation: it replays the stored feed
        // events after a `Last-Event-Id` as frames in one body.
        if (request.method.equals("GET", ignoreCase = true) && path == EVENT_STREAM) {
            return synchronized(lock) { eventStream(request, requestId) }
        }

        val hit = route(request.method, path)
        val now = synchronized(lock) { store.clock.now() }
        if (hit == null) return finish(problemReply(requestId, path, "not-found"), requestId)
        val op = hit.op
        // An owner-verification link's token is the co-owner's own credential: whoever is signed
        // in on the phone, the request acts as the co-owner the link was texted to.
        val bearer = hit.params["verificationToken"]?.let { synchronized(lock) { store.sessions.values.firstOrNull { "co_owner" in it.roles }?.token } }
            ?: Regex("^Bearer (.+)$", RegexOption.IGNORE_CASE).find(request.headers["authorization"].orEmpty())?.groupValues?.get(1)
        val session = bearer?.let { synchronized(lock) { store.sessions[it] } }
        var loseReply = false

        // 1. scripted perturbations first
        for ((i, rule) in synchronized(lock) { store.scenario.rules }.withIndex()) {
            val kind = if (op.keyed) "money_write"
            else if (request.method.equals("GET", ignoreCase = true)) "read" else "write"
            if ((rule.operation != null && rule.operation != op.id) ||
                (rule.kind != null && rule.kind != kind && !(rule.kind == "write" && kind == "money_write")) ||
                (rule.authenticated && session == null)
            ) continue
            val nth = synchronized(lock) {
                val k = "${store.scenarioId}:$i"
                val n = (store.ruleHits[k] ?: 0) + 1
                store.ruleHits[k] = n
                n
            }
            if (rule.nth != null && rule.nth != nth) continue
            val a = rule.action
            long(a["latencyMs"])?.let { delay(it) }
            if (str(a["network"]) == "down") return FakeReply(status = 0, networkError = true)
            if (bool(a["bumpConfigVersion"]) == true) synchronized(lock) { store.configVersion++ }
            // the reply is still produced, but it is lost on the way back
            if (bool(a["loseReply"]) == true) loseReply = true
            val problem = str(a["problem"])
            if (problem != null) {
                val ext = obj(a["extensions"])?.toMutableMap() ?: mutableMapOf()
                if (problem == "config-changed") ext["currentConfigVersion"] = JsonPrimitive(store.configVersion)
                val hdrs = obj(a["headers"])?.mapValues { str(it.value)!! } ?: emptyMap()
                return finish(problemReply(requestId, path, problem, ext, hdrs, false), requestId)
            }
        }

        // 2. authn (pre-session ops reach the handler anonymously and decide themselves)
        if (!op.preSession && op.bearer && "public" !in op.roles && (bearer == null || session == null)) {
            return finish(problemReply(requestId, path, "session-expired", storable = false), requestId)
        }
        // 3. authz
        if (!op.preSession && !Permissions.roleAllows(
                session?.let { com.ixnevel.merchant.core.net.Session(Surface.MERCHANT, it.roles) }, op.roles)
        ) {
            return finish(problemReply(requestId, path, "forbidden-role", storable = false), requestId)
        }

        // 4. request well-formedness + minor-unit range guard
        val bodyJson: JsonObject? = request.body?.takeIf { it.isNotEmpty() }?.let {
            try {
                Json.parseToJsonElement(it).also(::guardAmounts) as? JsonObject
            } catch (e: Exception) {
                return finish(problemReply(requestId, path, "validation-failed", mapOf(
                    "detail" to JsonPrimitive("the body is not JSON or breaks the amount range"),
                    "errors" to buildJsonArray { add(obj("field" to "body", "code" to "invalid")) },
                ), storable = false), requestId)
            }
        }

        // 5. pre-handler guards + behaviour
        val ctx = sendCtx(op, request, path, session, hit, requestId, bodyJson)
        val (reply, replayed) = if (op.keyed) keyed(ctx, hit) else Pair(run(ctx), false)
        if (loseReply) return FakeReply(status = 0, networkError = true)
        return finish(reply, requestId, if (replayed) mapOf("Idempotent-Replayed" to "true") else emptyMap())
    }

    private fun sendCtx(
        op: OperationInfo, request: FakeRequest, path: String, session: Session?,
        hit: Route, requestId: String, parsedBody: JsonObject?,
    ) = Ctx(
        store = store, op = op, method = request.method.uppercase(), path = path, session = session,
        params = hit.params, query = request.query, headers = request.headers, body = parsedBody,
        requestId = requestId, now = synchronized(lock) { store.clock.now() },
    )

    /**
     * The mock SSE feed: the stored events that [FakeStore.eventsFor] picks for the session,
     * the `Last-Event-Id` cursor, the `topics` query and the `shopIds` query. No session →
     * `session-expired`; a wrong surface or role → `forbidden-role`.
     */
    private fun eventStream(request: FakeRequest, requestId: String): FakeReply {
        val session = Regex("^Bearer (.+)$", RegexOption.IGNORE_CASE)
            .find(request.headers["authorization"].orEmpty())?.groupValues?.get(1)
            ?.let { store.sessions[it] }
            ?: return finish(problemReply(requestId, EVENT_STREAM, "session-expired", storable = false), requestId)
        if (session.surface != "merchant" ||
            !Permissions.roleAllows(
                com.ixnevel.merchant.core.net.Session(Surface.MERCHANT, session.roles), EVENT_STREAM_ROLES,
            )
        ) return finish(problemReply(requestId, EVENT_STREAM, "forbidden-role", storable = false), requestId)
        val cursor = request.headers["last-event-id"]
        val topics = (request.query["topics"] ?: emptyList()).toSet()
        val shopIds = (request.query["shopIds"] ?: emptyList()).toSet()
        val events = store.eventsFor(session, cursor, topics, shopIds)
        val body = buildString {
            append(": stream open\n\n")          // SSE comment line
            for (e in events) {
                append("id: ").append(str(e["id"])).append('\n')
                append("event: ").append(str(e["type"])).append('\n')
                append("data: ").append(e.toString()).append("\n\n")
            }
        }
        return FakeReply(status = 200, headers = mapOf("X-Request-Id" to requestId, "Content-Type" to "text/event-stream"), body = body)
    }

    private companion object {
        const val EVENT_STREAM = "/v1/events/stream"

        val EVENT_STREAM_ROLES = listOf("owner", "manager")

        val UUID_RE = Regex("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$", RegexOption.IGNORE_CASE)
    }

    /** Run every non-string `...Minor` member through [AmountMinorSerializer]; a throw becomes VALIDATION_FAILED. */
    private fun guardAmounts(el: JsonElement, key: String? = null) {
        when (el) {
            is JsonObject -> el.forEach { (k, v) -> guardAmounts(v, k) }
            is JsonArray -> el.forEach { guardAmounts(it, key) }
            is JsonPrimitive -> if (key != null && key.endsWith("Minor") && !el.isString) {
                Json.decodeFromJsonElement(AmountMinorSerializer, el)   // throws ⇒ VALIDATION_FAILED
            }
        }
    }

    /** The reply goes out wearing X-Request-Id and (when a body exists) the RFC 7807 content type. */
    private fun finish(r: Reply, requestId: String, extra: Map<String, String> = emptyMap()): FakeReply {
        val headers = mutableMapOf("X-Request-Id" to requestId)
        headers += extra
        headers += r.headers
        if (r.body != null && r.status != 204) {
            headers["Content-Type"] = if (r.status >= 400) "application/problem+json" else "application/json"
        }
        return FakeReply(r.status, headers, r.body?.toString())
    }

    // ---- from catalogue behaviour to replayed fixtures -------------------------------

    private fun run(c: Ctx): Reply = synchronized(lock) {
        // A pick routes to the picked fixture, with the request's own facts laid over it;
        // otherwise the catalogue behaviour answers, or the replayed fixture is shaped by the
        // demo flows. A re-send that confirms a possible duplicate is the shop's answer to that
        // warning, so the pick does not answer it again.
        c.store.fixturePicks[c.op.id]?.takeIf { str(c.body?.get("confirmPossibleDuplicateOf")) == null }
            ?.let { return@synchronized FakeDemoFlows.picked(c, replay(c, it)) }
        FakeDemoFlows.before(c)
        Behaviours.forOperation(c.op.id)?.let { return@synchronized it(c) }
        if (c.op.successStatus == 302) {
            // A payment's receipt PDF is named after the payment, a legal document's after its type
            // and version; the other downloads are the export.
            val file = c.params["paymentId"]?.let { "receipts/receipt-$it.pdf" }
                ?: c.params["documentType"]?.let { "legal/$it-${c.query["version"]?.firstOrNull() ?: "latest"}.pdf" }
                ?: "export/EX-1"
            return@synchronized Reply(status = 302,
                headers = mapOf("Location" to "https://files.example.test/$file?signature=mock"))
        }
        FakeDemoFlows.shape(c, replay(c, null))
    }

    private fun replay(c: Ctx, pick: String?): Reply {
        val fixtures = data.fixturesOf(c.op)
        if (pick != null) {
            val f = fixtures[pick] ?: return problemReply(c.requestId, c.path, "internal",
                mapOf("detail" to JsonPrimitive("the fake has no fixture \"$pick\" for ${c.op.id}")))
            return replayAnswer(c, f)
        }
        val s = c.store
        val idPath = Regex("\\{([^}]+)\\}").findAll(c.op.path).lastOrNull()?.groupValues?.get(1)
        val candidates = buildList {
            idPath?.let { p -> c.params[p]?.let { add("id_" + slug(it)) } }
            s.scenarioParam?.let { add(s.scenarioId + "_" + slug(it)) }
            add(s.scenarioId)
        }
        for (name in candidates) fixtures[name]?.let { return replayAnswer(c, it) }
        val def = fixtures["default"] ?: run {
            if (c.op.successStatus == 204) return ok(204)
            return problemReply(c.requestId, c.path, "internal",
                mapOf("detail" to JsonPrimitive("the fake has no default fixture for ${c.op.id}")))
        }
        val built = replayAnswer(c, def)
        if (bool(s.scenario.effects["emptyLists"]) == true && built.status < 300 &&
            (built.body as? JsonObject)?.get("items") is JsonArray) {
            return ok(built.status, JsonObject((built.body as JsonObject) +
                mapOf("items" to JsonArray(emptyList()), "nextCursor" to JsonNull)))
        }
        return built
    }

    /** Stamp the canonical problem's traceId/instance onto a fixture problem body. */
    private fun replayAnswer(c: Ctx, f: Pair<Int, JsonElement>): Reply {
        val (status, b) = f
        val body = b as? JsonObject
        if (status >= 400 && body != null) {
            return Reply(status, JsonObject(body + mapOf("traceId" to JsonPrimitive(c.requestId),
                "instance" to JsonPrimitive(c.path))), problem = str(body["code"]))
        }
        return ok(status, b)
    }

    private fun slug(v: String) = v.lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_')

    // ---- the idempotency envelope ----------------------------------------------------

    private suspend fun keyed(c: Ctx, hit: Route): Pair<Reply, Boolean> {
        val key = c.headers["idempotency-key"]
        if (key == null || !UUID_RE.matches(key)) {
            return Pair(problemReply(c.requestId, c.path, "validation-failed", mapOf("errors" to buildJsonArray {
                add(obj("field" to "Idempotency-Key", "code" to if (key == null) "required" else "invalid"))
            }), storable = false), false)
        }
        val s = c.store
        val principal = c.session?.principalId ?: "anonymous"
        val tenant = c.session?.tenantId ?: "none"
        val scope = Idem.scope(principal, tenant, c.op.id, key)
        val payload = FakeEngineJson.canonical(obj("operation" to c.op.id, "path" to hit.params, "body" to c.body))
        val rec: IdemRecord
        synchronized(lock) {
            val prior = s.idem[scope]
            when {
                prior?.state == "fenced" ->
                    return Pair(problemReply(c.requestId, c.path, "idempotency-key-fenced", storable = false), false)
                prior != null && prior.fingerprint != payload ->
                    return Pair(problemReply(c.requestId, c.path, "idempotency-key-reused", storable = false), false)
                prior?.state == "in_progress" ->
                    return Pair(problemReply(c.requestId, c.path, "idempotency-request-in-progress", storable = false), false)
                prior != null -> return if (prior.hasReply)              // completed, reply replayable
                    Pair(Reply(prior.replyStatus!!, body = prior.replyBody), true)
                else Pair(Behaviours.expiredProblem(c, prior), false)    // completed, reply pruned
            }
            rec = IdemRecord(principal, tenant, c.op.id, key, payload, "in_progress", c.now.toEpochMilli())
            s.idem[scope] = rec
        }
        val reply = try {
            hooks.inFlight(c.op.id, key)        // suspension window: the race driver interleaves here
            run(c)
        } catch (t: Throwable) {
            synchronized(lock) { s.idem.remove(scope) }      // the key stays claimable
            throw t
        }
        synchronized(lock) {
            // A non-storable reply, a 401, a 429 or a 5xx stores nothing: the key stays claimable.
            if (!reply.storable || reply.status == 401 || reply.status == 429 || reply.status >= 500) {
                s.idem.remove(scope)
                return Pair(reply, false)
            }
            rec.state = "completed"; rec.completedAtMs = s.clock.nowMs
            rec.hasReply = true; rec.replyStatus = reply.status; rec.replyBody = reply.body as? JsonObject
            rec.finalState = if (reply.status < 300) "completed_success" else "completed_failure"
            rec.httpStatus = reply.status
            if (reply.problem != null) rec.problemType = "urn:ixnevel:problem:" + reply.problem
            rec.resourceRef = reply.resourceRef
        }
        return Pair(reply, false)
    }

    /** The seam the concurrency driver uses: [inFlight] runs while a keyed request holds its in-progress record. */
    class Hooks(val inFlight: suspend (String, String) -> Unit = { _, _ -> })

}
