/*
 * Implements the fake engine's replies for payment acceptance, payment create, read, list and
 * resolve, limits, step-up, staff biometrics and idempotency lookups; forOperation picks the
 * handler for an operation id. Every handler takes a Ctx, reads and mutates the shared ctx.store
 * (payments, ledger, step-up world, idempotency records, scenario effects and config), and answers
 * through ok or problem. The limits function feeds getContext, getLimits and createPayment, so all
 * three report the same spendable figures for the same store and clock. Step-up runs proofOf, then
 * checkProof, then issueToken, and changePasscode later spends a token minted that way. Handlers
 * that change a payment emit a payment event scoped by paymentAudience.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.OperationInfo
import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.Surface
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.StepUpPurpose
import com.ixnevel.merchant.fake.FakeEngineJson.iso
import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Scenario-aware fake behaviour for the payment, acceptance, limits, step-up,
 * biometric and idempotency operations. Money formulas route through [FakeMoney].
 */
object Behaviours {

    /**
     * Seconds reported as pinWindowS in the acceptance settings; fixed here rather than read from
     * config.
     */
    private const val PIN_WINDOW_S = 60
    /**
     * Seconds reported as readerWindowS in the acceptance settings; fixed here rather than read
     * from config.
     */
    private const val READER_WINDOW_S = 30
    /**
     * The reset instant carried by the daily-limit-exceeded problem in createPayment.
     */
    private const val RESETS_AT = "2026-09-23T19:00:00Z"

    /** The step-up purposes a manager may use; an owner may use any. */
    private val OWNER_OR_MANAGER_PURPOSES = setOf(
        "refund_approval", "dispute_accept", "dispute_respond", "void", "passcode_change", "profile_reveal",
    )

    /** Every step-up purpose with a wire name. */
    private val PURPOSES = StepUpPurpose.entries.map { it.wire }.filter { it.isNotEmpty() }.toSet()

    /**
     * Answers a function reference for an operation id. Any id not listed yields null, so a caller
     * can tell that this object has no behaviour for that operation.
     */
    fun forOperation(id: String): ((Ctx) -> Reply)? = when (id) {
        // The acceptance composite.
        "acceptance.getContext" -> ::getContext
        // Payments.
        "payments.createPayment" -> ::createPayment
        "payments.getPayment" -> ::getPayment
        "payments.listPayments" -> ::listPayments
        "payments.resolvePayment" -> ::resolvePayment
        // Limits. The config is read through ctx.store.config.
        "limits.getLimits" -> ::getLimits
        // Step-up.
        "auth.changePasscode" -> ::changePasscode
        "auth.createStepUp" -> ::createStepUp
        "auth.respondToStepUp" -> ::respondToStepUp
        // Staff biometric.
        "auth.createBiometricChallenge" -> ::createBiometricChallenge
        "devices.setBiometric" -> ::setBiometric
        // Idempotency.
        "idempotency.resolveMerchantOutcome" -> ::resolveOutcome
        else -> null
    }

    // ---- acceptance.getContext --------------------------------------------

    /** What a scenario's block resolves to: the reason, plus the scheduled end
     *  when one is known. */
    class Block(val reason: String, val until: String?)

    /** Reads the scenario's block. An unparameterised block is a KYC review; a
     *  maintenance block is the one that discloses an end time. */
    fun acceptanceBlock(ctx: Ctx): Block? {
        /**
         * Only the acceptance_blocked scenario blocks; under every other scenario the merchant may
         * accept, and callers see null.
         */
        if (ctx.store.scenarioId != "acceptance_blocked") return null
        /**
         * The scenario parameter names the reason as it stands; with no parameter the reason
         * defaults to a KYC review.
         */
        val reason = ctx.store.scenarioParam ?: "kyc_pending"
        // A closed shift blocks only until the cashier starts one.
        if (reason == "shift_closed" && (ctx.store.edits["shift"]?.get("state") as? JsonPrimitive)?.content == "open") return null
        /**
         * Any reason other than maintenance gets a null end, e.g. a parameter of kyc_pending gives
         * Block("kyc_pending", null).
         */
        return Block(reason, "2026-09-23T23:00:00Z".takeIf { reason == "maintenance" })
    }

    /** The spendable arithmetic shared by `createPayment`, `getContext` and
     *  `getLimits`: the merchant's tier ceilings from config plus what today's
     *  payments have used. Read per call. */
    class Limits(
        val tier: Int,
        val minAmountMinor: Long,
        val perPaymentMaxMinor: Long,
        val dailyMaxMinor: Long,
        val dailyUsedMinor: Long,
        val dailyLeftMinor: Long,
    )

    /**
     * Rebuilds the figures from the store on every call, so a payment added by createPayment is
     * counted by the very next read. Nothing is cached between calls.
     */
    fun limits(ctx: Ctx): Limits {
        val s = ctx.store
        /**
         * The tier comes from the first merchant in the seeded world; the !! means a world with no
         * merchants or no tier throws rather than defaulting.
         */
        val tier = int(s.data.world["merchants"]!!.jsonArray[0].jsonObject["tier"])!!
        /**
         * Picks the config band whose tier matches. first throws NoSuchElementException when no
         * band has that tier, so every seeded tier needs a band.
         */
        val band = s.config("limits.kycTiers").jsonArray
            .map { it.jsonObject }.first { int(it["tier"]) == tier }
        /**
         * The daily ceiling is required; a band without dailyMaxMinor throws.
         */
        val dailyMax = long(band["dailyMaxMinor"])!!
        /**
         * A band with no per-payment ceiling falls back to the daily ceiling, so one payment may
         * then use the whole day.
         */
        val perPayment = long(band["perPaymentMaxMinor"]) ?: dailyMax
        // Today's succeeded, processing and unknown payments count as used. The
        // limitsEdge effect leaves at most one per-payment ceiling of room; a
        // larger figure already used is kept.
        var used = s.payments
            .filter {
                // Counts only payments of the merchant M-2205 whose status is in the listed set
                // and whose business day equals today's business day; open, cancelled or reversed
                // payments free their room.
                it.merchantId == "M-2205" && it.status in listOf("succeeded", "processing", "unknown") &&
                    FakeMoney.businessDay(it.createdAt) == FakeMoney.businessDay(iso(ctx.now))
            }
            .sumOf { it.amountMinor }
        /**
         * Example: dailyMax 500000, perPayment 100000, actual use 20000 gives used = max(20000,
         * 400000) = 400000 and 100000 left. Actual use of 450000 stays 450000.
         */
        if (bool(s.scenario.effects["limitsEdge"]) == true) used = maxOf(used, dailyMax - perPayment)
        /**
         * The minimum payment config must be an object carrying amountMinor; either missing
         * throws.
         */
        val min = obj(s.config("limits.minPayment"))!!
        val minAmount = long(min["amountMinor"])!!
        /**
         * Left is floored at zero: used 600000 against a ceiling of 500000 reports 0 left, not a
         * negative figure.
         */
        return Limits(tier, minAmount, perPayment, dailyMax, used, maxOf(dailyMax - used, 0L))
    }

    /** Shared policy values the fake engine computes itself. */
    private fun mdrBps(ctx: Ctx): Long = ctx.store.mdrBps()

    /**
     * The rounding mode handed to FakeMoney.feeMinor alongside the basis points from mdrBps.
     */
    private fun rounding(ctx: Ctx): String = ctx.store.rounding()

    /** A phone shown masked: the `03` prefix, five bullets and the last four
     *  digits. */
    internal fun maskPhone(p: String): String = "03" + "•".repeat(5) + p.takeLast(4)

    internal fun maskEmail(e: String): String = e.first() + "•••@" + e.substringAfter('@')

    /** Whether the caller is an owner or manager, read off the session. */
    private fun privileged(ctx: Ctx): Boolean =
        ctx.session?.roles?.any { it == "owner" || it == "manager" } ?: false

    /**
     * Passes the store's refundReturnsFee flag so FakeMoney can decide how much of the original
     * fee a refunded payment still carries.
     */
    private fun feeCarried(ctx: Ctx, p: Payment): Long =
        FakeMoney.feeCarriedMinor(p.feeMinor, p.amountMinor, p.refundedMinor, ctx.store.refundReturnsFee())

    /** What can still be refunded on a payment: nothing unless it succeeded and
     *  is not disputed, otherwise what previous refunds have left. */
    private fun refundable(p: Payment): Long {
        // A refunded, cancelled or reversed payment offers nothing, and neither does a disputed
        // one, whatever has been refunded so far.
        if (p.status != "succeeded" || p.disputed) return 0
        // Example: amount 30000 with 10000 refunded leaves 20000. The maxOf keeps the figure at
        // zero if refunds ever exceed the amount.
        return maxOf(p.amountMinor - p.refundedMinor, 0L)
    }

    /** A payment still on today's business day, taken by a method the void.methods flag allows. */
    private fun voidable(ctx: Ctx, p: Payment): Boolean =
        FakeMoney.businessDay(p.createdAt) == FakeMoney.businessDay(iso(ctx.now)) &&
            (p.method == "card_present" || (p.method == "raast_qr" && ctx.store.flagValues["void.methods"] == "card_and_raast"))

    /** Whether the caller may see the payment: it belongs to their merchant, and
     *  they are an owner or manager or took it themselves. */
    private fun own(ctx: Ctx, p: Payment): Boolean =
        p.merchantId == ctx.session!!.tenantId && (privileged(ctx) || p.takenByUserId == ctx.session!!.principalId)

    /** The event audience for a payment: owners and managers of its merchant,
     *  narrowed to its shop. */
    internal fun paymentAudience(p: Payment): Audience =
        Audience(p.merchantId, setOf("owner", "manager"), shopId = p.shopId)

    /**
     * Null when nobody is recorded as the taker; the role is passed through as stored and may
     * itself be null.
     */
    private fun takenBy(p: Payment): JsonObject? =
        p.takenByUserId?.let { obj("userId" to it, "role" to p.takenByRole) }

    /** The full view of one payment. Fee, keep and settlement are added only for
     *  a privileged caller on a succeeded payment; settlement `paid_out` reads as
     *  `settled`, `held` as `not_settled`, anything else as `pending`. */
    private fun detail(ctx: Ctx, p: Payment): JsonObject {
        // Reads the role once. Staff then see the same amounts as an owner but no fee, keep or
        // settlement.
        val priv = privileged(ctx)
        val succeeded = p.status == "succeeded"
        // Fields every permitted caller sees. Authorised and captured read zero until the payment
        // has succeeded, and a refundable payment offers refund to an owner or manager but
        // ask_owner to staff.
        val f = mutableMapOf<String, Any?>(
            "paymentId" to p.paymentId, "status" to p.status, "refundState" to p.refundState,
            "amountMinor" to p.amountMinor, "currency" to p.currency,
            "amounts" to obj(
                "authorisedMinor" to if (succeeded) p.amountMinor else 0L,
                "capturedMinor" to if (succeeded) p.amountMinor else 0L,
                "refundedMinor" to p.refundedMinor,
                "refundableMinor" to refundable(p),
                "disputedMinor" to if (p.disputed) p.amountMinor else 0L,
            ),
            "method" to p.method,
            "createdAt" to p.createdAt,
            "allowedActions" to buildList {
                if (succeeded && refundable(p) > 0) add(if (priv) "refund" else "ask_owner")
                // A void reverses an untouched payment booked today, on the methods void.methods names.
                if (priv && refundable(p) == p.amountMinor && voidable(ctx, p)) add("void")
            },
            "takenBy" to takenBy(p),
        )
        // Optional fields are left out rather than written as null when the payment has no value
        // for them.
        p.sourceMasked?.let { f["sourceMasked"] = it }
        p.description?.let { f["description"] = it }
        p.orderRef?.let { f["orderRef"] = it }
        p.authCode?.let { f["authCode"] = it }
        p.raastReference?.let { f["raastReference"] = it }
        // The refund objects are passed through as stored, in their stored order.
        if (p.refunds.isNotEmpty()) f["refunds"] = JsonArray(p.refunds)
        // A dispute object is shown only while the disputed flag is set, even if one is stored.
        if (p.disputed) p.dispute?.let { f["dispute"] = it }
        if (priv) {
            if (succeeded) {
                val feeCarried = feeCarried(ctx, p)
                f["feeMinor"] = feeCarried
                // Example: amount 100000, fee carried 2000, refunded 30000 gives keepMinor 68000.
                f["keepMinor"] = p.amountMinor - feeCarried - p.refundedMinor
                f["settlement"] = obj(
                    "status" to when (p.settlementState) {
                        "paid_out" -> "settled"
                        "held" -> "not_settled"
                        else -> "pending"
                    },
                )
            }
        }
        // mutableMapOf keeps insertion order, so the JSON keys come out in the order they were
        // put.
        return obj(*f.map { (k, v) -> k to v }.toTypedArray())
    }

    /** Reads one payment. A missing payment and one the caller may not see both
     *  answer not-found. */
    fun getPayment(ctx: Ctx): Reply {
        // The id comes from the path parameters; a missing parameter matches no payment.
        val p = ctx.store.payments.find { it.paymentId == ctx.params["paymentId"] }
        // Answering not-found for someone else's payment means the reply does not reveal that the
        // id exists.
        if (p == null || !own(ctx, p)) return problem(ctx, "not-found")
        return ok(200, detail(ctx, p))
    }

    /** A line in the list: a taken payment, or one refund against one of them. */
    private class ListLine(val p: Payment, val refund: JsonObject?)

    /**
     * Builds one list row. For a refund line, createdAt, amount and status come from the refund
     * object, and each falls back to the payment's own value when the refund lacks it.
     */
    private fun listItem(ctx: Ctx, p: Payment, refund: JsonObject?): JsonObject {
        val priv = privileged(ctx)
        val succeeded = p.status == "succeeded"
        /**
         * canVoid and refundRequestPending are always false here; canRefund and canAskRefund split
         * one refundable test by role, so at most one of them is true.
         */
        val f = mutableMapOf<String, Any?>(
            "kind" to if (refund != null) "refund" else "payment",
            "paymentId" to p.paymentId,
            "createdAt" to (str(refund?.get("createdAt")) ?: p.createdAt),
            "amountMinor" to (long(refund?.get("amountMinor")) ?: p.amountMinor),
            "currency" to p.currency, "method" to p.method,
            "status" to (str(refund?.get("status")) ?: p.status),
            "refundState" to p.refundState, "refundedMinor" to p.refundedMinor,
            "disputed" to p.disputed, "shopId" to p.shopId, "takenBy" to takenBy(p),
            "canRefund" to (priv && refundable(p) > 0),
            "canVoid" to false,
            "canAskRefund" to (!priv && refundable(p) > 0),
            "refundRequestPending" to false,
        )
        /**
         * Only refund lines carry a refundId.
         */
        str(refund?.get("refundId"))?.let { f["refundId"] = it }
        p.sourceMasked?.let { f["sourceMasked"] = it }
        p.description?.let { f["description"] = it }
        /**
         * Settlement state is listed only for succeeded payments, with no privilege check.
         */
        if (succeeded) f["settlementState"] = p.settlementState
        if (p.disputed) p.dispute?.let {
            // The stored respondBy must be a parseable ISO instant; a missing one throws on the
            // !!.
            val respondBy = Instant.parse(str(it["respondBy"])!!)
            // Days left rounded up and floored at zero. Example: 36 hours left is 129600000 ms;
            // floorDiv(-129600000, 86400000) is -2, negated 2. A due time already past gives 0.
            val daysLeft = maxOf(-Math.floorDiv(-(respondBy.toEpochMilli() - ctx.now.toEpochMilli()), 86_400_000L), 0L)
            f["dispute"] = obj("dueAt" to str(it["respondBy"]), "daysLeft" to daysLeft)
        }
        /**
         * Fee and net appear only on a privileged caller's payment lines of succeeded payments,
         * never on refund lines.
         */
        if (priv && succeeded && refund == null) {
            val feeCarried = feeCarried(ctx, p)
            f["feeMinor"] = feeCarried
            f["netMinor"] = p.amountMinor - feeCarried - p.refundedMinor
        }
        return obj(*f.map { (k, v) -> k to v }.toTypedArray())
    }

    /** Lists the caller's visible payments, newest first, with day totals and
     *  aggregates. Staff see what they took themselves; an owner or manager sees
     *  the whole book and net figures.
     *
     *  Filters: `status`, `method`, `refundState`, `settlementState` and
     *  `shopId` match any of their values; `disputed`, `takenByUserId`,
     *  `amountMinMinor` / `amountMaxMinor`, `refundableOnly`, `q` (a
     *  case-insensitive search over id, description, masked source and amount),
     *  and a booking-day window from `period`, `datePreset` or `from`, plus
     *  `to`. A privileged caller may ask `includeRefunds` for one line per
     *  refund. Paging is by `limit` and an offset `cursor`. */
    fun listPayments(ctx: Ctx): Reply {
        // Each query name maps to the list of its values, so repeated parameters arrive together.
        val q = ctx.query
        val priv = privileged(ctx)
        // Example: limit=0 becomes 1, limit=500 becomes 100, and a missing or non-numeric limit
        // becomes 25.
        val limit = (q["limit"]?.firstOrNull()?.toIntOrNull() ?: 25).coerceIn(1, 100)
        // When decodeCursor yields null the offset starts at zero.
        val offset = q["cursor"]?.firstOrNull()?.let(FakeEngineJson::decodeCursor) ?: 0
        // A cursor that does not decode to a non-negative offset is refused.
        if (offset < 0) return problem(ctx, "invalid-cursor")
        // Only the payments getPayment would also show.
        var rows = ctx.store.payments.filter { own(ctx, it) }
        // Simulation: this scenario shows an empty list regardless of seed.
        if (bool(ctx.store.scenario.effects["emptyLists"]) == true) rows = emptyList()
        // Simulation: repeat the real rows, with suffixed ids, up to the
        // requested length so paging can be exercised.
        val longList = int(ctx.store.scenario.effects["longList"])
        // Example: three real rows and longList 7 give seven rows cycling through them, ids
        // suffixed ~0 to ~6, so each copy keeps a distinct id.
        if (longList != null && rows.isNotEmpty()) {
            // The base is captured before rows is reassigned, because the lambda reads it while
            // the new list is being built.
            val base = rows
            rows = List(longList) { i -> copyWithId(base[i % base.size], base[i % base.size].paymentId + "~" + i) }
        }
        // Multi-valued filters keep a row matching any value, e.g.
        // status=succeeded&status=processing keeps both kinds.
        q["status"]?.let { s -> rows = rows.filter { it.status in s } }
        q["method"]?.let { s -> rows = rows.filter { it.method in s } }
        q["refundState"]?.let { s -> rows = rows.filter { it.refundState in s } }
        q["settlementState"]?.let { s -> rows = rows.filter { it.settlementState in s } }
        q["shopId"]?.let { s -> rows = rows.filter { it.shopId in s } }
        // Only the first value counts; any value other than true keeps only undisputed payments.
        q["disputed"]?.firstOrNull()?.let { v -> rows = rows.filter { it.disputed == (v == "true") } }
        q["takenByUserId"]?.firstOrNull()?.let { v -> rows = rows.filter { it.takenByUserId == v } }
        // Each bound pairs a parameter with its comparison: the minimum keeps amounts at or above
        // it and the maximum keeps amounts at or below it.
        val bounds = listOf("amountMinMinor" to { a: Long, b: Long -> a >= b }, "amountMaxMinor" to { a: Long, b: Long -> a <= b })
        // Both bounds apply in turn, so a minimum above the maximum leaves no rows.
        for ((name, keep) in bounds) {
            // An absent bound is skipped; a present but empty value reaches the check below and is
            // refused.
            val raw = q[name]?.firstOrNull() ?: continue
            // Whole minor units within ±(2^53 - 1) only; anything else is
            // refused rather than ignored.
            val bound = raw.takeIf { it.matches(Regex("-?\\d+")) }?.toLongOrNull()
                ?.takeIf { kotlin.math.abs(it) <= 9_007_199_254_740_991L }
                ?: return problem(ctx, "validation-failed",
                    mapOf("errors" to buildJsonArray { add(obj("field" to name, "code" to "invalid")) }), false)
            // Example: amountMinMinor=5000 keeps 5000 and 7500 and drops 4999.
            rows = rows.filter { keep(it.amountMinor, bound) }
        }
        // Any value other than true leaves the rows unfiltered.
        if (q["refundableOnly"]?.firstOrNull() == "true") rows = rows.filter { refundable(it) > 0 }
        q["q"]?.firstOrNull()?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }?.let { needle ->
            rows = rows.filter {
                // The amount is also searched as decimal text, so a needle of 300 matches a 30000
                // payment through 300.00. Missing description or source counts as an empty string.
                listOf(it.paymentId, it.description ?: "", it.sourceMasked ?: "", amountText(it.amountMinor))
                    .any { hay -> hay.lowercase().contains(needle) }
            }
        }
        // The window is read on the business day the payment was booked.
        // `period` wins over `datePreset`, which wins over `from`; `to` bounds
        // the other end independently.
        val today = FakeMoney.businessDay(iso(ctx.now))
        // Period presets take priority, then datePreset, then from; an unknown period or preset
        // falls through to the next check.
        val from: String? = when {
            // today is the current business day, week reaches back six days to cover seven, and
            // month reaches back twenty-nine to cover thirty.
            q["period"]?.firstOrNull() == "today" -> today
            q["period"]?.firstOrNull() == "week" -> daysAgo(ctx, 6)
            q["period"]?.firstOrNull() == "month" -> daysAgo(ctx, 29)
            // The last7, last30 and last90 presets mirror the periods, each counting today as one
            // of its days.
            q["datePreset"]?.firstOrNull() == "last7" -> daysAgo(ctx, 6)
            q["datePreset"]?.firstOrNull() == "last30" -> daysAgo(ctx, 29)
            q["datePreset"]?.firstOrNull() == "last90" -> daysAgo(ctx, 89)
            else -> q["from"]?.firstOrNull()
        }
        from?.let { f -> rows = rows.filter { FakeMoney.businessDay(it.createdAt) >= f } }
        // Both ends are inclusive and compare business-day strings as produced by
        // FakeMoney.businessDay, so to needs the same form.
        q["to"]?.firstOrNull()?.let { to -> rows = rows.filter { FakeMoney.businessDay(it.createdAt) <= to } }
        // Newest first, ties broken by payment id descending, so paging with an offset sees a
        // stable order.
        rows = rows.sortedWith(compareByDescending<Payment> { it.createdAt }.thenByDescending { it.paymentId })
        // Refund lines follow their payment and are then ordered with the
        // payment lines by their own `createdAt`.
        val lines = rows.flatMap { p ->
            buildList {
                // Every payment gets its own line; refund lines are added only for a privileged
                // caller who sent includeRefunds=true.
                add(ListLine(p, null))
                if (priv && q["includeRefunds"]?.firstOrNull() == "true") p.refunds.forEach { add(ListLine(p, it)) }
            }
        }.sortedByDescending { str(it.refund?.get("createdAt")) ?: it.p.createdAt }
        // Totals count succeeded, undisputed payments of the whole filtered
        // set, not just the page, summed per business day.
        val settled = rows.filter { it.status == "succeeded" && !it.disputed }
        // A sorted map that merges amounts per business day; it sorts ascending, so the output
        // re-sorts it below.
        val dayTotals = sortedMapOf<String, Long>()
        settled.forEach { p ->
            val day = FakeMoney.businessDay(p.createdAt)
            // An owner or manager's day totals are net of the fee carried and of refunds; staff
            // get the gross amount taken.
            val value = if (priv) net(ctx, p) else p.amountMinor
            // merge adds to the running total when the day already has one.
            dayTotals.merge(day, value, Long::plus)
        }
        // Paging runs over lines, so refund lines use up page slots just as payment lines do.
        val page = lines.drop(offset).take(limit)
        // Example: 60 lines, offset 50, limit 25 gives 75, not below 60, so no next cursor; offset
        // 0 gives a cursor for 25.
        val next = if (offset + limit < lines.size) FakeEngineJson.encodeCursor(offset + limit) else null
        // Net figures and refund counts are only for a privileged caller; staff
        // see what was taken.
        val items = page.map { line -> listItem(ctx, line.p, line.refund) }
        // Refund count covers every refund on the settled payments of the filtered set, not just
        // the page.
        val refundCount = if (priv) settled.sumOf { it.refunds.size } else 0
        // The aggregate key itself changes with the role, so a client reads totalNetMinor or
        // totalTakenMinor, never both.
        val (totalKey, total) = if (priv) "totalNetMinor" to settled.sumOf { net(ctx, it) }
        else "totalTakenMinor" to settled.sumOf { it.amountMinor }
        // Days come out newest first, each keyed netMinor or takenMinor to match the caller's
        // aggregate.
        val days = dayTotals.entries.sortedByDescending { it.key }.map { e ->
            obj("date" to e.key, "currency" to "PKR", if (priv) "netMinor" to e.value else "takenMinor" to e.value)
        }
        // nextCursor is written as an explicit JSON null on the last page rather than left out.
        return ok(
            200,
            obj(
                "items" to items, "nextCursor" to (next ?: JsonNull),
                "aggregates" to obj("currency" to "PKR", "paymentCount" to settled.size, "refundCount" to refundCount, totalKey to total),
                "dayTotals" to days,
            ),
        )
    }

    /** The business day `n` days before now. */
    private fun daysAgo(ctx: Ctx, n: Long): String =
        FakeMoney.businessDay(iso(ctx.now.minusMillis(86_400_000L * n)))

    /** The net a privileged reader is owed for one payment. */
    private fun net(ctx: Ctx, p: Payment) =
        p.amountMinor - feeCarried(ctx, p) - p.refundedMinor

    /**
     * Copies every field of a payment under a new id, for the simulated long list.
     */
    private fun copyWithId(b: Payment, id: String) = Payment(
        paymentId = id, amountMinor = b.amountMinor, currency = b.currency, status = b.status, method = b.method,
        sourceMasked = b.sourceMasked, description = b.description, orderRef = b.orderRef,
        createdAt = b.createdAt, refundState = b.refundState, refundedMinor = b.refundedMinor,
        feeMinor = b.feeMinor, settlementState = b.settlementState, shopId = b.shopId, merchantId = b.merchantId,
        takenByUserId = b.takenByUserId, takenByRole = b.takenByRole, disputed = b.disputed, dispute = b.dispute,
        refunds = b.refunds, authCode = b.authCode, raastReference = b.raastReference,
        customerRefMasked = b.customerRefMasked, autoReceipt = b.autoReceipt, provider = b.provider,
    )

    /** An amount in minor units as searchable text, e.g. `300.00`. */
    private fun amountText(amountMinor: Long): String {
        // Works on the absolute value, so the sign is written once in front.
        val abs = kotlin.math.abs(amountMinor)
        // Example: -1505 gives -15.05; 7 gives 0.07 thanks to the zero padding.
        return (if (amountMinor < 0L) "-" else "") + "${abs / 100}.${(abs % 100).toString().padStart(2, '0')}"
    }

    /** The resolution answer implied by a payment's current status. */
    private fun currentAnswer(p: Payment) = when (p.status) {
        "succeeded" -> "succeeded"
        "unknown", "processing" -> "still_unknown"
        "reversed" -> "reversed"
        else -> "not_charged"
    }

    /** Checks what became of a payment whose outcome may be unknown, and settles
     *  it accordingly. */
    fun resolvePayment(ctx: Ctx): Reply {
        // With scripted answers still_unknown then succeeded, the first call answers
        // still_unknown, the second succeeded, and later calls succeeded again, since the index
        // caps at the last entry while the cursor keeps rising. An empty script answers
        // still_unknown.
        val p = ctx.store.payments.find { it.paymentId == ctx.params["paymentId"] }
        // An absent or foreign payment answers alike, so the answer leaks nothing.
        if (p == null || p.merchantId != ctx.session!!.tenantId) return problem(ctx, "not-found")
        // A provider-held unknown payment replays its scripted answers, repeating
        // the last one; otherwise the answer follows the payment's status.
        val answer = p.provider?.takeIf { p.status == "unknown" }
            ?.let { (it.answers.getOrNull(minOf(it.cursor, it.answers.size - 1)) ?: "still_unknown").also { _ -> it.cursor++ } }
            ?: currentAnswer(p)
        // checkedAt and nextCheckAt share the same clock read; the next check is 900 seconds,
        // fifteen minutes, later.
        val checkedAt = iso(ctx.now)
        // Every reply names the payment as its resource reference.
        val subject = ResourceRefRec("payment", p.paymentId)
        val nextCheckAt = iso(ctx.now.plusSeconds(900))
        // reversal_pending and reversal_failed come only from scripted answers, since
        // currentAnswer never yields them; any other scripted text is treated as still_unknown.
        return when (answer) {
            "still_unknown" -> ok(
                200,
                obj(
                    "status" to "still_unknown", "customerCharged" to "unknown",
                    "checkedAt" to checkedAt, "nextCheckAt" to nextCheckAt,
                ),
                subject,
            )
            "succeeded" -> {
                // Only the first move to succeeded sets the fee and emits; a repeated succeeded
                // read changes nothing.
                if (p.status != "succeeded") {
                    p.status = "succeeded"
                    // The fee is computed from the amount, the merchant's basis points and the
                    // rounding mode at this moment.
                    p.feeMinor = FakeMoney.feeMinor(p.amountMinor, mdrBps(ctx), rounding(ctx))
                    ctx.store.emit("payment.updated", obj("resource" to obj("type" to "payment", "id" to p.paymentId)), paymentAudience(p))
                }
                ok(200, obj("status" to "succeeded", "customerCharged" to "yes", "checkedAt" to checkedAt), subject)
            }
            "not_charged" -> {
                // A pending reversal turns into reversed on a read; otherwise an
                // unknown payment becomes cancelled.
                if (p.provider?.reversalPending == true) reverse(ctx, p, checkedAt)
                else {
                    // Only an unknown payment is cancelled; an open one keeps its status though
                    // the reply says not charged.
                    if (p.status == "unknown") {
                        p.status = "cancelled"
                        // The event names the payment for clients to re-read and carries no
                        // amounts.
                        ctx.store.emit("payment.updated", obj("resource" to obj("type" to "payment", "id" to p.paymentId)), paymentAudience(p))
                    }
                    ok(200, obj("status" to "not_charged", "customerCharged" to "no", "checkedAt" to checkedAt), subject)
                }
            }
            "reversed" -> reverse(ctx, p, checkedAt)
            "reversal_pending" -> ok(
                200,
                obj(
                    "status" to "reversal_pending", "customerCharged" to "unknown",
                    "checkedAt" to checkedAt, "nextCheckAt" to nextCheckAt,
                ),
                subject,
            )
            "reversal_failed" -> ok(
                200,
                obj(
                    "status" to "reversal_failed", "customerCharged" to "yes", "checkedAt" to checkedAt,
                    "compensation" to obj("compensationId" to "CMP-" + p.paymentId, "state" to "queued"),
                ),
                subject,
            )
            else -> ok(
                200,
                obj(
                    "status" to "still_unknown", "customerCharged" to "unknown",
                    "checkedAt" to checkedAt, "nextCheckAt" to nextCheckAt,
                ),
                subject,
            )
        }
    }

    /** The reversal verdict's payment outcome: terminal, so no refund is ever
     *  offered past it. Idempotent -- a payment already reversed neither posts a
     *  second entry nor re-emits. */
    private fun reverse(ctx: Ctx, p: Payment, checkedAt: String): Reply {
        // The ledger id derives from the payment id, which makes the duplicate check below
        // possible.
        val entry = "LE-REV-" + p.paymentId
        // A payment already reversed skips the ledger and event work and just answers again.
        if (p.status != "reversed") {
            p.status = "reversed"
            // The ledger is checked too, so an entry posted earlier for this payment is not added
            // a second time.
            if (ctx.store.ledger.none { str(it["entryId"]) == entry }) {
                ctx.store.ledger.add(
                    obj(
                        "entryId" to entry, "type" to "reversal", "paymentId" to p.paymentId,
                        "amountMinor" to p.amountMinor, "currency" to p.currency, "at" to checkedAt,
                    ),
                )
            }
            // Emitted only on the move to reversed, inside the status guard.
            ctx.store.emit("payment.updated", obj("resource" to obj("type" to "payment", "id" to p.paymentId)), paymentAudience(p))
        }
        // The reference and time are rebuilt from the id and this call's clock, so a repeat
        // answers the same reference with a newer time.
        return ok(
            200,
            obj(
                "status" to "reversed", "customerCharged" to "no", "checkedAt" to checkedAt,
                "reversal" to obj("reference" to "REV-" + p.paymentId, "reversedAt" to checkedAt),
            ),
            ResourceRefRec("payment", p.paymentId),
        )
    }

    /** A `PT#H#M#S` duration as whole seconds. */
    private fun seconds(iso: String): Long =
        Regex("""^PT(?:(\d+)H)?(?:(\d+)M)?(?:(\d+)S)?$""").matchEntire(iso)
            ?.groupValues?.drop(1)?.map { it.toLongOrNull() ?: 0 }
            ?.let { (h, m, s) -> h * 3600 + m * 60 + s }
            ?: error("not a PT duration: $iso")

    // ---- acceptance.getContext --------------------------------------------

    /** What the terminal screen needs before taking a payment: whether it may
     *  accept, the block if any, the methods, the terminal, the limits and the
     *  payment settings. */
    fun getContext(ctx: Ctx): Reply {
        // Config keys read below must exist in the expected form; a missing key or a non-PT
        // duration throws.
        val s = ctx.store
        // A block only clears canAccept and adds the block object; methods, terminal and limits
        // are still reported.
        val block = acceptanceBlock(ctx)
        // Limits are computed even when blocked, so the screen can still show them.
        val l = limits(ctx)
        // Durations are whole-second PT strings. linkReminderIntervalH divides by 3600 in
        // integers: PT24H gives 24 and PT90M gives 1. The terminal id echoes the query or defaults
        // to TERM-1.
        return ok(
            200,
            obj(
                "canAccept" to (block == null),
                // `stillWorks` is always empty here.
                "block" to block?.let { obj("reason" to it.reason, "until" to it.until, "stillWorks" to emptyList<String>()) },
                "methods" to listOf("tap", "raast_qr", "static_qr", "payment_link").map { obj("method" to it, "available" to true) },
                "terminal" to obj("terminalId" to (ctx.query["terminalId"]?.firstOrNull() ?: "TERM-1"), "tapAllowed" to true),
                "limits" to obj(
                    "tier" to l.tier, "minAmountMinor" to l.minAmountMinor,
                    "perPaymentMaxMinor" to l.perPaymentMaxMinor, "dailyMaxMinor" to l.dailyMaxMinor,
                    "dailyUsedMinor" to l.dailyUsedMinor, "dailyLeftMinor" to l.dailyLeftMinor,
                    "currency" to "PKR", "resetsAt" to "2026-09-23T19:00:00Z",
                ),
                "settings" to obj(
                    "configVersion" to s.configVersion, "currency" to "PKR",
                    "cvmLimitMinor" to long(obj(s.config("payments.cvmLimit"))!!["amountMinor"]),
                    "readerWindowS" to READER_WINDOW_S,
                    "pinWindowS" to PIN_WINDOW_S,
                    "qrTtlS" to seconds(str(s.config("payments.qrTtl"))!!),
                    "linkExpiryOptions" to s.config("links.expiryOptions"),
                    "linkSingleUseDefault" to s.config("links.singleUseDefault"),
                    "linkReminderIntervalH" to seconds(str(s.config("links.reminderInterval"))!!) / 3600,
                    "receiptLanguages" to listOf("en", "ur", "both"),
                ),
                "fbrPosEnabled" to false,
                "serverTime" to iso(ctx.now),
            ),
        )
    }

    // ---- limits.getLimits -------------------------------------------------

    /** The owner's limits page: the daily window from [limits], a monthly
     *  window, the per-payment and settlement ceilings, and a warning flag. */
    fun getLimits(ctx: Ctx): Reply {
        // Reads config and payments straight from the store, like limits.
        val s = ctx.store
        // The daily window reuses the shared limits, including the limitsEdge effect.
        val l = limits(ctx)
        // Monthly: the ceiling is thirty daily ceilings; used is the succeeded
        // payments booked in 2026-09.
        val monthlyMax = l.dailyMaxMinor * 30
        // Monthly use counts only succeeded payments, across every merchant in the store, whose
        // createdAt carries a fixed month prefix; processing and unknown payments count toward the
        // day but not the month.
        val bookedThisMonth = s.payments
            .filter { it.status == "succeeded" && it.createdAt.startsWith("2026-09") }
            .sumOf { it.amountMinor }
        // Example: a daily ceiling of 500000 gives a monthly ceiling of 15000000; 12000000 booked
        // is 80%, so warning is true. percentUsed is capped at 100.
        return ok(
            200,
            obj(
                "tier" to l.tier, "tierLine" to "Tier " + l.tier,
                "perPaymentMaxMinor" to l.perPaymentMaxMinor,
                "pinRequiredAboveMinor" to long(obj(s.config("payments.cvmLimit"))!!["amountMinor"]),
                "daily" to obj(
                    "usedMinor" to l.dailyUsedMinor, "maxMinor" to l.dailyMaxMinor,
                    "resetsAt" to "2026-09-23T19:00:00Z",
                ),
                "monthly" to obj(
                    "usedMinor" to bookedThisMonth, "maxMinor" to monthlyMax,
                    "resetsAt" to "2026-09-30T19:00:00Z",
                    "percentUsed" to minOf(FakeMoney.percentUsed(bookedThisMonth, monthlyMax), 100L),
                ),
                "maxSingleSettlementMinor" to long(obj(s.config("payout.maxPerPayoutMinor"))!!["amountMinor"]),
                "currency" to "PKR",
                // Warns at 80% of either window.
                "warning" to (FakeMoney.atLeastPercent(bookedThisMonth, monthlyMax, 80) ||
                    FakeMoney.atLeastPercent(l.dailyUsedMinor, l.dailyMaxMinor, 80)),
                "configVersion" to s.configVersion,
            ),
        )
    }

    // ---- step-up helpers --------------------------------------------------

    /** The canonical form of an action digest, used to match a token to the
     *  action it was issued for. */
    private fun digestKey(d: JsonObject): String = FakeEngineJson.canonical(d)

    /**
     * The problem for a request with no JSON body, naming the body field as required.
     */
    private fun noBody(ctx: Ctx): Reply =
        problem(
            ctx,
            "validation-failed",
            mapOf("errors" to buildJsonArray { add(obj("field" to "body", "code" to "required")) }),
            false,
        )

    /** Owners may step up for any purpose; managers only for the purposes in
     *  [OWNER_OR_MANAGER_PURPOSES]. */
    private fun purposeAllowed(purpose: String, roles: List<String>): Boolean = when {
        "owner" in roles -> true
        "manager" in roles -> purpose in OWNER_OR_MANAGER_PURPOSES
        else -> false
    }

    /** A validation-failed problem naming one field. */
    private fun invalid(ctx: Ctx, field: String, code: String): Reply =
        problem(ctx, "validation-failed", mapOf("errors" to buildJsonArray { add(obj("field" to field, "code" to code)) }), false)

    /** The one proof a step-up request carries. */
    internal sealed interface Proof {
        // No proof field was sent; createStepUp turns this into a pending step-up, checkProof into
        // passcode required.
        object None : Proof
        // The passcode as sent, compared later with the stored one.
        class Passcode(val value: String) : Proof
        // A biometric answer: the challenge it signs and the signature text.
        class Signed(val challengeId: String, val signature: String) : Proof
        /** A shape the engine refuses before anything else is read. */
        class Refused(val reply: Reply) : Proof
    }

    /** Reads a passcode, or a challenge id with its signature. A field of the
     *  wrong type is refused rather than treated as absent. */
    private fun proofOf(ctx: Ctx, body: JsonObject): Proof {
        // An absent field reads as null, but an explicit JSON null, number or object is not a
        // string and aborts the whole read.
        fun text(name: String): String? {
            val v = body[name] ?: return null
            if (v !is JsonPrimitive || !v.isString) throw Malformed(name)
            return v.content
        }
        // Fields are read in the order passcode, challengeId, signature, so the first malformed
        // one is the one named.
        return try {
            val passcode = text("passcode")
            val challengeId = text("challengeId")
            val signature = text("signature")
            // Mixing is checked before completeness: a passcode with any signed-proof field is
            // refused as one_proof_only before a lone challengeId or signature is.
            when {
                passcode != null && (challengeId != null || signature != null) ->
                    Proof.Refused(invalid(ctx, "passcode", "one_proof_only"))
                challengeId != null && signature == null -> Proof.Refused(invalid(ctx, "signature", "required"))
                signature != null && challengeId == null -> Proof.Refused(invalid(ctx, "challengeId", "required"))
                passcode != null -> Proof.Passcode(passcode)
                challengeId != null && signature != null -> Proof.Signed(challengeId, signature)
                else -> Proof.None
            }
        } catch (e: Malformed) {
            // The field named is the first one found of the wrong type.
            Proof.Refused(invalid(ctx, e.field, "invalid"))
        }
    }

    /**
     * Thrown only inside proofOf to leave the reading early; it never escapes that function.
     */
    private class Malformed(val field: String) : RuntimeException(field)

    /** Checks a proof against the caller's passcode record or biometric
     *  challenge. Returns the problem to answer with, or null when the proof
     *  holds (a correct passcode restores the tries). */
    internal fun checkProof(ctx: Ctx, proof: Proof): Reply? {
        /**
         * Both proof kinds are checked against the session's own principal and tenant.
         */
        val w = ctx.store.stepUp
        val session = ctx.session!!
        /**
         * The passcode record is read first because its lock applies to every proof kind.
         */
        val pc = w.passcodeOf(session.tenantId, session.principalId)
        /**
         * While a lock is in force every proof is refused, even a correct passcode or a valid
         * signature; once now passes the lock time the check falls through.
         */
        pc.lockedUntilMs?.let { until ->
            if (until > ctx.now.toEpochMilli())
                return problem(ctx, "passcode-locked", mapOf("lockedUntil" to kotlinx.serialization.json.JsonPrimitive(iso(java.time.Instant.ofEpochMilli(until)))), false)
        }
        when (proof) {
            is Proof.Passcode -> {
                // A wrong passcode spends one try before anything else.
                if (proof.value != pc.value) {
                    pc.triesLeft -= 1
                    // Example: with maxTries 5, the fifth wrong try leaves 0, locks for 1800000 ms
                    // (thirty minutes) and refills the tries for after the lock.
                    return if (pc.triesLeft <= 0) {
                        pc.lockedUntilMs = ctx.now.toEpochMilli() + 1_800_000L
                        pc.triesLeft = pc.maxTries
                        problem(ctx, "passcode-locked", mapOf("lockedUntil" to kotlinx.serialization.json.JsonPrimitive(iso(java.time.Instant.ofEpochMilli(pc.lockedUntilMs!!)))), false)
                    } else problem(ctx, "wrong-passcode", mapOf("triesLeft" to kotlinx.serialization.json.JsonPrimitive(pc.triesLeft)), false)
                }
                // A correct passcode refills the tries, so earlier misses no longer count.
                pc.triesLeft = pc.maxTries
                return null
            }
            is Proof.Signed -> {
                // An unknown challenge, or one issued to another principal or tenant, answers
                // biometric-invalidated.
                val c = w.challenges[proof.challengeId]
                if (c == null || c.principalId != session.principalId || c.tenantId != session.tenantId)
                    return problem(ctx, "biometric-invalidated", emptyMap(), false)
                if (c.used) return problem(ctx, "biometric-invalidated", emptyMap(), false)
                // One use, proof or not: a presented signature is spent.
                c.used = true
                // Expiry is checked after the challenge is spent, so an expired challenge cannot
                // be retried either.
                if (ctx.now.toEpochMilli() >= c.expiresAtMs) return problem(ctx, "step-up-expired", emptyMap(), false)
                // An unlock challenge cannot prove a step-up, even with a good signature.
                if (c.purpose != "step_up") return problem(ctx, "biometric-invalidated", emptyMap(), false)
                // The signature check itself belongs to the step-up world, which holds the
                // enrolled key.
                if (!w.proves(c, session.tenantId, session.principalId, proof.signature))
                    return problem(ctx, "biometric-invalidated", emptyMap(), false)
                return null
            }
            is Proof.Refused -> return proof.reply
            // With no proof there is nothing to check, so the passcode is reported as required.
            Proof.None -> return invalid(ctx, "passcode", "required")
        }
    }

    /** Mints a single-use step-up token bound to the caller, the purpose and the
     *  action digest; it lives five minutes unless told otherwise. */
    private fun issueToken(
        ctx: Ctx,
        purpose: String,
        digestKey: String,
        expiresAtMs: Long = ctx.now.toEpochMilli() + 300_000L,
    ): String {
        // Tokens live in the shared step-up world, where changePasscode later looks them up by
        // value.
        val w = ctx.store.stepUp
        val session = ctx.session!!
        // The counter is shared with pending step-up ids, so token and SU numbers interleave and
        // never repeat.
        val token = "tok-" + (++w.counter)
        w.tokens[token] = StepUpWorld.Token(
            purpose = purpose, digestKey = digestKey, principalId = session.principalId,
            tenantId = session.tenantId, expiresAtMs = expiresAtMs,
        )
        // The token is answered as a bare string; its binding lives only in the stored record.
        return token
    }

    // ---- payments.createPayment -------------------------------------------

    /** Creates an open card-present payment after checking the acceptance block,
     *  the client's config version and the amount limits. */
    fun createPayment(ctx: Ctx): Reply {
        // A session is required; the !! throws without one.
        val session = ctx.session!!
        // A blocked merchant answers the acceptance problem and mints no payment.
        acceptanceBlock(ctx)?.let { block ->
            return problem(
                ctx,
                "acceptance-blocked",
                buildMap {
                    // The block's reason is always passed; until is added only when the block
                    // discloses an end.
                    put("blockReason", kotlinx.serialization.json.JsonPrimitive(block.reason))
                    block.until?.let { put("until", kotlinx.serialization.json.JsonPrimitive(it)) }
                },
            )
        }
        // The header is read under its lowercase name; a missing or non-numeric value counts as 0
        // and is refused.
        val versionHeld = ctx.headers["x-config-version"]?.toIntOrNull() ?: 0
        if (versionHeld < 1) {
            return problem(
                ctx,
                "validation-failed",
                mapOf("errors" to buildJsonArray { add(obj("field" to "X-Config-Version", "code" to "invalid")) }),
            )
        }
        // A client holding an older or newer version is told the current one instead of having its
        // payment taken.
        if (versionHeld != ctx.store.configVersion) {
            return problem(
                ctx,
                "config-changed",
                mapOf("currentConfigVersion" to kotlinx.serialization.json.JsonPrimitive(ctx.store.configVersion)),
            )
        }
        // The body is checked only after the block and version checks, so those answer even for an
        // empty request.
        val body = ctx.body ?: return noBody(ctx)
        // Any currency other than PKR, or a missing, zero or negative amount, skips this block and
        // ends in the amountMinor validation problem.
        val amount = long(body["amountMinor"])
        if (str(body["currency"]) == "PKR" && amount != null && amount >= 1) {
            // Limits in the order a request meets them: the floor, the tier's
            // per-payment ceiling, then what is left of the day.
            val l = limits(ctx)
            // Example: minimum 100, per-payment 100000, 50000 left that day: 60000 passes the
            // first two checks and fails the daily one with dailyLeftMinor 50000.
            if (amount < l.minAmountMinor) {
                return problem(ctx, "amount-below-minimum", mapOf(
                    "minAmountMinor" to kotlinx.serialization.json.JsonPrimitive(l.minAmountMinor),
                    "currency" to kotlinx.serialization.json.JsonPrimitive("PKR"),
                ))
            }
            if (amount > l.perPaymentMaxMinor) {
                return problem(ctx, "amount-over-per-payment-limit", mapOf(
                    "perPaymentMaxMinor" to kotlinx.serialization.json.JsonPrimitive(l.perPaymentMaxMinor),
                    "currency" to kotlinx.serialization.json.JsonPrimitive("PKR"),
                ))
            }
            if (amount > l.dailyLeftMinor) {
                return problem(ctx, "daily-limit-exceeded", mapOf(
                    "dailyLeftMinor" to kotlinx.serialization.json.JsonPrimitive(l.dailyLeftMinor),
                    "currency" to kotlinx.serialization.json.JsonPrimitive("PKR"),
                    "resetsAt" to kotlinx.serialization.json.JsonPrimitive(RESETS_AT),
                ))
            }
            // The receipt goes by SMS when a phone is given, else by e-mail.
            val cust = obj(body["customerRef"])
            // A phone takes priority, so a customer giving both gets an SMS receipt only.
            val phone = str(cust?.get("phone"))
            val contact = phone?.let { obj("channel" to "sms", "maskedDestination" to maskPhone(it)) }
                ?: str(cust?.get("email"))?.let {
                    obj("channel" to "email", "maskedDestination" to maskEmail(it))
                }
            // New payments start open and card-present, in a fixed shop, taken by the caller under
            // the first of their roles; an empty role list makes first() throw.
            val p = Payment(
                paymentId = ctx.store.nextPaymentId(), amountMinor = amount, currency = "PKR",
                status = "open", method = "card_present", sourceMasked = null,
                description = str(body["description"]), orderRef = str(body["orderRef"]),
                createdAt = iso(ctx.now), refundState = "none", refundedMinor = 0,
                feeMinor = 0, settlementState = "clearing", shopId = "SH-2205-1", merchantId = session.tenantId,
                takenByUserId = session.principalId, takenByRole = session.roles.first(),
                disputed = false, dispute = null, refunds = emptyList(), authCode = null, raastReference = null,
                customerRefMasked = str(contact?.get("maskedDestination")),
                autoReceipt = contact, provider = null,
            )
            // Inserted at the front, so the store keeps newest first.
            ctx.store.payments.add(0, p)
            // The event names the payment to re-read and carries no money.
            ctx.store.emit("payment.created", obj(
                "resource" to obj("type" to "payment", "id" to p.paymentId),
            ), paymentAudience(p))
            // 201 with the new payment as the resource reference; autoReceipt is an explicit null
            // when no contact was given.
            return ok(
                201,
                obj(
                    "payment" to obj(
                        "paymentId" to p.paymentId, "status" to p.status, "amountMinor" to p.amountMinor,
                        "currency" to p.currency, "description" to p.description, "orderRef" to p.orderRef,
                        "customerRefMasked" to p.customerRefMasked, "autoReceipt" to (p.autoReceipt ?: kotlinx.serialization.json.JsonNull),
                        "createdBy" to takenBy(p), "createdAt" to p.createdAt,
                    ),
                ),
                ResourceRefRec("payment", p.paymentId),
            )
        }
        return problem(
            ctx,
            "validation-failed",
            mapOf("errors" to buildJsonArray { add(obj("field" to "amountMinor", "code" to "invalid")) }),
        )
    }

    // ---- step-up and biometrics -------------------------------------------

    /** Starts a step-up for an action. With a proof it answers a token at once;
     *  without one it opens a pending step-up for another device to approve. */
    fun createStepUp(ctx: Ctx): Reply {
        // The step-up world holds passcodes, challenges, tokens and pending step-ups shared by
        // every handler below.
        val w = ctx.store.stepUp
        val body = ctx.body ?: return noBody(ctx)
        val session = ctx.session!!
        // Only a purpose with a wire name is accepted; an unknown one is refused before roles are
        // checked.
        val purpose = str(body["purpose"])?.takeIf { it in PURPOSES }
            ?: return problem(
                ctx,
                "validation-failed",
                mapOf("errors" to buildJsonArray { add(obj("field" to "purpose", "code" to "invalid")) }),
                false,
            )
        val digest = obj(body["actionDigest"])
        // The digest must be an object carrying a targetIds array; other fields pass through into
        // the canonical key.
        if (digest == null || arr(digest["targetIds"]) == null) {
            return problem(
                ctx,
                "validation-failed",
                mapOf("errors" to buildJsonArray { add(obj("field" to "actionDigest", "code" to "required")) }),
                false,
            )
        }
        // The role check comes before the proof is read, so a forbidden purpose never spends a
        // passcode try.
        if (!purposeAllowed(purpose, session.roles)) return problem(ctx, "step-up-purpose-forbidden", emptyMap(), false)
        val proof = proofOf(ctx, body)
        // A malformed or mixed proof answers at once, before any lock or passcode is looked at.
        if (proof is Proof.Refused) return proof.reply
        // The canonical digest ties a token to this exact action, as changePasscode checks later.
        val key = digestKey(digest)
        // Pending step-ups and tokens minted here share the same five-minute expiry.
        val expiresAtMs = ctx.now.toEpochMilli() + 300_000L
        val expires = iso(Instant.ofEpochMilli(expiresAtMs))
        // No proof opens a pending step-up for another device; that route still checks the lock
        // below.
        if (proof == Proof.None) {
            // A locked passcode blocks the pending route too.
            val pc = w.passcodeOf(session.tenantId, session.principalId)
            pc.lockedUntilMs?.let { until ->
                if (until > ctx.now.toEpochMilli())
                    return problem(ctx, "passcode-locked", mapOf("lockedUntil" to JsonPrimitive(iso(Instant.ofEpochMilli(until)))), false)
            }
            // The shared counter is bumped by hand here, the same one issueToken uses.
            w.counter = w.counter + 1
            val id = "SU-" + w.counter
            w.pending[id] = StepUpWorld.Pending(id, session.principalId, session.tenantId, purpose, digest, key, expiresAtMs)
            return ok(201, obj("stepUpId" to id, "state" to "pending", "expiresAt" to expires))
        }
        // A failed proof answers its problem and mints nothing.
        checkProof(ctx, proof)?.let { return it }
        return ok(
            201,
            obj("stepUpToken" to issueToken(ctx, purpose, key, expiresAtMs), "purpose" to purpose, "expiresAt" to expires),
        )
    }

    /** Approves or declines a pending step-up; only the same principal and
     *  tenant may answer it, and approval needs a proof. */
    fun respondToStepUp(ctx: Ctx): Reply {
        // Only the principal and tenant that opened the step-up may answer it.
        val w = ctx.store.stepUp
        val body = ctx.body ?: return noBody(ctx)
        val session = ctx.session!!
        // A missing path parameter is looked up as an empty id, which matches no pending step-up.
        val pending = w.pending[ctx.params["stepUpId"] ?: ""] ?: return problem(ctx, "not-found")
        if (pending.principalId != session.principalId || pending.tenantId != session.tenantId)
            return problem(ctx, "step-up-approver-mismatch", emptyMap(), false)
        // A declined or approved step-up is no longer pending and answers step-up-expired, as a
        // timed-out one does.
        if (pending.state != "pending" || ctx.now.toEpochMilli() >= pending.expiresAtMs)
            return problem(ctx, "step-up-expired", emptyMap(), false)
        // The decision is checked after state, so an expired step-up answers expired whatever
        // decision was sent.
        val decision = str(body["decision"])?.takeIf { it == "approve" || it == "decline" }
            ?: return invalid(ctx, "decision", "invalid")
        val summary = obj("purpose" to pending.purpose, "actionDigest" to pending.digest)
        // Declining needs no proof and mints nothing.
        if (decision == "decline") {
            pending.state = "declined"
            return ok(200, obj("state" to "declined", "actionSummary" to summary))
        }
        // Approval reads and checks a proof as createStepUp does; no proof at all answers passcode
        // required.
        val proof = proofOf(ctx, body)
        if (proof is Proof.Refused) return proof.reply
        checkProof(ctx, proof)?.let { return it }
        pending.state = "approved"
        // The token is stored on the pending record and lives five minutes from approval, not from
        // the pending's own expiry.
        pending.token = issueToken(ctx, pending.purpose, pending.digestKey)
        return ok(200, obj("state" to "approved", "actionSummary" to summary))
    }

    /** Turns the caller's biometric on with a public key, or off. */
    fun setBiometric(ctx: Ctx): Reply {
        // Needs a body and a session.
        val body = ctx.body ?: return noBody(ctx)
        val session = ctx.session!!
        // Only a JSON boolean counts; a string such as "true" is refused.
        val enabled = (body["enabled"] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull
            ?: return invalid(ctx, "enabled", "invalid")
        // An empty key is treated as no key.
        val publicKey = str(body["publicKey"])?.takeIf { it.isNotEmpty() }
        // Turning biometrics on needs a key; turning them off ignores any key sent.
        if (enabled && publicKey == null) return invalid(ctx, "publicKey", "required")
        // Turning off enrols a null key for the caller.
        ctx.store.stepUp.enrolKey(session.tenantId, session.principalId, if (enabled) publicKey else null)
        // The security overview shows the switch as it was last set.
        ctx.store.edits["biometric"] = mapOf("biometricEnabled" to JsonPrimitive(enabled))
        val updatedAt = iso(ctx.now)
        if (!enabled) return ok(200, obj("enabled" to false, "updatedAt" to updatedAt))
        // Example: tenant M-2205 and principal U-0042 give keyId KEY-2205-042.
        return ok(
            200,
            obj(
                "enabled" to true,
                "keyId" to "KEY-" + session.tenantId.removePrefix("M-") + "-" + session.principalId.takeLast(3),
                "updatedAt" to updatedAt,
            ),
        )
    }

    /** Issues a biometric challenge for unlocking or for a step-up; a step-up
     *  challenge needs a session. */
    fun createBiometricChallenge(ctx: Ctx): Reply {
        // The body is checked before the session, so a bodiless request answers the body problem
        // even without a session.
        val body = ctx.body ?: return noBody(ctx)
        // An empty device id is treated as missing.
        val deviceId = str(body["deviceId"])?.takeIf { it.isNotEmpty() }
            ?: return invalid(ctx, "deviceId", "required")
        // Only unlock and step_up are accepted; checkProof later rejects unlock challenges used as
        // a step-up proof.
        val purpose = str(body["purpose"])?.takeIf { it == "unlock" || it == "step_up" }
            ?: return invalid(ctx, "purpose", "invalid")
        val session = ctx.session
        // An unlock challenge may be issued without a session; it is then bound to no principal or
        // tenant.
        if (purpose == "step_up" && session == null) return problem(ctx, "session-expired", emptyMap(), false)
        // Issuing, the nonce and the expiry all belong to the step-up world.
        val c = ctx.store.stepUp.issueChallenge(
            session?.principalId, session?.tenantId, deviceId, purpose, ctx.now.toEpochMilli(),
        )
        return ok(
            201,
            obj("challengeId" to c.id, "nonce" to c.nonce, "expiresAt" to iso(Instant.ofEpochMilli(c.expiresAtMs))),
        )
    }

    /** Changes the caller's passcode; needs an unused `passcode_change` token
     *  issued for the caller's own principal. */
    fun changePasscode(ctx: Ctx): Reply {
        // The token comes from the X-Step-Up-Token header, read under its lowercase name.
        val w = ctx.store.stepUp
        val session = ctx.session!!
        // A missing header is looked up as an empty token, which matches nothing.
        val t = w.tokens[ctx.headers["x-step-up-token"] ?: ""]
        if (t == null || t.used) return problem(ctx, "step-up-required", emptyMap(), false)
        // The token's digest must name exactly the caller as its only target, so a token for
        // changing someone else's passcode is refused.
        val expectedDigest = digestKey(obj("targetIds" to listOf(session.principalId)))
        // Purpose, owner and digest must all match before expiry is looked at.
        if (t.purpose != "passcode_change" || t.principalId != session.principalId ||
            t.tenantId != session.tenantId || t.digestKey != expectedDigest
        ) {
            return problem(ctx, "step-up-mismatch", emptyMap(), false)
        }
        if (ctx.now.toEpochMilli() >= t.expiresAtMs) return problem(ctx, "step-up-expired", emptyMap(), false)
        // Roles are checked again here, as they may have changed since the token was minted.
        if (!purposeAllowed(t.purpose, session.roles)) return problem(ctx, "step-up-purpose-forbidden", emptyMap(), false)
        // A missing or non-string newPasscode answers the body-required problem.
        val newPasscode = str(ctx.body?.get("newPasscode")) ?: return noBody(ctx)
        val pc = w.passcodeOf(session.tenantId, session.principalId)
        // Reusing the current passcode answers without spending the token, so the caller can retry
        // with it.
        if (newPasscode == pc.value) return problem(ctx, "same-as-current")
        // The token is spent only when the change goes through; tries are refilled and any lock is
        // cleared.
        t.used = true
        pc.value = newPasscode
        pc.triesLeft = pc.maxTries
        pc.lockedUntilMs = null
        return ok(200, obj("changedAt" to iso(ctx.now), "alertSentTo" to listOf("mobile")))
    }

    // ---- idempotency ------------------------------------------------------

    /** The current state of the resource a keyed request produced. */
    private fun resourceOutcome(ctx: Ctx, ref: ResourceRefRec?): JsonArray {
        // A record with no resource reports an empty outcome list.
        if (ref == null) return JsonArray(emptyList())
        if (ref.type == "payment") {
            // A payment no longer in the store reports state unknown and final false; any payment
            // found reports final true, whatever its status.
            val p = ctx.store.payments.find { it.paymentId == ref.id }
            return buildJsonArray {
                add(
                    obj(
                        "type" to "payment", "id" to ref.id, "rel" to "result",
                        "state" to (p?.status ?: "unknown"), "final" to (p != null),
                    ),
                )
            }
        }
        // Any other resource type is reported completed and final without being looked up.
        return buildJsonArray {
            add(obj("type" to ref.type, "id" to ref.id, "rel" to "result", "state" to "completed", "final" to true))
        }
    }

    /**
     * Parents are passed through as stored on the record.
     */
    private fun refJson(r: ResourceRefRec): JsonObject =
        obj("type" to r.type, "id" to r.id, "parents" to r.parents)

    /** The key-expired problem for a record past retention, carrying what is
     *  still known about its outcome. */
    fun expiredProblem(ctx: Ctx, rec: IdemRecord): Reply {
        // A fenced record always reports fenced; otherwise a missing final state reads as
        // completed_success.
        val finalState = if (rec.state == "fenced") "fenced" else rec.finalState ?: "completed_success"
        val ext = mutableMapOf<String, JsonElement>(
            "scope" to obj("senderPrincipalId" to rec.principalId, "tenantId" to rec.tenantId, "operation" to rec.operation),
            "operation" to JsonPrimitive(rec.operation),
            "finalState" to JsonPrimitive(finalState),
        )
        // The status and problem type are added only for a failed outcome.
        if (finalState == "completed_failure") {
            rec.httpStatus?.let { ext["httpStatus"] = JsonPrimitive(it) }
            rec.problemType?.let { ext["problemType"] = JsonPrimitive(it) }
        }
        // Resource reference and current outcome are added together, only when the record has a
        // resource.
        rec.resourceRef?.let {
            ext["resourceRef"] = refJson(it)
            ext["resourceOutcome"] = resourceOutcome(ctx, it)
        }
        // completedAt is added only when the record has one.
        rec.completedAtMs?.let { ext["completedAt"] = JsonPrimitive(iso(Instant.ofEpochMilli(it))) }
        // The problem carries the scope, operation and what is known, so the caller can act
        // without the original reply.
        return problem(ctx, "key-expired", ext, false)
    }

    /** Tells a caller what became of a keyed write. An unseen key of the
     *  caller's own is fenced so a late original cannot still run. */
    fun resolveOutcome(ctx: Ctx): Reply {
        // Needs a body with a sender object; without one the problem is sender-required.
        val body = ctx.body ?: return noBody(ctx)
        val sender = obj(body["sender"]) ?: return problem(ctx, "sender-required")
        // The operation must be a known id that is keyed; anything else is one validation problem.
        val original: OperationInfo? = str(body["operation"])?.let { Operations.byId[it] }
        if (original == null || !original.keyed) {
            return problem(
                ctx,
                "validation-failed",
                mapOf("errors" to buildJsonArray {
                    add(obj("field" to "operation", "code" to "not_a_keyed_write_of_this_surface"))
                }),
            )
        }
        val caller = ctx.session!!
        // The sender must carry a principal and tenant id; the !! throws when either is missing.
        val senderPrincipal = str(sender["principalId"])!!
        val senderTenant = str(sender["tenantId"])!!
        // The caller's tenants decide both ownership and the scope check.
        val tenants = ctx.store.tenantsOf(caller)
        // A key is the caller's own only when sent by the same principal in a tenant the caller
        // belongs to.
        val own = caller.principalId == senderPrincipal && senderTenant in tenants
        // Someone else's key needs a role allowed the original operation and a
        // tenant the caller belongs to.
        if (!own) {
            // The caller's roles are checked on the merchant surface against the roles the
            // original operation allows.
            if (!Permissions.roleAllows(com.ixnevel.merchant.core.net.Session(Surface.MERCHANT, caller.roles), original.roles)) {
                return problem(ctx, "forbidden-role")
            }
            if (senderTenant !in tenants) return problem(ctx, "scope-missing")
        }
        // The key comes from the path and must be present.
        val key = ctx.params["idempotencyKey"]!!
        val store = ctx.store
        // The record is found by sender, tenant, operation and key together, so the same key under
        // another operation is a different record.
        val scopeKey = Idem.scope(senderPrincipal, senderTenant, original.id, key)
        val scope = obj("senderPrincipalId" to senderPrincipal, "tenantId" to senderTenant, "operation" to original.id)
        val rec = store.idem[scopeKey]
        if (rec == null) {
            // Someone else's unseen key is not fenced; only the sender's own can be.
            if (!own) return problem(ctx, "key-not-visible")
            val fencedAt = ctx.now.toEpochMilli()
            // The fence is stored as a record so a later request with this key finds it; it
            // carries no reply body.
            store.idem[scopeKey] = IdemRecord(senderPrincipal, senderTenant, original.id, key, "", "fenced", fencedAt).apply {
                fencedAtMs = fencedAt
                finalState = "fenced"
            }
            return ok(
                200,
                obj(
                    "state" to "not_received", "scope" to scope, "operation" to original.id,
                    "fencedAt" to iso(Instant.ofEpochMilli(fencedAt)),
                ),
            )
        }
        // Example: with a retention of 86400000 ms, a completed record first seen 25 hours ago
        // answers key-expired. A record still in progress never expires here.
        if (ctx.now.toEpochMilli() - rec.firstSeenAtMs > store.keyRetentionMs() && rec.state != "in_progress") {
            return expiredProblem(ctx, rec)
        }
        // A fenced record reports when it was fenced; fencedAtMs must be set on such records.
        if (rec.state == "fenced") {
            return ok(
                200,
                obj(
                    "state" to "fenced", "scope" to scope, "operation" to original.id,
                    "fencedAt" to iso(Instant.ofEpochMilli(rec.fencedAtMs!!)),
                ),
            )
        }
        // An in-progress record reports only its state and scope.
        if (rec.state == "in_progress") {
            return ok(200, obj("state" to "in_progress", "scope" to scope, "operation" to original.id))
        }
        // A completed record needs completedAtMs set, and replays the stored reply body with the
        // resource's current outcome.
        return ok(
            200,
            obj(
                "state" to "completed", "scope" to scope, "operation" to original.id,
                "httpStatus" to rec.httpStatus,
                "resourceRef" to rec.resourceRef?.let { refJson(it) },
                "response" to (rec.replyBody ?: JsonObject(emptyMap())),
                "resourceOutcome" to resourceOutcome(ctx, rec.resourceRef),
                "completedAt" to iso(Instant.ofEpochMilli(rec.completedAtMs!!)),
            ),
        )
    }
}
