/*
 * Bundles balances, payout accounts and an owner flag, and derives from the account list which
 * account is verified and which is still being checked.
 */
package com.ixnevel.merchant.feature.settlements.stl_no_account

import com.ixnevel.merchant.core.net.gen.BalancesSummary
import com.ixnevel.merchant.core.net.gen.PayoutAccountsAccountSummary
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus

data class StlNoAccountData(
    val balances: BalancesSummary,
    val accounts: List<PayoutAccountsAccountSummary>,
    val owner: Boolean,
) {
  // The primary account, once it is verified.
  val verified: PayoutAccountsAccountSummary?
    get() = accounts.firstOrNull { it.isPrimary && it.status == PayoutAccountsStatus.Verified }

  // The first account still pending or under verification.
  val checking: PayoutAccountsAccountSummary?
    get() = accounts.firstOrNull {
      // Takes the first match in list order, so if a Pending account comes before a Verifying one,
      // the Pending one is returned; null when none match.
      it.status == PayoutAccountsStatus.Verifying || it.status == PayoutAccountsStatus.Pending
    }
}
