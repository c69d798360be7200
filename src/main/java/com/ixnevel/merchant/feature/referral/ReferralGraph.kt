/*
 * Adds the referral dashboard and the code entry destination to a navigation graph, handing both
 * the same navigator.
 */
package com.ixnevel.merchant.feature.referral

import androidx.navigation.NavGraphBuilder

import com.ixnevel.merchant.feature.referral.referral.referralDestination
import com.ixnevel.merchant.feature.referral.referral_code_entry.referralCodeEntryDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** Referrals — the referral dashboard and the referral code entry screen. */
fun NavGraphBuilder.referralGraph(nav: AppNavigator) {
    referralDestination(nav)
    referralCodeEntryDestination(nav)
}
