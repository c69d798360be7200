/*
 * One entry of a KYC drop-down: the option id the server expects and the label shown for it.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

/** A [KycSelect] entry. */
data class KycChoice(val id: String, val label: String)
