/*
 * The home jobs from the app's first screen: the owner's dashboard, the cashier's home with
 * today's sales and the open shift, and the home faces the server's summary picks (KYC review,
 * held business, expired CNIC, legal freeze). The role and scenario are picked in the demo
 * controls, as a tester does.
 */
package com.ixnevel.merchant.feature.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** home.1: the owner's dashboard shows the balance, the payout, recent payments and the verbs. */
    @Test
    fun ownerSeesBalancePayoutRecentPaymentsAndVerbs() {
        rule.signInAs(R.string.demo_owner)
        rule.awaitText(string(R.string.home_available))
        rule.awaitText(string(R.string.payout_expected))
        rule.awaitText("Groceries")
        rule.awaitText(string(R.string.home_home_accept))
    }

    /** home.9: the cashier's home shows today's sales and the open shift's End shift. */
    @Test
    fun cashierSeesTodaysSalesAndAnOpenShift() {
        rule.signInAs(R.string.demo_cashier)
        rule.awaitText(string(R.string.home_home_alert_cashier))
        rule.awaitText("Groceries")
        rule.awaitText(string(R.string.home_home_cashier_end_shift))
    }

    /** home.3: while KYC is in review, home shows the lock, the tracker and the booked video call. */
    @Test
    fun kycUnderReviewShowsTrackerAndVideoCall() {
        rule.signInAs(R.string.demo_owner, "acceptance_blocked:kyc_pending")
        rule.awaitText(string(R.string.lock_kyc_pending))
        rule.awaitText(string(R.string.home_home_track_review))
        rule.awaitText(string(R.string.home_home_review_call))
    }

    /** home.4: a business held for risk review shows the hold and the risk team's contact. */
    @Test
    fun heldBusinessShowsHoldAndRiskContact() {
        rule.signInAs(R.string.demo_owner, "acceptance_blocked:restricted_risk")
        rule.awaitText(string(R.string.lock_restricted_risk))
        rule.awaitText(string(R.string.home_home_suspended_held))
        rule.tapText(string(R.string.home_home_suspended_contact_policy))
    }

    /** home.5: an expired CNIC locks payments on the board. */
    @Test
    fun expiredCnicLocksPayments() {
        rule.signInAs(R.string.demo_owner, "acceptance_blocked:cnic_expired")
        rule.awaitText(string(R.string.lock_cnic_expired))
        rule.awaitText(string(R.string.home_home_accept_locked))
    }

    /** home.6: a legal freeze shows what the owner can still do, and statements open from it. */
    @Test
    fun legalFreezeOffersStatementsAndComplaint() {
        rule.signInAs(R.string.demo_owner, "acceptance_blocked:legal_order")
        rule.awaitText(string(R.string.lock_legal_order))
        rule.awaitText(string(R.string.home_account_frozen_legal_can_do))
        rule.awaitText(string(R.string.home_home_works_complaint))
        rule.tapText(string(R.string.home_home_works_statements))
    }
}
