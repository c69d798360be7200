/*
 * The home jobs from the app's first screen: the owner's dashboard, the cashier's home with
 * today's sales and its shift (started, ended), the home faces the server's summary picks (KYC
 * review, held business, expired CNIC, legal freeze, paused cashier), the offline home, the Urdu
 * home and a new owner's tour. The role and scenario are picked in the demo controls, as a tester
 * does.
 */
package com.ixnevel.merchant.feature.home

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.test.espresso.Espresso
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoApply
import com.ixnevel.merchant.feature.accept.CHARGE
import com.ixnevel.merchant.feature.accept.openNotifications
import com.ixnevel.merchant.plural
import com.ixnevel.merchant.press
import com.ixnevel.merchant.screenTexts
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.signUpNewOwner
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.toWelcome
import com.ixnevel.merchant.typeKeys
import com.ixnevel.merchant.typeText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * home.1: the owner's dashboard shows the balance, the payout, recent payments and the verbs;
     * a sale joins the recent payments and clearing, and Mark all as read empties the bell.
     */
    @Test
    fun ownerSeesBalancePayoutRecentPaymentsAndVerbs() {
        rule.signInAs(R.string.demo_owner)
        rule.awaitText(string(R.string.home_available))
        rule.awaitText(string(R.string.payout_expected))
        rule.awaitText("Groceries")
        takeQrSale("730")
        rule.awaitText("730.00", substring = true)
        rule.awaitText(plural(R.plurals.home_home_clearing_sub, 6, 6), substring = true)
        rule.openNotifications()
        rule.tapText(string(R.string.notifications_notif_center_mark_all))
        Espresso.pressBack()
        // Home keeps its board until the next read; the demo controls' Apply asks for one.
        rule.demoApply { }
        rule.awaitDescription(plural(R.plurals.home_home_bell_unread, 0, 0))
    }

    /** home.9: the cashier's home shows today's sales and the open shift's End shift. */
    @Test
    fun cashierSeesTodaysSalesAndAnOpenShift() {
        rule.signInAs(R.string.demo_cashier)
        rule.awaitText(string(R.string.home_home_alert_cashier))
        rule.awaitText("Groceries")
        rule.awaitText(string(R.string.home_home_cashier_end_shift))
    }

    /** home.2: with no connection, home shows the last summary it read, marked offline; Retry keeps it. */
    @Test
    fun offlineHomeShowsTheCachedSummary() {
        rule.signInAs(R.string.demo_owner)
        rule.awaitText("Groceries")
        rule.demoApply { rule.typeText("offline_reads") }
        rule.awaitText(string(R.string.state_offline_title))
        rule.awaitText("Groceries")
        rule.tapText(string(R.string.state_retry))
        rule.awaitText(string(R.string.state_offline_title))
        rule.awaitText(string(R.string.home_available))
    }

    /** home.9: a cashier whose shift is closed starts one, and the cashier's home opens on it; the shift starts now and counts only the sales made since. */
    @Test
    fun cashierStartsAShift() {
        // The kit's sign-in waits for the tab bar, which the closed-shift face does not show.
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoApply {
            rule.tapText(string(R.string.demo_cashier))
            rule.typeText("acceptance_blocked:shift_closed")
        }
        rule.awaitText(string(R.string.home_shift_closed_heading))
        rule.press(string(R.string.home_shift_closed_start))
        rule.awaitText(string(R.string.home_home_cashier_end_shift))
        rule.awaitText(string(R.string.home_home_alert_cashier))
        takeQrSale("45")
        rule.tapText(string(R.string.home_home_cashier_end_shift))
        rule.awaitText(string(R.string.home_shift_summary_open_heading))
        rule.awaitText("Wed 23 Sep 2026, 15:30", substring = true)
        rule.awaitText(plural(R.plurals.home_shift_summary_count, 1, 1))
        rule.awaitText("45.00", substring = true)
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
        rule.awaitText(string(R.string.support_set_help_title))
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
        rule.awaitText(string(R.string.settlements_reports_week))
    }

    /** home.7: switched to Urdu, the home reads in Urdu. */
    @Test
    fun urduHomeReadsInUrdu() {
        rule.signInAs(R.string.demo_owner)
        rule.awaitText("Groceries")
        rule.demoApply { rule.tapText(string(R.string.demo_urdu)) }
        // Android applies the app's locale with a configuration change; under Robolectric the
        // test makes it, and the next refresh follows the summary to the Urdu home.
        RuntimeEnvironment.setQualifiers("+ur")
        rule.activityRule.scenario.recreate()
        rule.demoApply { }
        rule.awaitText(string(R.string.home_available))
        rule.awaitText(string(R.string.home_home_accept))
    }

    /** home.8: a new owner's Explore opens the three-tip tour over home, which ends on home. */
    @Test
    fun newOwnerTakesTheHomeTour() {
        rule.toWelcome()
        rule.signUpNewOwner()
        rule.tapText(string(R.string.signup_created_explore))
        rule.awaitText(string(R.string.home_home_tour_step, "\u20661\u2069", "\u20663\u2069"))
        rule.tapText(string(R.string.home_home_tour_next))
        rule.awaitText(string(R.string.home_home_tour_2_title))
        rule.tapText(string(R.string.home_home_tour_2_next))
        rule.awaitText(string(R.string.home_home_tour_3_title))
        rule.tapText(string(R.string.home_home_tour_3_done))
        rule.awaitText(string(R.string.home_available))
    }

    /** home.10: a paused cashier's home says so and still offers End shift and Log out. */
    @Test
    fun pausedCashierIsBlocked() {
        rule.signInAs(R.string.demo_cashier, "acceptance_blocked:staff_paused")
        rule.awaitText(string(R.string.lock_staff_paused))
        rule.awaitText(string(R.string.home_home_cashier_blocked_log_out))
        rule.tapText(string(R.string.home_home_cashier_end_shift))
        rule.awaitText(string(R.string.home_shift_summary_title))
    }

    /** home.9, home.11: the cashier's own sale counts on home and in the shift, which ends with its closing sales. */
    @Test
    fun cashierEndsTheShift() {
        rule.signInAs(R.string.demo_cashier)
        takeQrSale("75")
        rule.awaitText(plural(R.plurals.home_home_cashier_today, 3, 3))
        rule.awaitText("1,675.00", substring = true)
        rule.tapText(string(R.string.home_home_cashier_end_shift))
        rule.awaitText(string(R.string.home_shift_summary_open_heading))
        rule.awaitText("1,675.00", substring = true)
        rule.tapText(string(R.string.home_shift_summary_end))
        rule.awaitText(string(R.string.home_shift_summary_closed_heading))
        rule.awaitText("1,675.00", substring = true)
    }

    /** From home, a Raast QR sale of [digits] that the customer pays, and back to home. */
    private fun takeQrSale(digits: String) {
        rule.press(string(R.string.home_home_accept))
        rule.awaitText(string(R.string.accept_pay_amount_title))
        rule.typeKeys(digits)
        rule.press(CHARGE, substring = true)
        rule.press(string(R.string.accept_pay_method_qr_title))
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.press(string(R.string.result_pay_success_home))
    }

    /** Waits until a node's description reads [text]. */
    private fun AndroidComposeTestRule<*, *>.awaitDescription(text: String) {
        val deadline = System.currentTimeMillis() + 20_000
        while (onAllNodesWithContentDescription(text).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "no $text; the screen showed ${screenTexts()}" }
            mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    private companion object {
        const val CODE = "482913"
    }
}
