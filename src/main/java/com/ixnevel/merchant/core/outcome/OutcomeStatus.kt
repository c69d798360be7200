/*
 * Turns a money kind plus its wire status into a display view of text, tone and key. `of` first
 * maps the status through that kind's KEYS table to a word key, then reads the text and tone for
 * that key from WORDS. Statuses the kind has no entry for fall back to the shared CHECKING view.
 * Unknown payouts are handled before any lookup. resolveOperation names the re-check operation
 * only for unknown items.
 */
package com.ixnevel.merchant.core.outcome

// The money-moment status contract: the one source of every money status's wording and tone,
// generic over the four money kinds. The status words live once in WORDS; each kind maps its
// own wire statuses onto those words in KEYS.
internal object OutcomeStatus {
    /** Shown for a status its kind has no key for. */
    private val CHECKING = OutcomeStatusView("unknown", "Checking", Tone.WARN, "checking")

    /** Every status word maps once, here. */
    private val WORDS: Map<String, Pair<String, Tone>> = mapOf(
        "pending" to ("Pending" to Tone.INFO),
        "successful" to ("Successful" to Tone.OK),
        "declined" to ("Declined" to Tone.BAD),
        "failed" to ("Failed" to Tone.BAD),
        "not_charged" to ("Not charged" to Tone.NEUTRAL),
        "reversed" to ("Reversed" to Tone.NEUTRAL),
        "voided" to ("Voided" to Tone.NEUTRAL),
        "paid" to ("Paid" to Tone.OK),
        "held" to ("On hold" to Tone.WARN),
        "on_its_way" to ("On its way" to Tone.INFO)
    )

    // Per kind: wire status -> the key of its words in WORDS.
    private val KEYS: Map<MoneyKind, Map<String, String>> = mapOf(
        MoneyKind.PAYMENT to mapOf(
            "open" to "pending",
            "processing" to "pending",
            "succeeded" to "successful",
            "declined" to "declined",
            "failed" to "failed",
            "cancelled" to "not_charged",
            "reversed" to "reversed",
            "voided" to "voided"
        ),
        MoneyKind.REFUND to mapOf(
            "pending" to "pending",
            "processing" to "pending",
            "succeeded" to "successful",
            "failed" to "failed",
            "declined" to "declined",
            "reversed" to "reversed"
        ),
        MoneyKind.VOID to mapOf(
            "pending" to "pending",
            "succeeded" to "voided",
            "failed" to "failed"
        ),
        MoneyKind.PAYOUT to mapOf(
            "pending" to "pending",
            "processing" to "pending",
            "in_transit" to "on_its_way",
            "paid" to "paid",
            "paid_out" to "paid",
            "held" to "held",
            "failed" to "failed"
        )
    )

    // The operation that can re-check an `unknown` item of each kind.
    private val RESOLVE: Map<MoneyKind, String> = mapOf(
        MoneyKind.PAYMENT to "payments.resolvePayment",
        MoneyKind.REFUND to "refunds.resolveRefund",
        MoneyKind.VOID to "voids.resolveVoid",
        MoneyKind.PAYOUT to "payouts.resolvePayout"
    )

    /** The one wording derivation. */
    fun of(kind: MoneyKind, status: String, payoutUnknownDisplay: String? = null): OutcomeStatusView {
        // No kind maps "unknown" in KEYS, so without this branch an unknown payout would get the
        // generic "Checking" view instead of a payout-specific line.
        if (kind == MoneyKind.PAYOUT && status == "unknown") {
            // An unknown payout reads "On its way" only when the item declares it; otherwise the bank line.
            return if (payoutUnknownDisplay == "on_its_way")
                // The id stays the wire status "unknown", and the tone is WARN, while the WORDS
                // entry for the "on_its_way" key uses INFO.
                OutcomeStatusView(status, "On its way", Tone.WARN, "on_its_way")
            else
                OutcomeStatusView(status, "Checking with the bank", Tone.WARN, "checking_bank")
        }
        // A status that the kind does not map returns CHECKING, whose id is "unknown" rather than
        // the incoming status. For example, a PAYMENT "pending" falls back here, since payments
        // use "open".
        val key = KEYS.getValue(kind)[status] ?: return CHECKING
        // Every value in KEYS is a key of WORDS, so getValue finds it. For example, PAYOUT
        // "in_transit" maps to "on_its_way", which gives ("On its way", INFO).
        val (index, tone) = WORDS.getValue(key)
        // The id keeps the raw wire status, so "open" and "processing" both read "Pending" yet
        // stay distinguishable.
        return OutcomeStatusView(status, index, tone, key)
    }

    /**
     * This compares the raw wire status only; the kind is not consulted.
     */
    fun countsAsSale(status: String): Boolean = status == "succeeded"

    /**
     * Both payout spellings that map to the "paid" key count; "in_transit" does not.
     */
    fun countsAsPaidOut(status: String): Boolean = status == "paid" || status == "paid_out"

    /** The operation that can re-check this item; null unless the status is `unknown`. */
    fun resolveOperation(kind: MoneyKind, status: String): String? =
        if (status == "unknown") RESOLVE[kind] else null
}
