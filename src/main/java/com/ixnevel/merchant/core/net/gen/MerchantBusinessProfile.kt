/*
 * Holds a merchant's business profile as a serializable value, including KYC state, tier and
 * separate lists of editable and locked fields.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The three nullable properties default to null, so input may omit them, while every other
 * property has no default and must be present for decoding to succeed.
 */
@Serializable
public data class MerchantBusinessProfile(
    val address: String,
    val category: String,
    val editableFields: List<MerchantField>,
    val fbrPos: MerchantFbrPos,
    val kycState: MerchantKycState,
    val legalName: String,
    val lockedFields: List<MerchantField>,
    val nextReviewDue: kotlin.String? = null,
    val ntn: String,
    val ownerCnicExpiresOn: kotlin.String? = null,
    val receiptSupportLine: String,
    val registration: String,
    val renewalDueBy: kotlin.String? = null,
    val tier: Int,
    val tradingName: String,
    val version: String,
)
