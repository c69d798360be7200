/*
 * Serializable record of one periodic review, where dueBy is kept as an unparsed string rather
 * than a date type.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycPeriodicReview(
    val consequenceIfOverdue: KycPeriodicReviewConsequenceIfOverdue,
    val dueBy: String,
    val onFile: KycPeriodicReviewOnFile,
    val periodicReviewId: String,
    val status: KycPeriodicReviewStatus
)
