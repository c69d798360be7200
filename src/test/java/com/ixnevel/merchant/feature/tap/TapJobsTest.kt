/*
 * The Tap to Pay jobs from the app's start in FAKE mode: the owner signed in through the demo
 * controls, a sale typed on the amount keypad and Tap to Pay picked, then the phone checks, the
 * simulated card reader of the phone, the PIN pad and the bank's answer.
 */
package com.ixnevel.merchant.feature.tap

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
import com.ixnevel.merchant.screenTexts
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.typeKeys
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TapJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun explore() {
        pickTap("500")
        repeat(20) {
            rule.mainClock.advanceTimeBy(1_000)
            Thread.sleep(300)
            println("== $it == " + rule.screenTexts())
        }
    }

    /** Signs the owner in, types [amount] on the keypad, charges it and picks Tap to Pay. */
    private fun pickTap(amount: String, scenario: String? = null) {
        rule.signInAs(R.string.demo_owner, scenario)
        rule.onAllNodesWithContentDescription(string(R.string.nav_accept)).onFirst().performClick()
        rule.awaitText(string(R.string.accept_pay_amount_title))
        rule.typeKeys(amount)
        rule.press(string(R.string.accept_pay_amount_continue_amount, "").trim(), substring = true)
        rule.press(string(R.string.accept_pay_method_tap_title))
    }
}
