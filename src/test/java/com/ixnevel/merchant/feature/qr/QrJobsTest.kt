/*
 * The dynamic Raast QR job from the app's start in FAKE mode: the fake lands a watched QR payment
 * a few seconds after its code is issued, so the wait here is in real time.
 */
package com.ixnevel.merchant.feature.qr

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
class QrJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** qr.1: the customer pays the shown dynamic QR and the sale succeeds by itself. */
    @Test
    fun takesAPaymentWithADynamicQr() {
        rule.openAmountAsOwner()
        rule.typeKeys("500")
        rule.press(CHARGE, substring = true)
        rule.press(string(R.string.accept_pay_method_qr_title))
        rule.awaitText(string(R.string.qr_qr_show_scan))
        rule.awaitText("500.00", substring = true)
        // The customer pays: the fake lands the watched payment and the screen moves on by itself.
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.awaitText(string(R.string.result_pay_success_method_qr))
    }
}
