/*
 * Records, per call key, the retry key and request body of an inquiry in flight, so a retry can
 * reuse them. Calls go begin, then open while the inquiry is pending, then done.
 */
package com.ixnevel.merchant.core.outcome

import java.time.Instant

import kotlinx.serialization.json.JsonObject

/**
 * The per-operation record of an inquiry in flight.
 * [begin] records the key and body for a call key and marks it open;
 * [done] closes it again; [open] returns the open entry, if any.
 */
public interface InquiryLedger {
    public suspend fun open(callKey: String): InquiryOpen?
    @Throws(IntentStoreUnavailable::class)
    public suspend fun begin(callKey: String, key: String, body: JsonObject?)
    public suspend fun done(callKey: String)

    public companion object {
        /**
         * A fresh in-process ledger (process death loses it). [now] supplies
         * the clock used to stamp entries; an entry counts as expired once
         * [clientRetryWindowMs] has passed since it was recorded.
         */
        public fun memory(
            now: (() -> Instant)? = null,
            clientRetryWindowMs: Long = Long.MAX_VALUE,
        ): InquiryLedger = object : InquiryLedger {
            // Holds the key, body and recording time in epoch millis for each call key. done never
            // removes an entry, so a later begin overwrites it.
            private val entries = mutableMapOf<String, Triple<String, JsonObject?, Long>>()
            private val open = mutableSetOf<String>()
            override suspend fun open(callKey: String): InquiryOpen? = if (callKey in open) {
                val e = entries.getValue(callKey)
                // Expiry is computed only when a clock is given; without one, an entry never
                // expires. For example, an entry recorded at 1000 ms with a 500 ms window is
                // expired when checked at 1500 ms, since 1500 − 1000 ≥ 500.
                InquiryOpen(
                    e.first,
                    e.second,
                    expired = now != null && now().toEpochMilli() - e.third >= clientRetryWindowMs,
                )
            } else null
            override suspend fun begin(callKey: String, key: String, body: JsonObject?) {
                // Without a clock the stamp is 0, which is never read because expiry needs now.
                entries[callKey] = Triple(key, body, now?.invoke()?.toEpochMilli() ?: 0L)
                open += callKey
            }
            override suspend fun done(callKey: String) { open -= callKey }
        }
    }
}
