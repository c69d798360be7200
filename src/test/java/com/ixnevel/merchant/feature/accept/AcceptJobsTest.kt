/*
 * The accept-a-payment jobs from the app's start in FAKE mode: the owner picked through the demo
 * controls, the raised Accept button, the amount keypad, the optional details, the method pick,
 * a method that is down and a card attempt that looks like a repeat. The paths to a typed amount
 * and to the notifications are shared with the QR and result jobs' tests.
 */
package com.ixnevel.merchant.feature.accept

import android.content.Context
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.feature.tap.pickTap
import com.ixnevel.merchant.press
import com.ixnevel.merchant.screenTexts
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.typeKeys
import com.ixnevel.merchant.typeText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AcceptJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** accept.1: the amount typed on the keypad shows, and Continue offers to charge it. */
    @Test
    fun entersTheSaleAmount() {
        rule.openAmountAsOwner()
        rule.typeKeys("500")
        rule.awaitText("500.00", substring = true)
        rule.awaitText(CHARGE, substring = true)
    }

    /** accept.2: a description typed in the details goes into the payment draft. */
    @Test
    fun addsOptionalDetails() {
        rule.openAmountAsOwner()
        rule.typeKeys("500")
        rule.press(string(R.string.accept_pay_amount_details))
        rule.awaitText(string(R.string.accept_pay_details_title))
        rule.awaitText("500.00", substring = true)
        rule.typeText("2 kg mithai")
        rule.press(string(R.string.accept_pay_details_save))
        rule.awaitText(string(R.string.accept_pay_amount_title))
        // The details went into the payment draft: opened again, they are still there.
        rule.press(string(R.string.accept_pay_amount_details))
        rule.awaitText("2 kg mithai")
    }

    /** accept.3: picking Raast QR creates the payment and shows its code. */
    @Test
    fun choosesTheMethodAndCreatesThePayment() {
        rule.openMethodFor("500")
        rule.awaitText(string(R.string.accept_pay_method_amount_label))
        rule.awaitText("500.00", substring = true)
        rule.press(string(R.string.accept_pay_method_qr_title))
        // The payment was created and its QR issued: the code waits for the customer.
        rule.awaitText(string(R.string.qr_qr_show_scan))
        val waiting = string(R.string.qr_qr_show_waiting, "").substringBefore("\u00b7").trim()
        rule.awaitText(waiting, substring = true)
    }

    /** accept.4: Raast QR is down; the other-methods board offers a payment link instead. */
    @Test
    fun switchesMethodWhenOneIsDown() {
        rule.openMethodFor("500", "default;acceptance.getContext=method_down")
        rule.press(string(R.string.accept_pay_method_qr_title))
        rule.awaitText(string(R.string.accept_pay_method_unavailable_heading))
        rule.awaitText(string(R.string.accept_pay_method_unavailable_down))
        rule.press(string(R.string.accept_pay_method_unavailable_link))
        rule.awaitText(string(R.string.links_link_created_ready))
    }

    /**
     * accept.5: the card attempt looks like a repeat; the warning names the earlier payment, and
     * Charge again anyway goes on to the card tap for this sale.
     */
    @Test
    fun warnsOfAPossibleDuplicate() {
        rule.pickTap("730", "default;payments.startCardAttempt=possible_duplicate")
        rule.press(string(R.string.tap_tap_setup_continue))
        rule.awaitText(string(R.string.accept_pay_duplicate_heading), timeoutMs = 30_000)
        rule.awaitText("1,250.00", substring = true)
        rule.press(string(R.string.accept_pay_duplicate_again))
        rule.awaitText(string(R.string.tap_tap_ready_ask))
        rule.awaitText("730.00", substring = true)
    }
}

/** The Continue button's label once an amount is typed ("Charge …"). */
internal val CHARGE: String get() = string(R.string.accept_pay_amount_continue_amount, "").trim()

/**
 * From the splash, the owner signed in through the demo controls (at the demo [scenario] when
 * given: a scenario id, or fixture picks after ';'), to the amount keypad.
 */
internal fun AndroidComposeTestRule<*, *>.openAmountAsOwner(scenario: String? = null) {
    signInAs(R.string.demo_owner, scenario)
    onAllNodesWithContentDescription(string(R.string.nav_accept)).onFirst().performClick()
    awaitText(string(R.string.accept_pay_amount_title))
}

/** From the splash to the method pick for a typed [digits] amount, at the demo [scenario]. */
internal fun AndroidComposeTestRule<*, *>.openMethodFor(digits: String, scenario: String? = null) {
    openAmountAsOwner(scenario)
    typeKeys(digits)
    press(CHARGE, substring = true)
    awaitText(string(R.string.accept_pay_method_heading))
}

/** From home, the bell (its description counts the unread notifications) to the notifications. */
internal fun AndroidComposeTestRule<*, *>.openNotifications() {
    val bell = ApplicationProvider.getApplicationContext<Context>().resources
        .getQuantityString(R.plurals.home_home_bell_unread, 1, 1).substringAfter("1").trim()
    val deadline = System.currentTimeMillis() + 20_000
    while (onAllNodesWithContentDescription(bell, substring = true).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < deadline) { "no bell; the screen showed ${screenTexts()}" }
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
    }
    onAllNodesWithContentDescription(bell, substring = true).onFirst().performClick()
    awaitText(string(R.string.notifications_notif_center_title))
}

