/*
 * Builds the home screen's display model and derives its clearing figures from a config snapshot.
 * The sample factory fills fixed shop, balance and transaction values and asks clearingOf for the
 * only part that depends on config. clearingOf reads the settlement tiers, the entity's MDR table,
 * the rounding rule and the cutoff time in turn, and returns null at the first missing or
 * malformed piece. A null clearing makes nextPayoutMinor null as well.
 */
package com.ixnevel.merchant.ui.screens.home

import com.ixnevel.merchant.core.money.MoneyState
import com.ixnevel.merchant.core.money.PaymentOutcome
import com.ixnevel.merchant.core.money.feeMinor
import com.ixnevel.merchant.core.repo.ConfigSnapshot
import com.ixnevel.merchant.core.time.KarachiTime
import java.time.Instant
import java.time.LocalTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The values the home screen shows, as one immutable value.
 */
data class HomeBoard(
    val shopName: String,
    val shopInitials: String,
    val availableMinor: Long,
    val paymentsToday: Int,
    /** Null when the settlement config is missing or incomplete. */
    val clearing: HomeClearing?,
    val nextPayoutDate: String,
    /** Bank mask, already assembled: "Meezan Bank •• 6702". */
    val payoutAccount: String,
    val recent: List<SampleTxn>,
) {
    /**
     * What is still clearing plus what is already available; null without clearing figures.
     */
    val nextPayoutMinor: Long? get() = clearing?.let { it.clearingMinor + availableMinor }

    /**
     * Demo board used to seed the home screen.
     */
    companion object {
        /** Today's sales figure the sample clearing is computed from. */
        private const val SALES_TODAY = 1_840_000L

        /**
         * Owned sample only. Per-row [PayMethod]s are presentational; the fee
         * figure on the hero is computed from the config's MDR value.
         */
        fun sample(config: ConfigSnapshot?, now: Instant): HomeBoard {
            // Every field is fixed except clearing, which is null when config is null or any
            // clearing input fails, and whose cutoff depends on now.
            return HomeBoard(
                shopName = "Siddiqui General Store",
                shopInitials = "SG",
                availableMinor = 1_411_280L,
                paymentsToday = 12,
                clearing = config?.let { clearingOf(it, SALES_TODAY, now) },
                nextPayoutDate = "Thu 24 Sep",
                payoutAccount = "Meezan Bank •• 6702",
                recent = listOf(
                    SampleTxn("Groceries", "13:05", PayMethod.TAP_TO_PAY, 125_000L, PaymentOutcome.Approved(MoneyState.PENDING)),
                    SampleTxn("Monthly ration", "11:42", PayMethod.RAAST_QR, 480_000L, PaymentOutcome.Approved(MoneyState.PENDING)),
                    SampleTxn("Snacks", "10:18", PayMethod.TAP_TO_PAY, 76_000L, PaymentOutcome.Failed),
                ),
            )
        }

        /**
         * All four inputs are required: any absent key, wrong JSON shape or unparsable value
         * yields null, never a partial HomeClearing.
         */
        internal fun clearingOf(config: ConfigSnapshot, salesMinor: Long, now: Instant): HomeClearing? {
            val tiers = (config.value("settlement.enabledTierIds")?.value as? JsonArray)
                ?: return null
            // Only the first enabled tier is priced, and an empty array returns null.
            val tier = tiers.firstOrNull()?.text() ?: return null
            val mdr = config.value("pricing.mdr") ?: return null
            // The MDR object is keyed first by the snapshot's entityId, then by method, then by
            // tier id, for example PK, then raast_qr, then t1.
            val rate = (mdr.value as? JsonObject)?.get(config.entityId) as? JsonObject ?: return null
            // text() accepts a JSON number as well as a string, so 200 and "200" both give 200
            // bps, and a non-integer returns null.
            val bps = (rate["raast_qr"] as? JsonObject)?.get(tier)?.text()?.toIntOrNull()
                ?: return null
            // No fallback: without a rounding rule there are no clearing figures.
            val rounding = config.value("fees.rounding") ?: return null
            val cutoffLocal = config.value("settlement.cutoffLocalTime") ?: return null
            // The rounding text is read inside the argument list, so a rounding value that is not
            // text returns null before feeMinor runs, and a null from feeMinor also drops the
            // clearing figures.
            val fees = feeMinor(
                salesMinor,
                bps,
                rounding.value.text() ?: return null,
            ) ?: return null
            val cutoffText = cutoffLocal.value.text() ?: return null
            // LocalTime.parse takes ISO times such as "21:00", and runCatching turns a malformed
            // string into null instead of an exception.
            val localTime =
                runCatching { LocalTime.parse(cutoffText) }.getOrNull() ?: return null
            // oq merges the lists of these three entries without duplicates, so a source shared by
            // several entries appears once.
            return HomeClearing(
                salesMinor = salesMinor,
                feeBps = bps,
                feesMinor = fees,
                cutoff = KarachiTime.nextCutoff(now, localTime),
                oq = (mdr.oq + rounding.oq + cutoffLocal.oq).distinct(),
            )
        }

        /**
         * Yields the content of a string, number or boolean primitive, while objects, arrays, JSON
         * null and a Kotlin null all give null.
         */
        private fun JsonElement?.text(): String? =
            ((this as? JsonPrimitive)?.takeIf { it !is JsonNull })?.contentOrNull
    }
}
