/*
 * The support jobs as a user does them from the app's start in FAKE mode: the demo controls sign
 * the owner in, the Profile tab opens Help and support, and from there the articles, the chat and
 * the complaints.
 */
package com.ixnevel.merchant.feature.support

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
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
class SupportJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** support.1: the help centre's contacts and stuck payment, and a search that finds one article. */
    @Test
    fun helpCentreShowsContactsAndSearches() {
        openHelp()
        rule.awaitText(string(R.string.support_set_help_recent))
        rule.awaitText("021-111-469-635", substring = true)
        rule.awaitText(string(R.string.support_set_help_complaints))
        rule.awaitText("Answering a dispute")
        rule.typeText("refund")
        rule.tapText(string(R.string.support_set_help_search_go))
        rule.awaitText(string(R.string.support_set_help_results, "refund"))
        rule.awaitText("How to refund a customer")
        rule.awaitGone("Answering a dispute")
        rule.typeText("passport")
        rule.tapText(string(R.string.support_set_help_search_go))
        rule.awaitText(string(R.string.support_set_help_none))
    }

    /** support.1: the stuck payment's Get help starts a chat about that payment. */
    @Test
    fun stuckPaymentOpensAChat() {
        openHelp()
        rule.tapText(string(R.string.support_set_help_recent_cta), substring = true)
        rule.awaitText(string(R.string.support_support_chat_input))
        rule.awaitText("T-260923-000180", substring = true)
    }

    /**
     * support.2: an article's blocks, a search from it whose result opens that article's own
     * blocks, a Yes vote thanked, and its call to action.
     */
    @Test
    fun readsAnArticleVotesAndFollowsItsAction() {
        openHelp()
        rule.tapText("How to refund a customer")
        rule.awaitText("Steps")
        rule.typeText("money arrive")
        rule.press(string(R.string.support_help_article_search_go))
        rule.tapText("When will my money arrive?")
        rule.awaitText("What can delay a payout")
        rule.awaitGone("Steps")
        rule.press(string(R.string.support_help_article_yes))
        rule.awaitText(string(R.string.support_help_article_thanks))
        rule.press("Open settlements")
        rule.awaitText(string(R.string.settlements_stl_home_title))
    }

    /** support.3: a message sent in the support chat shows in the thread; End closes the chat. */
    @Test
    fun chatsWithSupport() {
        openHelp()
        rule.tapText(string(R.string.support_set_help_chat))
        rule.awaitText(string(R.string.support_support_chat_end))
        rule.typeText("Is the money back yet?")
        rule.onAllNodesWithContentDescription(string(R.string.support_support_chat_send)).onFirst().performClick()
        rule.awaitText("Is the money back yet?")
        rule.press(string(R.string.support_support_chat_end))
        rule.awaitText(string(R.string.support_support_chat_ended, ""), substring = true)
    }

    /** support.3: on a slow line, End tapped while a message is still sending leaves that message in the ended chat. */
    @Test
    fun endingWhileSendingKeepsTheMessage() {
        openHelp("slow")
        rule.tapText(string(R.string.support_set_help_chat))
        rule.awaitText(string(R.string.support_support_chat_end))
        rule.typeText("Is the money back yet?")
        rule.onAllNodesWithContentDescription(string(R.string.support_support_chat_send)).onFirst().performClick()
        rule.press(string(R.string.support_support_chat_end))
        rule.awaitText(string(R.string.support_support_chat_ended, ""), substring = true)
        rule.awaitText("Is the money back yet?")
    }

    /** support.4: the complaints list splits open and closed tickets. */
    @Test
    fun listsTheComplaints() {
        openTickets()
        rule.awaitText(string(R.string.support_support_tickets_open, 1))
        rule.awaitText(string(R.string.support_support_tickets_closed, 1))
        rule.awaitText("Card machine fee charged twice")
    }

    /** support.5: two complaints are sent, each logged with its own reference, and both listed with the open ones. */
    @Test
    fun logsAComplaint() {
        openTickets()
        logComplaint("The 16 Sep payout is short by Rs 8,500.", "CMP-2026-004502")
        rule.awaitText(string(R.string.support_support_tickets_open, 2))
        logComplaint("The 17 Sep payout never came.", "CMP-2026-004503")
        rule.awaitText(string(R.string.support_support_tickets_open, 3))
        rule.awaitText("The 16 Sep payout is short by Rs 8,500.")
        rule.awaitText("The 17 Sep payout never came.")
    }

    /** support.6: an open complaint's timeline, then Close moves it to the closed complaints. */
    @Test
    fun readsAndClosesAComplaint() {
        openTickets()
        rule.tapText(PAYOUT_COMPLAINT)
        rule.awaitText(string(R.string.support_complaint_detail_step_logged))
        rule.awaitText(string(R.string.support_complaint_detail_step_sent))
        rule.press(string(R.string.support_complaint_detail_close))
        rule.awaitText(string(R.string.support_support_tickets_closed, 2))
    }

    /** support.7: an answered complaint is escalated, and its timeline shows the escalation's reply date. */
    @Test
    fun escalatesAComplaint() {
        openEscalation()
        rule.press(string(R.string.support_complaint_escalate_send))
        rule.awaitText(string(R.string.support_complaint_detail_step_escalated))
        rule.awaitText(string(R.string.support_complaint_detail_step_escalated_by, ""), substring = true)
    }

    /** support.7: when the service refuses the escalation, the screen says it can't be escalated yet. */
    @Test
    fun escalationRefusedSaysWhy() {
        openEscalation(scenario = "default;complaints.escalateComplaint=not_escalatable")
        rule.press(string(R.string.support_complaint_escalate_send))
        rule.awaitText(string(R.string.support_complaint_escalate_refused_title))
    }

    /** From the complaints, a payout complaint of [text] is sent and logged as [ref]; back to the complaints. */
    private fun logComplaint(text: String, ref: String) {
        rule.tapText(string(R.string.support_support_tickets_new))
        rule.tapText(string(R.string.support_complaint_new_cat_payout))
        rule.typeText(text)
        rule.press(string(R.string.support_complaint_new_submit))
        rule.awaitText(string(R.string.support_complaint_logged_title))
        rule.awaitText(ref, substring = true)
        rule.press(string(R.string.support_complaint_logged_back))
    }

    /** Signs the owner in (at [scenario] when given) and opens Help and support from the Profile tab. */
    private fun openHelp(scenario: String? = null) {
        rule.signInAs(R.string.demo_owner, scenario)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.support_set_help_title))
        rule.awaitText(string(R.string.support_set_help_popular))
    }

    /** From Help and support to the complaints list. */
    private fun openTickets(scenario: String? = null) {
        openHelp(scenario)
        rule.tapText(string(R.string.support_set_help_complaints))
        rule.awaitText(PAYOUT_COMPLAINT)
    }

    /** From the complaints, the answered fee complaint's Escalate. */
    private fun openEscalation(scenario: String? = null) {
        openTickets(scenario)
        rule.tapText("Card machine fee charged twice")
        rule.awaitText(string(R.string.support_complaint_detail_happy))
        rule.press(string(R.string.support_complaint_detail_escalate))
        rule.awaitText(string(R.string.support_complaint_escalate_officer))
    }

    private companion object {
        const val PAYOUT_COMPLAINT = "Rs 8,500 missing from the 16 Sep payout"
    }
}
