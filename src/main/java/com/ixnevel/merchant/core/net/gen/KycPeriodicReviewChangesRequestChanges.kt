/*
 * Serializable holder for a set of optional changes, where each property left null means no value
 * was supplied for it.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Because every property has a null default, decoding still succeeds when any of these keys is
 * missing.
 */
@Serializable
public data class KycPeriodicReviewChangesRequestChanges(
    public val address: KycPeriodicReviewChangesRequestChangesAddress? = null,
    public val category: String? = null,
    public val expectedMonthlyVolumeBand: KycVolumeBand? = null,
    public val legalName: String? = null,
    public val ownersChanged: Boolean? = null,
    public val pep: Boolean? = null,
)
