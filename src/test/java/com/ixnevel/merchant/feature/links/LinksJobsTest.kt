/*
 * The payment-link jobs as the owner does them from the app's start in FAKE mode: a new link from
 * the home's Send link verb, and the shop's links from the Profile tab's Payment links row, where
 * the waiting link is followed, reminded, cancelled and previewed as the customer sees it.
 */
package com.ixnevel.merchant.feature.links

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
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
class LinksJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** links.1: the typed amount and description make the link, which is copied and then sent by WhatsApp. */
    @Test
    fun createsALinkAndSharesIt() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.verb_send_link))
        rule.awaitText(string(R.string.links_link_new_title))
        rule.typeText("1500", 0)
        rule.typeText("Wedding sweets", 1)
        rule.press(string(R.string.links_link_new_create))
        rule.awaitText(string(R.string.links_link_created_ready))
        rule.awaitText("1,500.00", substring = true)
        rule.awaitText("Wedding sweets", substring = true)
        rule.press(string(R.string.links_link_created_copy))
        rule.awaitText(string(R.string.links_link_created_copied))
        rule.press(string(R.string.links_link_created_whatsapp))
        rule.awaitText(string(R.string.links_link_pending_s_waiting))
    }

    /** links.2: the waiting link's timeline; Remind sends the customer a reminder, and the next one waits its turn. */
    @Test
    fun remindsTheCustomerOfAWaitingLink() {
        openWaitingLink()
        rule.awaitText(string(R.string.links_link_pending_s_created))
        rule.press(string(R.string.links_link_pending_remind))
        rule.awaitText(string(R.string.links_link_reminded_head))
        rule.press(string(R.string.links_link_reminded_back))
        rule.awaitText(string(R.string.links_link_pending_remind_after, "").trim(), substring = true)
    }

    /** links.3: the waiting link is cancelled after the confirmation. */
    @Test
    fun cancelsALink() {
        openWaitingLink()
        rule.press(string(R.string.links_link_pending_cancel))
        rule.awaitText(string(R.string.links_link_cancel_confirm_title))
        rule.press(string(R.string.links_link_cancel_confirm_do))
        rule.awaitText(string(R.string.links_link_cancelled_cancelled_title))
    }

    /** links.4: a link the customer paid a second time shows that the second payment was stopped. */
    @Test
    fun showsALinkPaidTwice() {
        openWaitingLink("default;payment-links.getPaymentLink=paid_twice")
        rule.awaitText(string(R.string.links_link_paid_twice_heading))
        rule.awaitText(string(R.string.links_link_paid_twice_body))
    }

    /** links.5: the list holds the waiting link and the paid one. */
    @Test
    fun listsThePaymentLinks() {
        openList()
        rule.awaitText(string(R.string.links_link_list_waiting), substring = true)
        rule.awaitText("Home delivery — order 2291", substring = true)
        rule.awaitText(string(R.string.links_link_list_paid), substring = true)
    }

    /** links.6: the customer's pay page for the waiting link, and the paid page after Pay. */
    @Test
    fun previewsTheCustomerPages() {
        openWaitingLink()
        rule.press(string(R.string.links_link_pending_customer_view))
        rule.awaitText(string(R.string.links_link_customer_preview))
        rule.press(string(R.string.links_link_customer_pay, "\u2066Rs\u00a02,150.00\u2069"))
        rule.awaitText(string(R.string.links_link_customer_paid_head))
    }

    /** From the splash, the owner at [spec], Profile, Payment links. */
    private fun openList(spec: String? = null) {
        rule.signInAs(R.string.demo_owner, spec)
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
    }
}
