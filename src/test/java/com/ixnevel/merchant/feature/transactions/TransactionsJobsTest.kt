/*
 * The transactions and refund jobs as a user does them from the app's start in FAKE mode: the
 * demo controls sign the owner in, then the Transactions tab leads to the list, search, a
 * payment's detail and its refund approved with the passcode.
 */
package com.ixnevel.merchant.feature.transactions

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.string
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
    fun browsesTransactions() = walk {
        openTransactionsAsOwner()
        rule.awaitText(WEEK_OLD)
        tap(string(R.string.transactions_txn_list_period_today))
        rule.awaitText(string(R.string.transactions_txn_list_clear))
        rule.awaitText(TODAY)
        rule.onAllNodesWithText(WEEK_OLD, useUnmergedTree = true).assertCountEquals(0)
        rule.onAllNodesWithContentDescription(string(R.string.transactions_txn_list_export), useUnmergedTree = true).onFirst().performClick()
        rule.awaitText(string(R.string.transactions_txn_list_export_ready), substring = true)
    }

    /** transactions.3: a typed query lists only the payments that match it. */
    @Test
    fun searchesTransactions() = walk {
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

    /** transactions.4: a row opens the payment's detail, whose PDF action saves its receipt. */
    @Test
    fun opensDetailAndDownloadsPdf() = walk {
        openTransactionsAsOwner()
        tap(TODAY)
        rule.awaitText(string(R.string.transactions_txn_detail_title))
        rule.awaitText(TODAY_ID, substring = true)
        tap(string(R.string.transactions_txn_detail_pdf))
        rule.awaitText(string(R.string.receipts_download_done_saved))
    }

    /**
     * refunds.1: from a payment's detail, a part refund: amount and reason, the summary held to
     * confirm, the passcode, and the refund sent.
     */
    @Test
    fun refundsPartOfAPayment() = walk {
        openTransactionsAsOwner()
        tap(TODAY)
        rule.awaitText(TODAY_ID, substring = true)
        tap(string(R.string.verb_refund))
        rule.awaitText(string(R.string.refunds_refund_amount_title))
        // The screen starts from the full amount, so the keypad clears it before the part is typed.
        repeat(4) {
            rule.onAllNodesWithContentDescription(string(R.string.refunds_refund_approve_kit_delete), useUnmergedTree = true).onFirst().performClick()
            rule.mainClock.advanceTimeBy(300)
        }
        "1000".forEach { key(it.toString()) }
        tap(string(R.string.refunds_refund_approve_kit_reason_returned))
        tap(string(R.string.action_continue))
        rule.awaitText(string(R.string.refunds_refund_confirm_title))
        rule.awaitText("1,000.00", substring = true)
        // The refund is committed by holding the button; its click action is the accessible hold.
        val hold = string(R.string.refunds_refund_confirm_hold, "").trim()
        rule.awaitText(hold, substring = true)
        rule.onAllNodes(hasClickAction() and hasAnyChild(hasText(hold, substring = true)))
            .onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.mainClock.advanceTimeBy(500)
        rule.awaitText(string(R.string.refunds_refund_approve_title))
        PASSCODE.forEach { key(it.toString()) }
        rule.awaitText(string(R.string.refunds_refund_done_sent_title))
        rule.awaitText("1,000.00", substring = true)
    }

    /** Signs the owner in through the demo controls and opens the Transactions tab. */
    private fun openTransactionsAsOwner() {
        // The splash routes to the first-run intro by itself; the demo sign-in comes after it.
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.onAllNodesWithContentDescription(string(R.string.demo_open), useUnmergedTree = true).onFirst().performClick()
        tap(string(R.string.demo_owner))
        tap(string(R.string.demo_apply))
        tap(string(R.string.nav_transactions))
        rule.awaitText(string(R.string.transactions_txn_list_title))
    }

    /** Waits for [text], brings its first node into view and taps it. */
    private fun tap(text: String) {
        rule.awaitText(text)
        val node = rule.onAllNodesWithText(text, useUnmergedTree = true).onFirst()
        runCatching { node.performScrollTo() }
        node.performClick()
        rule.mainClock.advanceTimeBy(500)
    }

    /** Taps a passcode key: the keypad is drawn last, so its key is the last match. */
    private fun key(label: String) {
        rule.onAllNodesWithText(label, useUnmergedTree = true).onLast().performClick()
        rule.mainClock.advanceTimeBy(300)
    }

    /** Runs [steps], printing what the screen shows when one fails. */
    private fun walk(steps: () -> Unit) {
        try {
            steps()
        } catch (e: Throwable) {
            dump("failed")
            throw e
        }
    }

    private fun dump(tag: String) {
        rule.mainClock.advanceTimeBy(1_000)
        println("== $tag == " + texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()))
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "cd:$it" } +
            node.children.flatMap { texts(it) }

    private companion object {
        /** The fake shop's payments: one taken on the fake's today, one a week and more before. */
        const val TODAY = "Monthly ration"
        const val TODAY_ID = "T-260923-000185"
        const val WEEK_OLD = "Weekly groceries"
        /** The fake's step-up passcode. */
        const val PASSCODE = "246810"
    }
}
