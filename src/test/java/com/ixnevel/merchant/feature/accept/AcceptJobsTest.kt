/*
 * The accept-a-payment jobs from the app's start in FAKE mode: the owner picked through the demo
 * controls, the raised Accept button, the amount keypad, the optional details and the method pick.
 * The path to a typed amount is shared with the QR and result jobs' tests.
 */
package com.ixnevel.merchant.feature.accept

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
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
class AcceptJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun entersTheSaleAmount() {
        rule.openAmountAsOwner()
        rule.typeAmount("500")
        rule.awaitText("500.00", substring = true)
        rule.awaitText(CHARGE, substring = true)
    }

    @Test
    fun addsOptionalDetails() {
        rule.openAmountAsOwner()
        rule.typeAmount("500")
        rule.press(string(R.string.accept_pay_amount_details))
        rule.awaitText(string(R.string.accept_pay_details_title))
        rule.awaitText("500.00", substring = true)
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("2 kg mithai")
        rule.press(string(R.string.accept_pay_details_save))
        rule.awaitText(string(R.string.accept_pay_amount_title))
        // The details went into the payment draft: opened again, they are still there.
        rule.press(string(R.string.accept_pay_amount_details))
        rule.awaitText("2 kg mithai")
    }

    @Test
    fun choosesTheMethodAndCreatesThePayment() {
        rule.openAmountAsOwner()
        rule.typeAmount("500")
        rule.press(CHARGE, substring = true)
        rule.awaitText(string(R.string.accept_pay_method_heading))
        rule.awaitText(string(R.string.accept_pay_method_amount_label))
        rule.awaitText("500.00", substring = true)
        rule.press(string(R.string.accept_pay_method_qr_title))
        // The payment was created and its QR issued: the code waits for the customer.
        rule.awaitText(string(R.string.qr_qr_show_scan))
        rule.awaitText(string(R.string.qr_qr_show_waiting, "").substringBefore("\u00b7").trim(), substring = true)
    }
}

/** The Continue button's label once an amount is typed ("Charge …"). */
internal val CHARGE: String get() = string(R.string.accept_pay_amount_continue_amount, "").trim()

/** From the splash, the owner picked in the demo controls, to the amount keypad. */
internal fun AndroidComposeTestRule<*, *>.openAmountAsOwner() {
    val open = string(R.string.demo_open)
    val deadline = System.currentTimeMillis() + 20_000
    while (onAllNodesWithContentDescription(open).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < deadline) { "no demo controls" }
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
    }
    mainClock.advanceTimeBy(3_000)
    onAllNodesWithContentDescription(open).onFirst().performClick()
    press(string(R.string.demo_owner))
    press(string(R.string.demo_apply))
    awaitText(string(R.string.nav_home))
    onAllNodesWithContentDescription(string(R.string.nav_accept)).onFirst().performClick()
    awaitText(string(R.string.accept_pay_amount_title))
}

/** Types [digits] on the amount keypad; its keys show their digit isolated left-to-right. */
internal fun AndroidComposeTestRule<*, *>.typeAmount(digits: String) {
    digits.forEach { press("\u2066$it\u2069") }
}

/** Presses the control showing [text] through its click action, wherever it is scrolled. */
internal fun AndroidComposeTestRule<*, *>.press(text: String, substring: Boolean = false) {
    awaitText(text, substring)
    onAllNodes(hasText(text, substring = substring) and hasClickAction()).onFirst()
        .performSemanticsAction(SemanticsActions.OnClick)
    mainClock.advanceTimeBy(500)
}
