/*
 * Immutable snapshot that the IBAN view model replaces or copies on every change, with one derived
 * flag computed from it.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_iban

import com.ixnevel.merchant.core.net.gen.PayoutAccountsIbanCheck
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure

/** State of the IBAN screen. */
data class AcctIbanUi(
    val iban: String = "",
    val check: PayoutAccountsIbanCheck? = null,
    val checking: Boolean = false,
    val failure: AcctFailure? = null,
    val denied: Boolean = false,
) {
    /**
     * A null check, meaning not yet checked or failed, counts as not invalid.
     */
    val invalid: Boolean get() = check != null && !check.valid
}
