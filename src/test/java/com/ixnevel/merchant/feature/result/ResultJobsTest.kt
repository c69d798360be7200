/*
 * The payment-result jobs from the app's start in FAKE mode: a Raast QR sale that the fake lands,
 * then what the success screen shows and where its actions lead.
 */
package com.ixnevel.merchant.feature.result

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.feature.accept.CHARGE
import com.ixnevel.merchant.feature.accept.openAmountAsOwner
import com.ixnevel.merchant.press
import com.ixnevel.merchant.string
import com.ixnevel.merchant.typeKeys
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** result.1: the success screen shows the amount and method, and New sale opens the keypad. */
    @Test
    fun paymentSucceeded() {
        rule.openAmountAsOwner()
        rule.typeKeys("500")
        rule.press(CHARGE, substring = true)
        rule.press(string(R.string.accept_pay_method_qr_title))
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.awaitText("500.00", substring = true)
        rule.awaitText(string(R.string.result_pay_success_method_qr))
        rule.awaitText(string(R.string.result_pay_success_view_receipt))
        rule.press(string(R.string.result_pay_success_another))
        rule.awaitText(string(R.string.accept_pay_amount_title))
    }
}
