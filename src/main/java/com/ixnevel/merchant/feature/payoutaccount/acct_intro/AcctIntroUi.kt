/*
 * Immutable state for the payout-account intro screen, emitted by its view model.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_intro

data class AcctIntroUi(val tier: String? = null, val sample: Boolean = false, val denied: Boolean = false)
