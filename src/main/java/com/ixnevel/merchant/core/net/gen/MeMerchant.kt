/*
 * A merchant's account status, KYC status, holds, tier and trading name, held as a
 * kotlinx-serializable value.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The three nullable fields default to null, so a payload may omit them.
 */
@Serializable
data class MeMerchant(
    val accountStatus: MeMerchantAccountStatus,
    val cnic: MeMerchantCnic,
    val kycStatus: String,
    val legalHold: Boolean,
    val merchantId: String,
    val payoutHold: MeMerchantPayoutHold? = null,
    val periodicReviewDueBy: String? = null,
    val restriction: MeMerchantRestriction? = null,
    val tier: Int,
    val tradingName: String,
)
