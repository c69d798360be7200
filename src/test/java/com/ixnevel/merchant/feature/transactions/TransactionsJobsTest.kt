/*
 * The transactions jobs as a user does them from the app's start in FAKE mode: the demo controls
 * sign the owner (or a cashier) in, then the Transactions tab leads to the list, its filters and
 * search, a payment's detail, its void, a cashier's refund request and the owner's review of it.
 */
package com.ixnevel.merchant.feature.transactions

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoApply
import com.ixnevel.merchant.plural
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapLastKeys
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransactionsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** transactions.1: the tab lists the shop's payments; Today narrows them; Export makes a file. */
    @Test
    fun browsesTransactions() {
        openTransactionsAsOwner()
        rule.awaitText(WEEK_OLD)
        rule.tapText(string(R.string.transactions_txn_list_period_today))
        rule.awaitText(string(R.string.transactions_txn_list_clear))
        rule.awaitText(TODAY)
        rule.onAllNodesWithText(WEEK_OLD, useUnmergedTree = true).assertCountEquals(0)
        rule.onAllNodesWithContentDescription(string(R.string.transactions_txn_list_export), useUnmergedTree = true).onFirst().performClick()
        rule.awaitText(string(R.string.transactions_txn_list_export_ready), substring = true)
        rule.press(string(R.string.transactions_txn_list_reports))
        rule.awaitText(string(R.string.settlements_reports_by_method))
    }

    /**
     * transactions.2: the filters count the payments as a minimum amount and a date preset are
     * set, and Show results lists only those.
     */
    @Test
    fun filtersTransactions() {
        openTransactionsAsOwner()
        rule.tapText(string(R.string.transactions_txn_list_more_filters))
        rule.awaitText(plural(R.plurals.transactions_txn_filters_matching, 18, 18))
        rule.typeText("3000", index = 0)
        rule.awaitText(plural(R.plurals.transactions_txn_filters_matching, 6, 6))
        rule.tapText(string(R.string.transactions_txn_filters_calendar))
        rule.tapText(string(R.string.transactions_txn_date_picker_last7))
        rule.tapText(string(R.string.transactions_txn_date_picker_apply))
        rule.awaitText(plural(R.plurals.transactions_txn_filters_matching, 5, 5))
        rule.tapText(string(R.string.transactions_txn_filters_show))
        rule.awaitText(TODAY)
        rule.awaitGone(WEEK_OLD)
        rule.onAllNodesWithText(CARD_TODAY, useUnmergedTree = true).assertCountEquals(0)
    }

    /** transactions.3: a typed query lists only the payments that match it. */
    @Test
    fun searchesTransactions() {
        openTransactionsAsOwner()
        rule.awaitText(TODAY)
        rule.onAllNodesWithContentDescription(string(R.string.transactions_txn_list_search), useUnmergedTree = true).onFirst().performClick()
        rule.awaitText(string(R.string.transactions_txn_search_label))
        rule.onNode(hasSetTextAction()).performTextInput("rice")
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.awaitText("Pulses and rice")
        rule.awaitText("Rice 10kg")
        rule.onAllNodesWithText(TODAY, useUnmergedTree = true).assertCountEquals(0)
    }

    /**
     * transactions.4: a row opens the payment's detail, whose chat is about that payment and whose
     * PDF action saves its receipt.
     */
    @Test
    fun opensDetailAndDownloadsPdf() {
        openTransactionsAsOwner()
        rule.tapText(TODAY)
        rule.awaitText(string(R.string.transactions_txn_detail_title))
        rule.awaitText(TODAY_ID, substring = true)
        rule.tapText(string(R.string.transactions_txn_detail_chat))
        rule.awaitText("I can see payment $TODAY_ID", substring = true)
        rule.awaitText("Raast •• 3391 (HBL)", substring = true)
        rule.awaitGone("T-260923-000180", substring = true)
        Espresso.pressBackUnconditionally()
        rule.tapText(string(R.string.transactions_txn_detail_pdf))
        rule.awaitText(string(R.string.receipts_download_done_saved))
    }

    /**
     * transactions.5: a card payment taken today is voided from its detail; a wrong passcode is
     * refused with the tries left, the right one voids that payment, which then reads voided.
     */
    @Test
    fun voidsTodaysCardPayment() {
        openTransactionsAsOwner()
        rule.tapText(COOKING_OIL)
        rule.tapText(string(R.string.transactions_txn_detail_void))
        confirmVoid("2,600.00")
        approveVoid("135790")
        rule.awaitText(string(R.string.stepup_wrong))
        rule.awaitText(plural(R.plurals.stepup_tries_left, 4, 4))
        approveVoid()
        rule.awaitText(string(R.string.transactions_void_done_title))
        rule.awaitText("2,600.00", substring = true)
        rule.tapText(string(R.string.transactions_void_done_back))
        rule.tapText(COOKING_OIL)
        rule.awaitText(string(R.string.money_status_voided))
        rule.onAllNodesWithText(string(R.string.transactions_txn_detail_void), useUnmergedTree = true).assertCountEquals(0)
    }

    /** transactions.5: a void the bank refuses after the cut-off says so and offers only the way back. */
    @Test
    fun voidAfterCutoffIsRefused() {
        rule.signInAs(R.string.demo_owner, scenario = "default;voids.createVoid=cutoff_passed")
        rule.tapText(string(R.string.nav_transactions))
        voidGroceries()
        rule.awaitText(string(R.string.transactions_void_confirm_cutoff_passed_body))
    }

    /**
     * transactions.6: a cashier can't refund, so the payment offers to ask the owner; Send waits
     * for a reason, and the sent request waits for the owner.
     */
    @Test
    fun cashierAsksTheOwnerForARefund() {
        askForRefund()
        rule.awaitText(string(R.string.transactions_refund_request_block_reason))
        sendRequest()
        rule.awaitText(string(R.string.transactions_refund_request_sent_pending_title))
    }

    /** transactions.6: a request the server refuses, as one is already open, shows the server's reason. */
    @Test
    fun secondRefundRequestIsRefused() {
        askForRefund(scenario = "role:cashier;refund-requests.createRefundRequest=open_exists")
        sendRequest()
        rule.awaitText(string(R.string.transactions_refund_request_refused_title))
        rule.awaitText("There is already a refund request waiting for this payment.")
    }

    /**
     * transactions.7: the owner opens the cashier's request from its notification, approves it
     * and, with the passcode, the refund is sent.
     */
    @Test
    fun ownerApprovesACashiersRequest() {
        rule.signInAs(R.string.demo_owner)
        openReview()
        rule.tapText(string(R.string.transactions_refund_request_review_approve))
        rule.awaitText(string(R.string.refunds_refund_approve_asked_by))
        rule.tapLastKeys(PASSCODE)
        rule.awaitText(string(R.string.refunds_refund_done_sent_title))
        rule.awaitText("250.00", substring = true)
    }

    /**
     * transactions.7: the cashier's request, sent with no note, reaches the owner without one, who
     * declines it as the item was used; its review then shows it declined for that reason.
     */
    @Test
    fun ownerDeclinesACashiersRequest() {
        askForRefund()
        sendRequest()
        rule.awaitText(string(R.string.transactions_refund_request_sent_pending_title))
        // The demo controls switch to the owner of the same shop, keeping what the cashier did.
        rule.demoApply { rule.tapText(string(R.string.demo_owner)) }
        openReview()
        rule.onAllNodesWithText(FIXTURE_NOTE, substring = true, useUnmergedTree = true).assertCountEquals(0)
        rule.tapText(string(R.string.transactions_refund_request_review_decline))
        rule.tapText(string(R.string.refunds_refund_approve_kit_decline_used))
        rule.tapText(string(R.string.transactions_refund_request_decline_action))
        rule.awaitText(string(R.string.transactions_refund_request_review_declined_title))
        rule.awaitText("Declined: " + string(R.string.refunds_refund_approve_kit_decline_used), substring = true)
    }

    /** transactions.7: the owner voids the same-day payment instead of refunding part of it. */
    @Test
    fun ownerVoidsInsteadOfRefunding() {
        rule.signInAs(R.string.demo_owner)
        openReview()
        rule.tapText(string(R.string.transactions_refund_request_review_void))
        confirmVoid()
        approveVoid()
        rule.awaitText(string(R.string.transactions_void_done_title))
    }

    /** From home, the bell leads to the notice of the cashier's request and its review. */
    private fun openReview() {
        rule.awaitText(string(R.string.nav_home))
        rule.onAllNodesWithContentDescription("unread notification", substring = true, useUnmergedTree = true).onFirst().performClick()
        rule.tapText(REVIEW_NOTICE)
        rule.awaitText(string(R.string.transactions_refund_request_review_pill_pending))
    }

    /** The cashier opens today's card payment and asks the owner to refund it. */
    private fun askForRefund(scenario: String? = null) {
        rule.signInAs(R.string.demo_cashier, scenario)
        rule.tapText(string(R.string.nav_transactions))
        rule.tapText(CARD_TODAY)
        rule.tapText(string(R.string.transactions_txn_detail_ask))
        rule.awaitText(string(R.string.transactions_refund_request_title))
    }

    /** Picks a reason and sends the request. */
    private fun sendRequest() {
        rule.tapText(string(R.string.refunds_refund_approve_kit_reason_returned))
        rule.tapText(string(R.string.transactions_refund_request_send))
    }

    /** Opens today's card payment and voids it. */
    private fun voidGroceries() {
        rule.tapText(CARD_TODAY)
        rule.tapText(string(R.string.transactions_txn_detail_void))
        confirmVoid()
    }

    /** Presses Void, with the payment's [amount], on the void's confirm screen. */
    private fun confirmVoid(amount: String = "1,250.00") {
        rule.awaitText(string(R.string.transactions_void_confirm_heading))
        rule.press(amount, substring = true)
    }

    /** Types the [passcode] the void asks for and confirms it. */
    private fun approveVoid(passcode: String = PASSCODE) {
        rule.awaitText(string(R.string.transactions_void_confirm_passcode_body))
        rule.typeText(passcode)
        rule.tapText(string(R.string.transactions_void_confirm_passcode_confirm))
    }

    /** Signs the owner in through the demo controls and opens the Transactions tab. */
    private fun openTransactionsAsOwner() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_transactions))
        rule.awaitText(string(R.string.transactions_txn_list_title))
    }

    private companion object {
        /** The fake shop's payments: one taken on the fake's today, one a week and more before. */
        const val TODAY = "Monthly ration"
        const val TODAY_ID = "T-260923-000185"
        const val WEEK_OLD = "Weekly groceries"
        /** A card payment taken on the fake's today, the one its void fixtures answer for. */
        const val CARD_TODAY = "Groceries"
        /** Another card payment of today, Rs 2,600, that no void fixture names. */
        const val COOKING_OIL = "Cooking oil 5L x2"
        /** The owner's notice of the cashier's refund request on that payment. */
        const val REVIEW_NOTICE = "Refund request to review"
        /** The note the request fixture carries. */
        const val FIXTURE_NOTE = "Customer returned one pack"
        /** The fake's step-up passcode. */
        const val PASSCODE = "246810"
    }
}
