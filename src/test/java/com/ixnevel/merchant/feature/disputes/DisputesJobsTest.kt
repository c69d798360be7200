/*
 * The dispute jobs as the owner does them from the app's start in FAKE mode: the money held for
 * a dispute on the Settlements tab opens the disputes hub, the chargeback notice opens from its
 * notification, and a case is answered with proof or accepted, then tracked.
 */
package com.ixnevel.merchant.feature.disputes

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.answerCamera
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.plural
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapLastKeys
import com.ixnevel.merchant.tapText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DisputesJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** disputes.1: the hub counts the cases and lists the one needing a response and the closed one. */
    @Test
    fun showsTheDisputesHub() {
        openDisputes()
        rule.awaitText(string(R.string.disputes_disputes_count_needs, 1))
        rule.awaitText(string(R.string.disputes_disputes_group_needs))
        rule.awaitText(daysLeft(6))
        rule.awaitText(string(R.string.disputes_disputes_group_closed))
        rule.awaitText(string(R.string.disputes_disputes_pill_won))
    }

    /** disputes.1: a shop with no disputes gets the hub's empty card. */
    @Test
    fun showsNoDisputes() {
        openDisputes("empty")
        rule.awaitText(string(R.string.disputes_disputes_empty_heading))
    }

    /** disputes.2: the chargeback notification opens the notice with the disputed payment's facts. */
    @Test
    fun opensTheChargebackNotice() {
        rule.signInAs(R.string.demo_owner)
        rule.onAllNodesWithContentDescription("unread notification", substring = true, useUnmergedTree = true).onFirst().performClick()
        rule.tapText(CHARGEBACK_NOTICE)
        rule.awaitText(string(R.string.disputes_chargeback_heading))
        rule.awaitText(string(R.string.disputes_disputes_reason_goods_not_received))
        rule.awaitText("8,500.00", substring = true)
        rule.awaitText(string(R.string.disputes_chargeback_upload))
    }

    /** disputes.2: once the proof is sent, the chargeback notice offers the case and no longer asks for a response by a date. */
    @Test
    fun showsAnAnsweredChargebackWithoutItsDeadline() {
        openDisputes()
        sendProof()
        // Back through the screens of the answer to the Settlements tab.
        while (rule.onAllNodesWithText(string(R.string.nav_home)).fetchSemanticsNodes().isEmpty()) {
            rule.onAllNodesWithContentDescription(string(R.string.action_back)).onFirst().performClick()
            rule.waitForIdle()
        }
        rule.tapText(string(R.string.nav_home))
        rule.onAllNodesWithContentDescription("unread notification", substring = true, useUnmergedTree = true).onFirst().performClick()
        rule.tapText(CHARGEBACK_NOTICE)
        rule.awaitText(string(R.string.disputes_chargeback_see_case))
        rule.awaitGone(string(R.string.disputes_chargeback_respond_by, "#").substringBefore("#"), substring = true)
    }

    /**
     * disputes.3: the missing proof of delivery is photographed and added, the response reviewed
     * and sent, and the case goes into review.
     */
    @Test
    fun respondsWithEvidence() {
        openDisputes()
        sendProof()
        rule.awaitText(string(R.string.disputes_disputes_pill_review))
        // The outcome rows' label keeps to one line beside its long value.
        rule.awaitText(string(R.string.disputes_dispute_status_if_lose))
        val label = rule.onAllNodesWithText(string(R.string.disputes_dispute_status_if_lose)).onFirst().fetchSemanticsNode().size
        assertTrue(label.width > label.height)
        rule.tapText(string(R.string.disputes_dispute_status_back))
        rule.awaitText(string(R.string.disputes_disputes_count_review, 1))
    }

    /**
     * disputes.3: the invoice already sent is removed and stays gone; accepting the chargeback,
     * held and approved with the passcode, closes the case as accepted.
     */
    @Test
    fun acceptsTheChargeback() {
        openDisputes()
        rule.tapText(daysLeft(6))
        rule.tapText(string(R.string.disputes_dispute_respond_remove))
        rule.awaitGone(INVOICE, substring = true)
        rule.tapText(string(R.string.disputes_dispute_respond_accept))
        val hold = string(R.string.disputes_dispute_respond_hold)
        rule.awaitText(hold)
        rule.onAllNodes(hasClickAction() and hasAnyChild(hasText(hold))).onFirst()
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.awaitText(string(R.string.refunds_refund_approve_accept_dispute))
        rule.tapLastKeys(PASSCODE)
        rule.awaitText(string(R.string.disputes_dispute_status_title))
        rule.awaitText(string(R.string.disputes_disputes_pill_accepted))
    }

    /**
     * disputes.4: a closed case opens its status: won, the held amount released, with its steps to
     * the decision. The open case, answered with a photo of the delivery, reads as its proof sent
     * with both files and the bank reviewing until its decision date, and what happens next in full.
     */
    @Test
    fun tracksADecidedDispute() {
        openDisputes()
        rule.tapText(string(R.string.disputes_disputes_pill_won))
        rule.awaitText(string(R.string.disputes_dispute_status_title))
        rule.awaitText(string(R.string.disputes_dispute_status_won_title))
        rule.awaitText(string(R.string.disputes_dispute_status_won_body, "\u2066Rs\u00a01,200.00\u2069"))
        rule.awaitText(string(R.string.disputes_dispute_status_step_outcome_won))
        rule.awaitText(string(R.string.disputes_dispute_status_tail_won), substring = true)
        rule.tapText(string(R.string.disputes_dispute_status_back))
        sendProof()
        rule.awaitText(plural(R.plurals.disputes_dispute_status_files, 2, 2), substring = true)
        rule.awaitText(string(R.string.disputes_dispute_status_step_bank_now))
        rule.awaitText(string(R.string.disputes_dispute_status_step_bank_by, "#").substringBefore("#"), substring = true)
        rule.awaitGone(string(R.string.disputes_dispute_status_step_due, "#").substringBefore("#"), substring = true)
        // The released amount's line wraps rather than being cut beside its label.
        val label = rule.onAllNodesWithText(string(R.string.disputes_dispute_status_if_win)).onFirst().fetchSemanticsNode().size
        val value = rule.onAllNodesWithText(string(R.string.disputes_dispute_status_if_win_text, "#").substringAfter("#"), substring = true)
            .onFirst().fetchSemanticsNode().size
        assertTrue(value.height > label.height)
    }

    /**
     * From the hub, the case that needs a response: the missing proof of delivery photographed and
     * added, the response reviewed and sent, ending on the case's status.
     */
    private fun sendProof() {
        rule.tapText(daysLeft(6))
        rule.awaitText(string(R.string.disputes_dispute_respond_need_first))
        rule.tapText(string(R.string.disputes_dispute_respond_add))
        rule.tapText(string(R.string.kyc_file_picker_camera))
        rule.answerCamera()
        rule.awaitGone(string(R.string.disputes_dispute_respond_need_first))
        rule.tapText(string(R.string.disputes_dispute_respond_review))
        rule.tapText(string(R.string.disputes_disp_review_send))
        rule.awaitText(string(R.string.disputes_dispute_status_title))
    }

    /** Signs the owner in and opens the disputes hub from the money held for a dispute. */
    private fun openDisputes(scenario: String? = null) {
        rule.signInAs(R.string.demo_owner, scenario)
        rule.tapText(string(R.string.nav_settlements))
        rule.tapText(string(R.string.settlements_stl_home_held_dispute))
        rule.awaitText(string(R.string.disputes_disputes_title))
    }

    /** The hub's pill for a case with [n] days left to respond. */
    private fun daysLeft(n: Int): String =
        rule.activity.resources.getQuantityString(R.plurals.disputes_disputes_days_left, n, n)

    private companion object {
        /** The owner's notification of the chargeback on the shop's disputed card payment. */
        const val CHARGEBACK_NOTICE = "Chargeback on a card payment"
        /** The file of the invoice the shop sent before. */
        const val INVOICE = "invoice-0915.pdf"
        /** The fake's step-up passcode. */
        const val PASSCODE = "246810"
    }
}
