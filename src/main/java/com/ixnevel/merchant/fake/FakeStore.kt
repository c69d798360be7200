/*
 * Holds the mutable state of one fake backend run, built from the static FakeData and a scenario
 * spec string. The constructor parses the spec into a scenario, an optional parameter and
 * per-operation fixture picks. It then seeds the clock, payments, sessions and flags from the
 * world data, and puts the scenario's seed payments at the front of the payment list. Other fake
 * components change the exposed collections directly and call nextPaymentId and emit. Each emitted
 * event keeps its audience and topic, so eventsFor can filter replay per session.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.gen.Operations
import java.time.Duration
import java.time.Instant
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

// The mutable partition of the world: the live payments, the ledger, the
// idempotency cache, the event log, the sessions, the auth flows, the clock.
// State can be carried over from another store with carry().

class FakeStore(
    val data: FakeData,
    scenarioSpec: String = "default",
) {
    val spec: String = scenarioSpec
    /**
     * Only the text before the first `;` names the scenario. For example, `default` gives head
     * `default`, scenario id `default` and a null parameter, because substringAfter returns the
     * empty fallback when there is no colon.
     */
    val specHead: String = scenarioSpec.substringBefore(';')
    val scenarioId: String = specHead.substringBefore(':')
    val scenarioParam: String? = specHead.substringAfter(':', "").ifEmpty { null }
    /**
     * Per-operation fixture picks from the scenario spec: the non-empty
     * `;`-separated `<operation id>=<fixture name>` entries after the head.
     */
    val fixturePicks: Map<String, String> = spec
        .split(';').drop(1).filter { it.isNotEmpty() }
        .associate { pick ->
            val parts = Regex("^([a-z0-9-]+\\.[A-Za-z0-9]+)=([a-z0-9][a-z0-9_]*)$")
                .matchEntire(pick)
                ?: error("a fixture pick is <operation id>=<fixture name>, not $pick")
            // Each pick must be well-formed and name a known operation, so a mistyped spec fails
            // at construction instead of being ignored. If an operation id repeats, associate
            // keeps the last pick.
            require(parts.groupValues[1] in Operations.byId) {
                "a fixture pick names ${parts.groupValues[1]}, which is not in the contract"
            }
            parts.groupValues[1] to parts.groupValues[2]
        }
    /**
     * An unknown scenario id throws IllegalStateException, so no store exists for a bad spec.
     */
    val scenario: Scenario = checkNotNull(data.scenarios.find { it.id == scenarioId }) {
        "unknown scenario $scenarioId"
    }

    /**
     * The clock starts at the world's meta clock instant, which must parse as an ISO instant.
     */
    val clock = FakeClock(Instant.parse(str(data.world["meta"]!!.jsonObject["clock"])!!).toEpochMilli())

    val payments = data.world["payments"]!!.jsonArray.map { Payment.from(it.jsonObject) }.toMutableList()
    val ledger = mutableListOf<JsonObject>()

    val sessions: MutableMap<String, Session> = run {
        val arr = data.world["testCredentials"]!!.jsonObject["sessions"]!!.jsonArray
        arr.associate {
            val o = it.jsonObject
            val s = Session(
                token = str(o["token"])!!,
                surface = str(o["surface"])!!,
                principalId = str(o["principalId"])!!,
                tenantId = str(o["tenantId"])!!,
                roles = (arr(o["roles"]) ?: emptyList()).map { r -> str(r)!! },
            )
            // Sessions are keyed by token, so a repeated token in the credentials keeps only the
            // later entry.
            s.token to s
        }.toMutableMap()
    }
    /** From the merchant user directory -- the source of multi-tenant membership. */
    val merchantUsers: List<JsonObject> =
        (arr(data.world["merchantUsers"]) ?: emptyList()).map { it.jsonObject }
    /** Extra tenants per principal, added by addSession and merged into tenantsOf. */
    private val extraTenants = mutableMapOf<String, MutableList<String>>()

    /**
     * Idempotency records keyed by string; carry copies them so that replays survive into a new
     * store.
     */
    val idem = mutableMapOf<String, IdemRecord>()

    /** Open auth flows, keyed by flow id. */
    internal val authFlows = mutableMapOf<String, FakeDemoFlows.Flow>()
    /** Per-flow QR watch values. */
    internal val qrWatch = mutableMapOf<String, Long>()
    /** Refund requests, keyed by id. */
    internal val refundRequests = mutableMapOf<String, FakeDemoFlows.RefundRequest>()
    /** Refunds, keyed by id. */
    internal val refunds = mutableMapOf<String, FakeDemoFlows.Refund>()
    /** Notifications marked read one by one, by id. */
    internal val readNotifications = mutableSetOf<String>()
    /** Every notification made at or before this moment is marked read. */
    internal var notificationsReadUpTo: Instant? = null
    /** Fields the shop's own writes changed on replayed records (threshold, speed change, nickname), by record. */
    internal val edits = mutableMapOf<String, Map<String, JsonElement>>()
    val ruleHits = mutableMapOf<String, Int>()
    /**
     * Every flag starts at its declared default; later changes only touch this map.
     */
    val flagValues: MutableMap<String, String> = data.flags.associate { it.key to it.default }.toMutableMap()
    /** The event log, in emission order. */
    val eventLog = mutableListOf<StoredEvent>()
    /** Every emitted event's JSON, in order. */
    val events: List<JsonObject> get() = eventLog.map { it.json }

    /** The tenant configuration's version. */
    var configVersion: Int = int(data.config["configVersion"])!!
        /**
         * Only code in this module can change the version; carry copies it from the earlier store.
         */
        internal set
    /** The value of a tenant-config key. */
    fun config(key: String): kotlinx.serialization.json.JsonElement =
        data.config["values"]!!.jsonObject[key]!!.jsonObject["value"]!!

    fun mdrBps(): Long {
        // Walks pricing.mdr down to the PK card entry and takes its t1 tier. Any missing level
        // throws at the `!!`.
        val card = obj(obj(obj(config("pricing.mdr"))!!["PK"])!!["card_visa_mastercard_unionpay"])!!
        return long(card["t1"])!!
    }

    /** The fee rounding mode from tenant config. */
    fun rounding(): String = str(config("fees.rounding"))!!
    /** Whether a refund returns the fee. */
    fun refundReturnsFee(): Boolean = bool(config("fees.refundReturnsFee"))!!
    /** How long an idempotency key is kept, in milliseconds. */
    fun keyRetentionMs(): Long = durationMs(str(config("idempotency.keyRetention"))!!)

    /** The step-up passcode and how many tries it allows. */
    val stepUp = StepUpWorld(
        "246810",
        int(data.config["values"]!!.jsonObject["auth.passcodeMaxTries"]!!.jsonObject["value"])!!,
    )
    /** A staff session's memberships: its own tenant plus its directory extras
     *  (if a user record is found) plus any tenants added through addSession. */
    fun tenantsOf(s: Session): List<String> {
        // Without a directory record for the principal, only the session tenant and the addSession
        // extras are returned. Duplicates are not removed.
        val user = merchantUsers.find { str(it["userId"]) == s.principalId }
        val fromDir = arr(user?.get("tenants"))?.map { str(it)!! } ?: emptyList()
        return listOf(s.tenantId) + fromDir + (extraTenants[s.principalId] ?: emptyList())
    }

    /**
     * Payment ids continue from the world's first counter; carry copies the counter so ids do not
     * repeat across stores.
     */
    private var paymentCounter = int(data.world["meta"]!!.jsonObject["firstPaymentCounter"])!!
    private val paymentDay = str(data.world["meta"]!!.jsonObject["paymentDay"])!!

    /** Adds a session, and any extra tenants its principal belongs to. */
    fun addSession(token: String, surface: String, principalId: String, tenantId: String, roles: List<String>, tenants: List<String> = emptyList()) {
        sessions[token] = Session(token, surface, principalId, tenantId, roles)
        // Extra tenants build up per principal, across all of that principal's sessions.
        extraTenants.getOrPut(principalId) { mutableListOf() }.addAll(tenants)
    }

    init {
        // Each seed is inserted at index 0, so the seeds end up in reverse order ahead of the
        // world payments. For seeds A, B the list starts B, A.
        for (seed in scenario.seedPayments) payments.add(0, Payment.from(seed, true))
    }

    /**
     * Payments, ledger, idempotency records and events are replaced. Flows, QR watches, refund
     * requests and refunds are merged, with entries from the earlier store winning on the same
     * key. Sessions, flags, rule hits and extra tenants keep this store's values.
     */
    internal fun carry(from: FakeStore) {
        payments.clear(); payments.addAll(from.payments)
        ledger.clear(); ledger.addAll(from.ledger)
        idem.clear(); idem.putAll(from.idem)
        eventLog.clear(); eventLog.addAll(from.eventLog)
        authFlows.putAll(from.authFlows)
        qrWatch.putAll(from.qrWatch)
        refundRequests.putAll(from.refundRequests)
        refunds.putAll(from.refunds)
        clock.nowMs = from.clock.nowMs
        paymentCounter = from.paymentCounter
        configVersion = from.configVersion
    }

    /**
     * Post-increment uses the current counter and then advances it. With day D and counter 7, the
     * result is T-D-000007 and the next call gives T-D-000008.
     */
    fun nextPaymentId(): String = "T-$paymentDay-${paymentCounter++.toString().padStart(6, '0')}"

    /** Appends an event to the log, stamped with the next id, the clock's time and version 1. */
    fun emit(type: String, data: JsonObject, audience: Audience) {
        val event = buildJsonObject {
            // The id is the log size plus one, giving E-1, E-2 and so on, in the same order as the
            // log.
            put("id", JsonPrimitive("E-${eventLog.size + 1}"))
            put("type", JsonPrimitive(type))
            put("occurredAt", JsonPrimitive(FakeEngineJson.iso(clock.now())))
            put("version", JsonPrimitive(1))
            put("data", data)
        }
        // The audience and topic are stored next to the JSON so that eventsFor can filter without
        // parsing the event again.
        eventLog += StoredEvent(event, audience, topicOf(type))
    }

    /** The topic an event type rides: its family, except `payment.*`, which rides `payments`. */
    private fun topicOf(type: String): String {
        val family = type.substringBefore('.')
        return if (family == "payment") "payments" else family
    }

    /**
     * The events one session may replay from a cursor, checked against the
     * audience each event carried when it was emitted. A missing cursor
     * replays the whole backlog.
     */
    fun eventsFor(session: Session, lastEventId: String?, topics: Set<String> = emptySet(), shopIds: Set<String> = emptySet()): List<JsonObject> {
        // A cursor that is not in the log gives -1 + 1 = 0, so an unknown id replays the whole
        // backlog, just as a null one does.
        val cursor = if (lastEventId == null) 0 else eventLog.indexOfFirst { str(it.json["id"]) == lastEventId } + 1
        return eventLog.drop(cursor)
            .filter { it.audience.admits(session) }
            .filter { topics.isEmpty() || it.topic in topics }
            .filter { shopIds.isEmpty() || it.audience.shopId == null || it.audience.shopId in shopIds }
            .map { it.json }
    }
}

/** Milliseconds in an ISO-8601 duration such as `P1M2DT3H4M5S`; a month counts as 30 days. */
fun durationMs(iso: String): Long {
    val m = Regex("^P(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?$").matchEntire(iso)
        ?: error("not an ISO duration: $iso")
    // Absent groups become 0, so PT90S gives [0,0,0,0,90] and 90000 ms; years, weeks or fractions
    // miss the regex and error throws.
    val g = m.groupValues.drop(1).map { it.toLongOrNull() ?: 0L }
    return Duration.ofDays(g[0] * 30 + g[1]).toMillis() +
        Duration.ofHours(g[2]).toMillis() +
        Duration.ofMinutes(g[3]).toMillis() +
        Duration.ofSeconds(g[4]).toMillis()
}
