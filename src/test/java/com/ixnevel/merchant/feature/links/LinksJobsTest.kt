/*
 * The payment-link jobs as the owner does them from the app's start in FAKE mode: a new link from
 * the home's Send link verb, and the shop's links from the Profile tab's Payment links row, where
 * the waiting link is followed, reminded, cancelled and previewed as the customer sees it.
 */
package com.ixnevel.merchant.feature.links

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.plural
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
class LinksJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * links.1: the typed amount, with no description, makes a link of its own, which is copied
     * and then sent by SMS to the number typed.
     */
    @Test
    fun createsALinkAndSharesIt() {
        makeLinkBySms("1500") {
            rule.awaitText("1,500.00", substring = true)
            rule.onAllNodesWithText(CATERING, substring = true, useUnmergedTree = true).assertCountEquals(0)
            rule.onAllNodesWithText(FIXTURE_CODE, substring = true, useUnmergedTree = true).assertCountEquals(0)
            rule.press(string(R.string.links_link_created_copy))
            rule.awaitText(string(R.string.links_link_created_copied))
        }
        rule.awaitText(NUMBER_MASKED, substring = true)
    }

    /**
     * links.2: a new link's history is its creation and its SMS; Remind reminds its customer by
     * SMS, and the next one waits its turn.
     */
    @Test
    fun remindsTheCustomerOfAWaitingLink() {
        makeLinkBySms("1500")
        rule.awaitText(string(R.string.links_link_pending_s_created))
        rule.onAllNodesWithText(string(R.string.links_link_pending_s_opened), useUnmergedTree = true).assertCountEquals(0)
        rule.onAllNodesWithText("Nadia Rahman", substring = true, useUnmergedTree = true).assertCountEquals(0)
        rule.press(string(R.string.links_link_pending_remind))
        rule.awaitText(string(R.string.links_link_reminded_head))
        rule.awaitText(string(R.string.links_link_reminded_text_to, "SMS", "#").substringBefore("#"), substring = true)
        rule.press(string(R.string.links_link_reminded_back))
        rule.awaitText(string(R.string.links_link_pending_remind_after, "").trim(), substring = true)
    }

    /** links.3: the waiting link is cancelled after the confirmation; the list shows it cancelled at that time. */
    @Test
    fun cancelsALink() {
        openWaitingLink()
        rule.press(string(R.string.links_link_pending_cancel))
        rule.awaitText(string(R.string.links_link_cancel_confirm_title))
        rule.press(string(R.string.links_link_cancel_confirm_do))
        rule.awaitText(string(R.string.links_link_cancelled_cancelled_title))
        rule.press(string(R.string.links_link_cancelled_home))
        openList(signIn = false)
        rule.awaitText(string(R.string.links_link_list_cancelled_on, "#").substringBefore("#"), substring = true)
        rule.awaitText(CANCELLED_AT, substring = true)
    }

    /** links.4: a link the customer paid a second time shows that the second payment was stopped. */
    @Test
    fun showsALinkPaidTwice() {
        openWaitingLink("default;payment-links.getPaymentLink=paid_twice")
        rule.awaitText(string(R.string.links_link_paid_twice_heading))
        rule.awaitText(string(R.string.links_link_paid_twice_body))
    }

    /** links.5: the list holds the link just sent by SMS beside the waiting link and the paid one, and counts them. */
    @Test
    fun listsThePaymentLinks() {
        makeLinkBySms("1500")
        // Back out of the link's pages to the tabs.
        for (step in 1..4) {
            if (rule.onAllNodesWithText(string(R.string.nav_profile), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()) break
            rule.onAllNodesWithContentDescription(string(R.string.action_back), useUnmergedTree = true).onFirst().performClick()
            rule.mainClock.advanceTimeBy(500)
        }
        openList(signIn = false)
        rule.awaitText(plural(R.plurals.links_link_list_summary, 3, 3, 2, 1, 0), substring = true)
        rule.awaitText("1,500.00", substring = true)
        rule.awaitText(string(R.string.links_link_list_sent_via, "SMS", "#").substringBefore("#"), substring = true)
        rule.awaitText("Home delivery — order 2291", substring = true)
    }

    /** links.6: the customer's pay page for a new link, and the paid page after Pay, for its amount. */
    @Test
    fun previewsTheCustomerPages() {
        makeLinkBySms("2200")
        rule.press(string(R.string.links_link_pending_customer_view))
        rule.awaitText(string(R.string.links_link_customer_preview))
        rule.press(string(R.string.links_link_customer_pay, "\u2066Rs\u00a02,200.00\u2069"))
        rule.awaitText(string(R.string.links_link_customer_paid_head))
        rule.awaitText("2,200.00", substring = true)
    }

    /**
     * From home, a new link for [rupees] with no description; [beforeSharing] runs on its created
     * page, then it is sent by SMS to a typed number, ending on its waiting page.
     */
    private fun makeLinkBySms(rupees: String, beforeSharing: () -> Unit = {}) {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.verb_send_link))
        rule.awaitText(string(R.string.links_link_new_title))
        rule.typeText(rupees, 0)
        rule.press(string(R.string.links_link_new_create))
        rule.awaitText(string(R.string.links_link_created_ready))
        beforeSharing()
        rule.press(string(R.string.links_link_created_sms))
        rule.awaitText(string(R.string.links_link_created_destination))
        rule.typeText(NUMBER, 0)
        rule.press(string(R.string.links_link_created_send))
        rule.awaitText(string(R.string.links_link_pending_s_sent, "SMS"))
    }

    /** From the splash, the owner at [spec] (unless already [signIn]ed), Profile, Payment links. */
    private fun openList(spec: String? = null, signIn: Boolean = true) {
        if (signIn) rule.signInAs(R.string.demo_owner, spec)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.links_link_list_title))
        rule.awaitText(CATERING, substring = true)
    }

    /** The list's waiting link opened. */
    private fun openWaitingLink(spec: String? = null) {
        openList(spec)
        rule.tapText(CATERING, substring = true)
    }

    private companion object {
        /** The description of the shop's waiting link. */
        const val CATERING = "Catering order — Friday"
        /** The code of the shop's waiting link, which no new link shares. */
        const val FIXTURE_CODE = "K7Q2MX"
        /** The customer's number typed for an SMS, and as the link then shows it. */
        const val NUMBER = "03001234567"
        const val NUMBER_MASKED = "03•••••4567"
        /** The fake clock's time, in Pakistan, when the link is cancelled. */
        const val CANCELLED_AT = "15:30"
    }
}
