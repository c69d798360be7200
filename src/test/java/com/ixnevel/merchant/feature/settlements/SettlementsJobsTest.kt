/*
 * The settlements jobs as a user does them from the app's start in FAKE mode: the demo controls
 * sign the owner in, at the demo scenario a job needs (a payout of unknown status, one on its
 * way, a full wallet, no payout account, a hold asking for documents, a speed change, a balance
 * owed), then the Settlements tab, home or the profile hub leads to the job's screens, and each
 * test checks what the user is shown.
 */
package com.ixnevel.merchant.feature.settlements

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.answerCamera
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoApply
import com.ixnevel.merchant.feature.accept.openMethodFor
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettlementsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * settlements.1: the board shows next payout, held money, account, history; a status check
     * settles the unknown row, and its detail and the board reopened read it paid, in this month.
     */
    @Test
    fun showsSettlementsHomeAndChecksAStatus() {
        openSettlements(SCENARIO)
        rule.awaitText(string(R.string.settlements_stl_home_next_expected))
        rule.awaitText(string(R.string.settlements_stl_home_held_dispute))
        rule.awaitText(string(R.string.settlements_stl_home_acct_label))
        rule.awaitText(string(R.string.settlements_stl_home_early_head))
        rule.awaitText(string(R.string.status_unknown))
        rule.tapText(string(R.string.settlements_stl_home_check_status))
        rule.awaitGone(string(R.string.status_unknown))
        rule.awaitGone(string(R.string.settlements_stl_home_check_status))
        rule.tapText(UNKNOWN_DAY, substring = true)
        rule.awaitText(string(R.string.money_status_paid))
        back()
        rule.awaitText(MONTH_WITH_CHECKED, substring = true)
        rule.awaitGone(string(R.string.status_unknown))
    }

    /** settlements.2: the unknown payout's detail, its status check and its statement. */
    @Test
    fun opensPayoutDetailChecksStatusAndGetsStatement() {
        openSettlements(SCENARIO)
        rule.tapText(UNKNOWN_DAY, substring = true)
        rule.awaitText(UNKNOWN_ID, substring = true)
        rule.awaitText(string(R.string.settlements_stl_detail_unknown_title))
        rule.tapText(string(R.string.settlements_stl_detail_check))
        rule.awaitText(string(R.string.money_status_paid))
        rule.awaitGone(string(R.string.settlements_stl_detail_unknown_title))
        rule.tapText(string(R.string.settlements_stl_detail_statement))
        rule.awaitText(string(R.string.settlements_stl_detail_statement_ready))
        rule.awaitText("payout-$UNKNOWN_ID.pdf")
    }

    /** settlements.3: tomorrow's payout has been sent; Track it shows it on its way, then its detail. */
    @Test
    fun tracksAPayoutOnItsWay() {
        openSettlements("in_transit")
        rule.awaitText(string(R.string.settlements_stl_home_next_sent))
        rule.tapText(string(R.string.settlements_stl_home_track))
        rule.awaitText(string(R.string.settlements_stl_in_transit_pill))
        rule.awaitText("is on its way", substring = true)
        rule.awaitText(string(R.string.settlements_stl_in_transit_note))
        rule.tapText(string(R.string.settlements_stl_in_transit_details))
        rule.awaitText(NEXT_ID, substring = true)
    }

    /** settlements.4: the returned payout of 18 Sep is sent to the same account again; the board no longer lists it as returned. */
    @Test
    fun retriesAReturnedPayout() {
        openSettlements()
        rule.tapText(RETURNED_DAY, substring = true)
        rule.awaitText(string(R.string.settlements_stl_failed_pill))
        rule.awaitText("came back to your balance", substring = true)
        rule.tapText(string(R.string.settlements_stl_failed_retry))
        rule.awaitText(string(R.string.settlements_stl_failed_retried))
        back()
        rule.awaitText(RETURNED_DAY, substring = true)
        rule.awaitGone(string(R.string.settlements_stl_failed_pill))
    }

    /** settlements.5: the wallet is full; its payout went to the bank instead. */
    @Test
    fun explainsAWalletLimitReroute() {
        openSettlements("wallet_limit;payouts.getPayout=wallet_limit")
        rule.awaitText(string(R.string.settlements_stl_home_wallet_title))
        rule.tapText(string(R.string.settlements_stl_home_wallet_link))
        rule.awaitText(string(R.string.settlements_stl_wallet_limit_rerouted_title, "Meezan Bank"))
        rule.awaitText(string(R.string.settlements_stl_wallet_limit_limit))
        rule.awaitText(string(R.string.settlements_stl_wallet_limit_resets))
    }

    /**
     * settlements.6: early release asks for the passcode; a wrong one is refused, the right one
     * releases the money, on its way with no arrival time, and the next payout is lowered.
     */
    @Test
    fun releasesEarlyWithThePasscode() {
        openSettlements()
        rule.tapText(string(R.string.settlements_stl_home_early_head))
        rule.awaitText(string(R.string.settlements_stl_manual_head))
        rule.press(RELEASE_NOW, substring = true)
        rule.typeText("111111")
        rule.press(string(R.string.settlements_stl_manual_confirm))
        rule.awaitText(string(R.string.stepup_wrong))
        rule.typeText(PASSCODE)
        rule.press(string(R.string.settlements_stl_manual_confirm))
        rule.awaitText(string(R.string.settlements_stl_done_id))
        rule.awaitText(RELEASED_ID, substring = true)
        rule.awaitText(string(R.string.settlements_stl_done_count))
        rule.awaitGone(string(R.string.settlements_stl_done_completed_at))
        rule.tapText(string(R.string.settlements_stl_done_details))
        rule.awaitGone(string(R.string.settlements_stl_done_details))
        rule.awaitText(RELEASED_ID, substring = true)
        rule.awaitGone(string(R.string.settlements_stl_detail_completed_at))
        back()
        rule.awaitText(UNKNOWN_DAY, substring = true)
        rule.awaitGone(string(R.string.settlements_stl_home_early_head))
        rule.awaitGone(NEXT_BEFORE_RELEASE, substring = true)
    }

    /** settlements.6: a quote that expired before the release is confirmed says so and offers a fresh one. */
    @Test
    fun saysWhenTheEarlyReleaseQuoteExpired() {
        openSettlements("default;early-release.createEarlyRelease=quote_expired")
        rule.tapText(string(R.string.settlements_stl_home_early_head))
        rule.press(RELEASE_NOW, substring = true)
        rule.typeText(PASSCODE)
        rule.press(string(R.string.settlements_stl_manual_confirm))
        rule.awaitText(string(R.string.settlements_stl_manual_expired_title))
    }

    /**
     * settlements.7: a speed not yet earned says why; a faster-paying speed is reviewed and
     * confirmed with the passcode, then a sweep threshold is turned on and saved the same way.
     */
    @Test
    fun changesPayoutSpeedAndSweepThreshold() {
        openSettlements("speed_change")
        rule.tapText(string(R.string.settlements_stl_home_change))
        rule.tapText(LOCKED_SPEED)
        rule.awaitText(string(R.string.settlements_stl_tier_locked_heading, LOCKED_SPEED))
        rule.press(string(R.string.settlements_stl_tier_locked_back))
        rule.tapText(NEW_SPEED)
        rule.press(string(R.string.settlements_stl_prefs_review))
        rule.press(string(R.string.settlements_stl_tier_confirm_confirm))
        rule.typeText(PASSCODE)
        rule.press(string(R.string.settlements_stl_tier_confirm_send))
        rule.awaitText(string(R.string.settlements_stl_prefs_saved_pending))
        rule.press(string(R.string.settlements_stl_prefs_saved_back))
        rule.tapText(string(R.string.settlements_stl_home_change))
        rule.awaitText(string(R.string.settlements_stl_prefs_threshold_head))
        rule.onAllNodes(isToggleable()).onFirst().apply { runCatching { performScrollTo() } }.performClick()
        rule.typeText("50000")
        rule.press(string(R.string.settlements_stl_prefs_save))
        rule.typeText(PASSCODE, index = 1)
        rule.press(string(R.string.settlements_stl_prefs_confirm))
        rule.awaitText(string(R.string.settlements_stl_prefs_saved_title))
        rule.awaitText("50,000.00", substring = true)
    }

    /** settlements.8: the accounts list opens the backup wallet, which is renamed, then removed behind the passcode. */
    @Test
    fun renamesAndRemovesABackupAccount() {
        openSettlements()
        rule.tapText(string(R.string.settlements_stl_home_manage))
        rule.awaitText(string(R.string.settlements_stl_accounts_title))
        rule.awaitText("Shop account")
        rule.tapText("Backup wallet")
        rule.awaitText(string(R.string.settlements_stl_account_detail_name))
        rule.typeText("Weekend wallet")
        rule.press(string(R.string.settlements_stl_account_detail_save))
        rule.awaitGone("Backup wallet")
        back()
        rule.tapText("Weekend wallet")
        rule.press(string(R.string.settlements_stl_account_detail_remove))
        rule.typeText(PASSCODE, index = 1)
        rule.press(string(R.string.settlements_stl_account_detail_confirm_remove))
        rule.awaitText(string(R.string.settlements_stl_account_detail_removed_heading))
        rule.press(string(R.string.settlements_stl_account_detail_back))
        rule.awaitText("Shop account")
        rule.awaitGone("Weekend wallet")
    }

    /** settlements.9: a shop without a payout account sees its waiting balance and where to add one. */
    @Test
    fun showsNoPayoutAccountYet() {
        openSettlements("no_account")
        rule.awaitText(string(R.string.settlements_stl_home_acct_none))
        rule.tapText(string(R.string.settlements_stl_home_add_account_link))
        rule.awaitText(string(R.string.settlements_stl_no_account_available))
        rule.awaitText(string(R.string.settlements_stl_no_account_none))
        rule.tapText(string(R.string.settlements_stl_no_account_add))
        rule.awaitText(string(R.string.payoutaccount_acct_intro_title))
    }

    /** settlements.9: a manager sees the waiting balance too, but is told only the owner can add an account. */
    @Test
    fun tellsAManagerToAskTheOwnerForAnAccount() {
        rule.signInAs(R.string.demo_manager, "no_account")
        rule.tapText(string(R.string.nav_settlements))
        rule.tapText(string(R.string.settlements_stl_home_add_account_link))
        rule.awaitText(string(R.string.settlements_stl_no_account_owner_title))
        rule.awaitGone(string(R.string.settlements_stl_no_account_add))
    }

    /** settlements.10: a hold asks for more documents; the owner sends a photo and an answer, and the hold then reads as under review, asking for nothing more. */
    @Test
    fun answersAHoldWithADocument() {
        openSettlements("hold_documents")
        rule.tapText(string(R.string.settlements_stl_home_held_why))
        rule.awaitText(string(R.string.settlements_stl_hold_pill_more))
        rule.awaitText("Bank statement showing the customer's transfer", substring = true)
        rule.press(string(R.string.settlements_stl_hold_upload))
        rule.tapText(string(R.string.settlements_stl_hold_upload_add))
        rule.tapText(string(R.string.kyc_file_picker_camera))
        rule.answerCamera()
        rule.awaitText(string(R.string.settlements_stl_hold_upload_add_more))
        rule.tapText("Who was the customer?", substring = true)
        rule.tapText("A one-off customer")
        rule.press(string(R.string.settlements_stl_hold_upload_send))
        rule.awaitText(string(R.string.kyc_docs_sent_title))
        rule.press(string(R.string.kyc_docs_sent_back))
        rule.tapText(string(R.string.settlements_stl_home_held_why))
        rule.awaitText(string(R.string.settlements_stl_hold_pill))
        rule.awaitGone(string(R.string.settlements_stl_hold_pill_more))
        rule.awaitGone(string(R.string.settlements_stl_hold_upload))
    }

    /** settlements.11: the payout calendar names the next bank holiday and the payouts it moves. */
    @Test
    fun showsThePayoutHolidayCalendar() {
        openSettlements()
        rule.tapText(string(R.string.settlements_stl_home_calendar))
        rule.awaitText("Iqbal Day", substring = true)
    }

    /** settlements.12: the glossary shows the settlement terms article, one card per term. */
    @Test
    fun showsTheSettlementGlossary() {
        openSettlements()
        rule.tapText(string(R.string.settlements_stl_home_terms))
        rule.awaitText(string(R.string.settlements_stl_glossary_title))
        rule.awaitText("Getting today's sales before the next settlement", substring = true)
        rule.awaitText(string(R.string.settlements_stl_glossary_confirm))
    }

    /**
     * settlements.13: the owner opens what the shop owes from home, pays it now by Raast, and its
     * status check clears it: nothing is owed, and home and the board give it back to the next payout.
     */
    @Test
    fun paysTheBalanceOwedNow() {
        rule.signInAs(R.string.demo_owner, "owed")
        rule.tapText(string(R.string.home_home_owed))
        rule.awaitText(string(R.string.settlements_balance_owed_debit_failed))
        rule.press(string(R.string.settlements_balance_owed_pay))
        rule.awaitText(string(R.string.settlements_balance_owed_raast_title))
        rule.awaitText("OWP-2205-01", substring = true)
        rule.press(string(R.string.settlements_balance_owed_check))
        rule.awaitText(string(R.string.settlements_balance_owed_nothing_title))
        back()
        rule.tapText(string(R.string.nav_settlements))
        rule.awaitText(string(R.string.settlements_stl_home_history))
        rule.awaitText(CLEARED_PAYOUT, substring = true)
        rule.awaitGone("1,450.00", substring = true)
        // The demo controls applied as they are read every screen again, keeping what was paid.
        rule.demoApply {}
        rule.tapText(string(R.string.nav_home))
        rule.awaitText(CLEARED_PAYOUT, substring = true)
        rule.awaitGone(string(R.string.home_home_owed))
        rule.awaitGone("1,450.00", substring = true)
    }

    /** settlements.13: when the next payout already covers what is owed, paying now is refused with the server's reason. */
    @Test
    fun refusesToPayWhatTheNextPayoutCovers() {
        rule.signInAs(R.string.demo_owner, "owed;balances.createOwedPayment=not_payable")
        rule.tapText(string(R.string.home_home_owed))
        rule.press(string(R.string.settlements_balance_owed_pay))
        rule.awaitText("Nothing to pay now")
    }

    /** settlements.14: a Rs 1,234 QR sale, then today's summary from home counts it with the day's sales, and its document is shared. */
    @Test
    fun showsTheDaySummaryAndSharesIt() {
        rule.openMethodFor("1234")
        rule.press(string(R.string.accept_pay_method_qr_title))
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.press(string(R.string.result_pay_success_home))
        rule.tapText(string(R.string.home_day_summary))
        rule.awaitText(string(R.string.settlements_day_summary_count, "6"))
        rule.awaitText("11,154.00", substring = true)
        rule.awaitText(string(R.string.settlements_day_summary_by_method))
        rule.awaitText(string(R.string.settlements_day_summary_net))
        rule.press(string(R.string.settlements_day_summary_share))
        rule.awaitText(string(R.string.receipts_download_done_saved))
    }

    /** settlements.15: Reports from the profile hub: the month's sales and methods, then today's; statements and exports. */
    @Test
    fun showsTheReportsOverview() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.settlements_reports_title))
        rule.awaitText(string(R.string.settlements_reports_by_method))
        rule.awaitText("47,090.00", substring = true)
        rule.tapText(string(R.string.settlements_reports_today))
        rule.awaitText("9,920.00", substring = true)
        rule.awaitText(string(R.string.settlements_reports_pdf))
        rule.awaitText(string(R.string.settlements_reports_previous))
    }

    /** The page's back arrow. */
    private fun back() = rule.onAllNodesWithContentDescription(string(R.string.action_back)).onFirst().performClick()

    /** Signs the owner in at [scenario] through the demo controls and opens the Settlements tab. */
    private fun openSettlements(scenario: String? = null) {
        rule.signInAs(R.string.demo_owner, scenario)
        rule.tapText(string(R.string.nav_settlements))
        rule.awaitText(string(R.string.settlements_stl_home_history))
    }

    private companion object {
        /** The demo scenario whose payout list holds a payout of unknown status. */
        const val SCENARIO = "payout_unknown"
        /** That payout, and the day its row shows. */
        const val UNKNOWN_ID = "PO-2205-0923"
        const val UNKNOWN_DAY = "Wed 23 Sep 2026"
        /** This month's settled total once that payout is found paid. */
        const val MONTH_WITH_CHECKED = "22,248.50"
        /** The payout an early release sends. */
        const val RELEASED_ID = "PO-2205-0923E"
        /** The next payout before today's sales left it. */
        const val NEXT_BEFORE_RELEASE = "18,015.65"
        /** Tomorrow's payout, and the day of the returned one. */
        const val NEXT_ID = "PO-2205-0924"
        const val RETURNED_DAY = "Fri 18 Sep 2026"
        /** The early-release button's amount, and the fake's passcode. */
        const val RELEASE_NOW = "9,673.49 now"
        const val PASSCODE = "246810"
        /** The payout speed the shop has not earned yet. */
        const val LOCKED_SPEED = "Within 15 minutes"
        /** The speed the owner moves to. */
        const val NEW_SPEED = "In 3 business days"
        /** The owed shop's next payout once its Rs 1,450 debt is paid and no longer comes off it. */
        const val CLEARED_PAYOUT = "18,015.65"
    }
}
