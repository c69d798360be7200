/*
 * The payment-result jobs from the app's start in FAKE mode: a Raast QR sale that the fake lands,
 * tap sales whose card completion answers one of the fake's fixtures (picked through the demo
 * controls' spec), a cancelled QR, an amount over the limit, and an unconfirmed card payment that
 * the fake's scripted status checks settle.
 */
package com.ixnevel.merchant.feature.result

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.accept.openAmountAsOwner
import com.ixnevel.merchant.feature.accept.openMethodFor
import com.ixnevel.merchant.feature.accept.openNotifications
import com.ixnevel.merchant.feature.tap.toCardTap
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeKeys
import com.ixnevel.merchant.ui.components.ltr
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
        rule.openMethodFor("500")
        rule.press(string(R.string.accept_pay_method_qr_title))
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.awaitText("500.00", substring = true)
        rule.awaitText(string(R.string.result_pay_success_method_qr))
        rule.awaitText(string(R.string.result_pay_success_view_receipt))
        rule.press(string(R.string.result_pay_success_another))
        rule.awaitText(string(R.string.accept_pay_amount_title))
    }

    /** result.2: the bank is still authorising the card; the processing screen keeps polling. */
    @Test
    fun paymentProcessing() {
        rule.tapSale("payments.completeCardAttempt=authorising")
        rule.awaitText(string(R.string.result_pay_processing_title), timeoutMs = 40_000)
        rule.awaitText(string(R.string.result_pay_processing_text))
    }

    /** result.3: the bank declines the tapped card; its facts show, and another method is offered. */
    @Test
    fun paymentDeclined() {
        rule.tapSale("payments.completeCardAttempt=declined")
        rule.awaitText(string(R.string.result_pay_declined_heading), timeoutMs = 40_000)
        rule.awaitText("500.00", substring = true)
        rule.awaitText(string(R.string.result_pay_declined_charged_no))
        rule.press(string(R.string.result_pay_declined_other_method))
        rule.awaitText(string(R.string.accept_pay_method_heading))
    }

    /** result.4: the card attempt fails; the failed hero says the customer was not charged. */
    @Test
    fun paymentFailed() {
        rule.tapSale("payments.completeCardAttempt=failed")
        rule.awaitText(string(R.string.result_pay_failed_heading), timeoutMs = 40_000)
        rule.awaitText(string(R.string.result_pay_failed_body))
    }

    /** result.5: the card attempt times out; the timeout screen offers a retry. */
    @Test
    fun paymentTimedOut() {
        rule.tapSale("payments.completeCardAttempt=timeout")
        rule.awaitText(string(R.string.result_pay_timeout_title), timeoutMs = 40_000)
        rule.awaitText(string(R.string.result_pay_timeout_retry))
    }

    /** result.6: the merchant cancels the shown QR; the sale is cancelled, nothing charged. */
    @Test
    fun paymentCancelled() {
        rule.openMethodFor("500")
        rule.press(string(R.string.accept_pay_method_qr_title))
        rule.awaitText(string(R.string.qr_qr_show_scan))
        rule.press(string(R.string.qr_qr_show_cancel))
        rule.awaitText(string(R.string.result_pay_cancelled_title))
        rule.awaitText(string(R.string.result_pay_cancelled_start_again))
    }

    /** result.7: an amount over the per-payment cap offers the limits, which say how far over it goes and show the day's meter. */
    @Test
    fun dailyLimitReached() {
        rule.openAmountAsOwner()
        rule.typeKeys("175000")
        val over = string(R.string.accept_pay_amount_over, "#").substringBefore("#").trim()
        rule.press(over, substring = true)
        rule.awaitText(string(R.string.result_pay_limit_title_per_payment))
        rule.awaitText(string(R.string.result_pay_limit_more_per_payment, ltr(formatMinor(7_500_000)), ltr(formatMinor(10_000_000))))
        rule.awaitText(string(R.string.result_pay_limit_used_today))
        rule.awaitText(string(R.string.result_pay_limit_smaller))
    }

    /** result.8: the connection drops before the bank answers; a status check settles it as not charged. */
    @Test
    fun networkErrorOutcomeUnknown() {
        rule.tapSale("payments.completeCardAttempt=connection_lost")
        rule.awaitText(string(R.string.result_pay_network_title), timeoutMs = 40_000)
        rule.press(CHECK)
        rule.awaitText(string(R.string.result_pay_failed_heading))
        rule.awaitText(string(R.string.result_pay_failed_body))
        rule.awaitText(string(R.string.result_pay_declined_charged_no))
        rule.awaitText("GW-CONN-0417")
    }

    /** result.9: an unconfirmed card payment is checked until the bank has reversed it. */
    @Test
    fun chargeReversed() {
        rule.signInAs(R.string.demo_owner, "unknown_reversed")
        rule.openNotifications()
        rule.tapText("Card payment not confirmed")
        rule.awaitText(string(R.string.result_pay_network_title))
        repeat(3) { rule.press(CHECK) }
        rule.awaitText(string(R.string.result_txn_reversed_title))
        rule.awaitText("2,500.00", substring = true)
    }

    /** The unknown-outcome panel's status check. */
    private val CHECK: String get() = string(R.string.outcome_check_now)

    /** From the splash, a 500 tap sale whose card completion answers the fake's [pick] fixture. */
    private fun AndroidComposeTestRule<*, *>.tapSale(pick: String) {
        toCardTap("500", "default;$pick")
    }
}
