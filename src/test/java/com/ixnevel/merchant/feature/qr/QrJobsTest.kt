/*
 * The Raast QR jobs from the app's start in FAKE mode: the dynamic code, its customer-facing board,
 * the payer-reference check, the shop's static code and a payment received on it. The fake lands a
 * watched QR payment a few seconds after its code is issued, so those waits are in real time.
 */
package com.ixnevel.merchant.feature.qr

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.feature.accept.openMethodFor
import com.ixnevel.merchant.feature.accept.openNotifications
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
class QrJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** qr.1: the customer pays the shown dynamic QR and the sale succeeds by itself. */
    @Test
    fun takesAPaymentWithADynamicQr() {
        rule.openQr("500")
        rule.awaitText("500.00", substring = true)
        // The customer pays: the fake lands the watched payment and the screen moves on by itself.
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.awaitText(string(R.string.result_pay_success_method_qr))
    }

    /** qr.2: the customer-facing board shows the code for the sale, then the 'paid' board. */
    @Test
    fun showsTheCodeToTheCustomer() {
        rule.openQr("500")
        rule.press(string(R.string.qr_qr_show_customer))
        rule.awaitText(string(R.string.qr_qr_display_scan))
        rule.awaitText("500.00", substring = true)
        rule.awaitText(string(R.string.qr_qr_display_paid_title), timeoutMs = 40_000)
        rule.awaitText(string(R.string.qr_qr_display_paid_note))
        // The row names what it shows: the session's first sale.
        rule.awaitText(string(R.string.qr_qr_display_paid_reference))
        rule.awaitText("T-260923-000187")
    }

    /**
     * qr.3: the payer reference is checked: before the money lands it is still on its way; once
     * it has landed another reference is not found, and the payment's own finds it and the sale
     * goes through.
     */
    @Test
    fun checksAnUnconfirmedPaymentByReference() {
        rule.openQr("640")
        rule.press(string(R.string.qr_qr_show_says_paid))
        rule.awaitText(string(R.string.qr_qr_payment_unconfirmed_head))
        rule.typeText("RAAST-7731")
        val check = string(R.string.qr_qr_payment_unconfirmed_check)
        rule.press(check)
        rule.awaitText(string(R.string.qr_qr_payment_unconfirmed_in_flight))
        // The fake lands the money a few seconds after the code was issued; then it checks again.
        Thread.sleep(9_000)
        rule.press(check)
        rule.awaitText(string(R.string.qr_qr_payment_unconfirmed_not_found))
        // The payer's bank names the credit by its minute on the fake's clock and the sale's number.
        rule.typeText("RAAST-2609231030-00187")
        rule.press(check)
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 30_000)
    }

    /** qr.4: home's Shop QR verb shows the shop's static code; Download hands over the stand. */
    @Test
    fun showsTheStaticShopQr() {
        rule.signInAs(R.string.demo_owner)
        rule.press(string(R.string.verb_shop_qr))
        rule.awaitText(string(R.string.qr_qr_static_lead))
        rule.onAllNodesWithContentDescription(string(R.string.qr_qr_static_image)).onFirst()
            .assertExists()
        rule.press(string(R.string.qr_qr_static_download))
        rule.awaitText(string(R.string.receipts_download_done_saved))
    }

    /** qr.5: a shop-QR payment's notification opens the 'received' screen: payer and amount. */
    @Test
    fun showsAPaymentReceivedOnTheStaticQr() {
        rule.signInAs(R.string.demo_owner)
        rule.openNotifications()
        rule.tapText("Shop QR payment received")
        rule.awaitText(string(R.string.qr_qr_static_received_back))
        rule.awaitText("350.00", substring = true)
        rule.awaitText(string(R.string.qr_qr_static_received_payer))
    }

    /** From the splash to the dynamic QR of a sale of [digits]. */
    private fun AndroidComposeTestRule<*, *>.openQr(digits: String) {
        openMethodFor(digits)
        press(string(R.string.accept_pay_method_qr_title))
        awaitText(string(R.string.qr_qr_show_scan))
    }
}
