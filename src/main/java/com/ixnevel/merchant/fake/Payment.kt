/*
 * Models a payment as a partly mutable record built from JSON. Payment.from reads each field and
 * falls back to fixed defaults for optional ones. It can also layer caller JSON over a built-in
 * seed, flattening takenBy into two fields and provider into a Provider.
 */
package com.ixnevel.merchant.fake

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Status, method, source, refund and settlement state, fee, auth code, Raast reference, customer
 * ref, receipt and provider are var and can change after construction; the rest are fixed.
 */
class Payment(
    val paymentId: String,
    val amountMinor: Long,
    val currency: String,
    var status: String,
    var method: String,
    var sourceMasked: String?,
    val description: String?,
    val orderRef: String?,
    val createdAt: String,
    var refundState: String,
    var refundedMinor: Long,
    var feeMinor: Long,
    var settlementState: String,
    val shopId: String,
    val merchantId: String,
    val takenByUserId: String?,
    val takenByRole: String?,
    val disputed: Boolean,
    val dispute: JsonObject?,
    val refunds: List<JsonObject>,
    var authCode: String?,
    var raastReference: String?,
    var customerRefMasked: String?,
    var autoReceipt: JsonObject?,
    var provider: Provider?,
) {
    companion object {
        /**
         * Baseline that supplies every field from() treats as required, so a seeded call needs
         * only the fields it wants to change.
         */
        private val SEED_BASE: JsonObject = buildJsonObject {
            put("paymentId", "T-260923-000186"); put("amountMinor", 250000); put("currency", "PKR")
            put("status", "unknown"); put("method", "card_present"); put("sourceMasked", "Visa •• 4412")
            put("description", "Counter sale"); put("createdAt", "2026-09-23T09:20:00Z"); put("refundState", "none")
            put("settlementState", "clearing"); put("shopId", "SH-2205-1"); put("merchantId", "M-2205")
            put("takenBy", buildJsonObject { put("userId", "U-2205-OWN"); put("role", "owner") })
            put("disputed", false)
        }

        /** With [seed], fields of [json] override those of SEED_BASE. */
        fun from(json: JsonObject, seed: Boolean = false): Payment {
            // Map plus keeps the right-hand entry on a key clash, so seeding {status: "captured"}
            // yields the seed payment with status captured; nested takenBy is replaced whole, not
            // merged.
            val o = if (seed) JsonObject(SEED_BASE + json) else json
            val t = obj(o["takenBy"]); val pv = obj(o["provider"])
            // A !! throws NullPointerException when paymentId, amountMinor, status, createdAt,
            // merchantId or any provider answer comes back null; other fields fall back, e.g.
            // currency PKR, refundedMinor 0, cursor 0.
            return Payment(
                str(o["paymentId"])!!, long(o["amountMinor"])!!, str(o["currency"]) ?: "PKR",
                str(o["status"])!!, str(o["method"]) ?: "card_present", str(o["sourceMasked"]),
                str(o["description"]), str(o["orderRef"]), str(o["createdAt"])!!,
                str(o["refundState"]) ?: "none", long(o["refundedMinor"]) ?: 0,
                long(o["feeMinor"]) ?: 0, str(o["settlementState"]) ?: "clearing",
                str(o["shopId"]) ?: "SH-2205-1", str(o["merchantId"])!!,
                str(t?.get("userId")), str(t?.get("role")), bool(o["disputed"]) ?: false,
                obj(o["dispute"]), (arr(o["refunds"]) ?: emptyList()).map { it.jsonObject },
                str(o["authCode"]), str(o["raastReference"]), str(o["customerRefMasked"]),
                obj(o["autoReceipt"]), pv?.let { x ->
                    Provider((arr(x["answers"]) ?: emptyList()).map { str(it)!! },
                        int(x["cursor"]) ?: 0, bool(x["reversalPending"]) ?: false)
                },
            )
        }
    }
}
