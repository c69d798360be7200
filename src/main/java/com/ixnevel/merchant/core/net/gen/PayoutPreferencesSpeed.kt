/*
 * Holds one payout speed option that kotlinx.serialization decodes, with its availability, tier,
 * timing strings, earn rule and sample net amount.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The availability and tierId fields use their types' nested Serializer classes, which set their
 * wire format.
 */
@Serializable
data class PayoutPreferencesSpeed(
    @Serializable(PayoutPreferencesAvailability.Serializer::class)
    val availability: PayoutPreferencesAvailability,
    val current: Boolean,
    val cutoffTime: String,
    val earnRule: PayoutPreferencesEarnRule,
    val firstPayoutOn: String,
    val mdrBps: Int,
    val netOnSample: PayoutPreferencesNetOnSample,
    @Serializable(PayoutPreferencesTierId.Serializer::class)
    val tierId: PayoutPreferencesTierId,
    val title: String
)
