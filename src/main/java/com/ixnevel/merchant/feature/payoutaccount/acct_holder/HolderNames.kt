/*
 * Pairs the business trading name with the person's full name.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_holder

data class HolderNames(val business: String, val person: String)
