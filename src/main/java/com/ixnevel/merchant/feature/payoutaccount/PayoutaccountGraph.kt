/*
 * Registers the payout-account flow on a navigation graph: one extension call per screen adds that
 * screen's route, and every screen gets the same AppNavigator, so all of them drive navigation
 * through one shared object. These calls only declare routes; which screen shows first and how
 * screens move between each other are decided elsewhere.
 */
package com.ixnevel.merchant.feature.payoutaccount

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm.acctChangeConfirmDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_failed.acctFailedDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_holder.acctHolderDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_iban.acctIbanDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctIntroDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_letter.acctLetterDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_letter_rejected.acctLetterRejectedDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_mismatch.acctMismatchDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_not_found.acctNotFoundDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_pending.acctPendingDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_type.acctTypeDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_verified.acctVerifiedDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_verifying.acctVerifyingDestination
import com.ixnevel.merchant.feature.payoutaccount.acct_wallet.acctWalletDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** Wires every `payoutaccount` destination into the host `NavHost`. */
fun NavGraphBuilder.payoutaccountGraph(nav: AppNavigator) {
    // Each call adds one typed route, and the order of this list does not set the start screen,
    // which the host NavHost chooses.
    acctIntroDestination(nav)
    acctIbanDestination(nav)
    acctHolderDestination(nav)
    acctVerifyingDestination(nav)
    acctMismatchDestination(nav)
    acctFailedDestination(nav)
    acctLetterDestination(nav)
    acctPendingDestination(nav)
    acctVerifiedDestination(nav)
    acctTypeDestination(nav)
    acctWalletDestination(nav)
    acctChangeConfirmDestination(nav)
    acctNotFoundDestination(nav)
    // A screen left out of this list cannot be reached, because navigating to an unregistered
    // route fails at runtime.
    acctLetterRejectedDestination(nav)
}
