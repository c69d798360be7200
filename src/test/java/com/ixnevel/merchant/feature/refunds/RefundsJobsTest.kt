/*
 * The refund jobs as the owner does them from the app's start in FAKE mode: a payment's detail on
 * the Transactions tab starts the refund, whose amount, summary and passcode lead to its outcome,
 * its receipt, or the screen saying why it is blocked. The demo controls' fixture picks stand in
 * for the bank's refusals.
 */
package com.ixnevel.merchant.feature.refunds

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.plural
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
class RefundsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * refunds.1: from a payment's detail, a part refund: amount and reason, the summary held to
     * confirm, the passcode, and the refund sent; the next refund of that payment counts it, and
     * the whole amount again is more than is left.
     */
    @Test
    fun refundsPartOfAPayment() {
        openTransactionsAsOwner()
        rule.tapText(TODAY)
        rule.awaitText(TODAY_ID, substring = true)
        typeRefund("1750")
        confirmRefund("1,750.00")
        rule.awaitText(string(R.string.refunds_refund_done_sent_title))
        rule.awaitText("1,750.00", substring = true)
        rule.tapText(string(R.string.refunds_refund_done_back))
        typeRefund("4800")
        rule.awaitText(string(R.string.refunds_refund_too_much_over, "\u2066Rs\u00a03,050.00\u2069", "\u2066Rs\u00a01,750.00\u2069"))
    }

    /** refunds.2: a refund the server stops as the payment is past its refund window is explained by the window. */
    @Test
    fun refundPastItsWindowIsBlocked() {
        rule.signInAs(R.string.demo_owner, scenario = "default;refunds.createRefund=window_passed")
        rule.tapText(string(R.string.nav_transactions))
        refundInFull(WEEK_OLD, "3,100.00")
        rule.awaitText(string(R.string.refunds_refund_blocked_heading))
        rule.awaitText(plural(R.plurals.refunds_refund_blocked_window, 2, "#").substringBefore("#"), substring = true)
    }

    /**
     * refunds.3: while an earlier refund of the payment is unconfirmed, a new one opens that
     * refund, which the server now reports sent; its done screen follows.
     */
    @Test
    fun unconfirmedRefundTurnsOutSent() {
        rule.signInAs(R.string.demo_owner, scenario = "default;refunds.createRefund=unconfirmed_exists")
        rule.tapText(string(R.string.nav_transactions))
        refundInFull(TODAY, "4,800.00")
        rule.awaitText(string(R.string.refunds_refund_unconfirmed_ok_title))
        rule.tapText(string(R.string.refunds_refund_unconfirmed_see_refund))
        rule.awaitText(string(R.string.refunds_refund_done_sent_title))
    }

    /** refunds.3: an unconfirmed refund the bank never sent shows as failed, with what the owner can do. */
    @Test
    fun unconfirmedRefundTurnsOutFailed() {
        rule.signInAs(R.string.demo_owner, scenario = "default;refunds.createRefund=unconfirmed_exists;refunds.getRefund=failed")
        rule.tapText(string(R.string.nav_transactions))
        refundInFull(TODAY, "4,800.00")
        rule.awaitText(string(R.string.refunds_refund_unconfirmed_failed_title))
        rule.tapText(string(R.string.refunds_refund_unconfirmed_see_failed))
        rule.awaitText(string(R.string.refunds_refund_failed_not_sent_title))
        rule.awaitText(string(R.string.refunds_refund_failed_complaint))
    }

    /** refunds.4: the done screen's Share opens the refund receipt, which downloads. */
    @Test
    fun refundReceiptDownloads() {
        openTransactionsAsOwner()
        refundInFull(TODAY, "4,800.00")
        rule.tapText(string(R.string.refunds_refund_done_share))
        rule.awaitText(string(R.string.refunds_receipt_refund_title))
        rule.awaitText("4,800.00", substring = true)
        rule.tapText(string(R.string.refunds_receipt_refund_download))
        rule.awaitText(string(R.string.receipts_download_done_saved))
        // The file is named by this refund's receipt number.
        rule.awaitText("RFR-260923-000185", substring = true)
    }

    /** From the payment's detail, opens its refund and types [rupees] over the amount it starts from. */
    private fun typeRefund(rupees: String) {
        rule.tapText(string(R.string.verb_refund))
        rule.awaitText(string(R.string.refunds_refund_amount_title))
        // The screen starts from what is left, so the keypad clears it before the part is typed.
        repeat(4) {
            rule.onAllNodesWithContentDescription(string(R.string.refunds_refund_approve_kit_delete), useUnmergedTree = true).onFirst().performClick()
            rule.mainClock.advanceTimeBy(300)
        }
        rupees.forEach { key(it.toString()) }
    }

    /** Opens [row]'s refund and sends all of it, [amount], through the summary and the passcode. */
    private fun refundInFull(row: String, amount: String) {
        rule.tapText(row)
        rule.tapText(string(R.string.verb_refund))
        rule.awaitText(string(R.string.refunds_refund_amount_title))
        confirmRefund(amount)
    }

    /**
     * Picks a reason, continues to the summary showing [amount], holds to confirm and approves
     * with the passcode.
     */
    private fun confirmRefund(amount: String) {
        rule.tapText(string(R.string.refunds_refund_approve_kit_reason_returned))
        rule.tapText(string(R.string.action_continue))
        rule.awaitText(string(R.string.refunds_refund_confirm_title))
        rule.awaitText(amount, substring = true)
        // The refund is committed by holding the button; its click action is the accessible hold.
        val hold = string(R.string.refunds_refund_confirm_hold, "").trim()
        rule.awaitText(hold, substring = true)
        rule.onAllNodes(hasClickAction() and hasAnyChild(hasText(hold, substring = true)))
            .onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.mainClock.advanceTimeBy(500)
        rule.awaitText(string(R.string.refunds_refund_approve_title))
        PASSCODE.forEach { key(it.toString()) }
    }

    /** Signs the owner in through the demo controls and opens the Transactions tab. */
    private fun openTransactionsAsOwner() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_transactions))
        rule.awaitText(string(R.string.transactions_txn_list_title))
    }

    /** Taps a passcode key: the keypad is drawn last, so its key is the last match. */
    private fun key(label: String) {
        rule.onAllNodesWithText(label, useUnmergedTree = true).onLast().performClick()
        rule.mainClock.advanceTimeBy(300)
    }

    private companion object {
        /** The fake shop's payments: one taken on the fake's today, one a week and more before. */
        const val TODAY = "Monthly ration"
        const val TODAY_ID = "T-260923-000185"
        const val WEEK_OLD = "Weekly groceries"
        /** The fake's step-up passcode. */
        const val PASSCODE = "246810"
    }
}
