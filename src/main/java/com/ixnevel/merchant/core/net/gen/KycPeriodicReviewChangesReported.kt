/*
 * Serializable reply for reported review changes: review ids, status, expected-by text and a
 * payouts-held flag.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycPeriodicReviewChangesReported(
    val expectedBy: String,
    val kybReviewRef: String,
    val payoutsHeld: Boolean,
    val periodicReviewId: String,
    val status: String,
)
