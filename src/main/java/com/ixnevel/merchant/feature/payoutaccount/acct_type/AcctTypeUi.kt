/*
 * Immutable snapshot of the type step, with Iban chosen by default.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_type

import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind

data class AcctTypeUi(
    val kind: PayoutAccountsKind = PayoutAccountsKind.Iban,
    val denied: Boolean = false,
)
