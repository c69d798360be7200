/*
 * The receipts jobs from the app's start in FAKE mode: a tap sale the phone's simulated reader
 * takes (the owner signed in through the demo controls), then its receipt sent, viewed and
 * downloaded, and the saved file opened; a Raast QR sale's receipt; a declined tap sale gives the
 * decline slip.
 */
package com.ixnevel.merchant.feature.receipts

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.feature.accept.openMethodFor
import com.ixnevel.merchant.feature.tap.toCardTap
import com.ixnevel.merchant.press
import com.ixnevel.merchant.string
import com.ixnevel.merchant.typeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReceiptsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** receipts.1: SMS on the sale's success opens the send screen; the typed mobile number gets the receipt, masked on the sent screen. */
    @Test
    fun sendsAReceiptBySms() {
        rule.tapSale()
        rule.press(string(R.string.result_pay_success_sms))
        rule.awaitText(string(R.string.receipts_receipt_send_mobile))
        rule.typeText("03001234567")
        rule.press(string(R.string.receipts_receipt_send_action))
        rule.awaitText(string(R.string.receipts_receipt_sent_title))
        rule.awaitText(
            string(
                R.string.receipts_receipt_sent_text,
                string(R.string.receipts_receipt_sent_via_sms),
                string(R.string.receipts_receipt_sent_lang_en),
                "\u206603\u2022\u2022\u2022\u2022\u20224567\u2069",
            ),
        )
        rule.awaitText("500.00", substring = true)
    }

    /** receipts.1: a number the network refuses shows the send screen's message. */
    @Test
    fun refusedNumberShowsTheMessage() {
        rule.tapSale("default;receipts.sendReceipt=invalid_destination")
        rule.press(string(R.string.result_pay_success_sms))
        rule.awaitText(string(R.string.receipts_receipt_send_mobile))
        rule.typeText("03001234567")
        rule.press(string(R.string.receipts_receipt_send_action))
        rule.awaitText(string(R.string.receipts_receipt_send_invalid))
    }

    /** receipts.2: View receipt shows the sale's receipt with its card, authorisation and this phone's terminal; Download PDF saves it. */
    @Test
    fun viewsAndDownloadsTheReceipt() {
        rule.tapSale()
        rule.press(string(R.string.result_pay_success_view_receipt))
        rule.awaitText(string(R.string.receipts_receipt_view_title))
        rule.awaitText("500.00", substring = true)
        rule.awaitText(string(R.string.receipts_receipt_view_auth))
        rule.awaitText("Visa \u2022\u2022 4412")
        rule.awaitText(string(R.string.receipts_receipt_view_terminal_value, "Google Pixel 7", "TID-2205-01"))
        rule.press(string(R.string.receipts_receipt_view_download))
        rule.awaitText(string(R.string.receipts_download_done_saved))
        rule.awaitText("receipt-T-", substring = true)
    }

    /** receipts.2: a Raast QR sale's receipt names no card, authorisation or terminal. */
    @Test
    fun qrReceiptNamesNoCard() {
        rule.openMethodFor("750")
        rule.press(string(R.string.accept_pay_method_qr_title))
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.press(string(R.string.result_pay_success_view_receipt))
        rule.awaitText(string(R.string.receipts_receipt_view_paid_with))
        rule.awaitText("750.00", substring = true)
        rule.awaitGone("8830", substring = true)
        rule.awaitGone(string(R.string.receipts_receipt_view_auth))
        rule.awaitGone(string(R.string.receipts_receipt_view_terminal))
    }

    /** receipts.3: a declined tap sale's slip says it was declined, names the declined card and its own reference, and its PDF downloads. */
    @Test
    fun showsTheDeclineSlip() {
        rule.toCardTap("650", "default;payments.completeCardAttempt=declined")
        rule.awaitText(string(R.string.result_pay_declined_heading), timeoutMs = 40_000)
        rule.press(string(R.string.result_pay_declined_slip))
        rule.awaitText(string(R.string.receipts_receipt_declined_title_declined))
        rule.awaitText("Declined")
        rule.awaitText("650.00", substring = true)
        rule.awaitText("Visa \u2022\u2022 4412")
        rule.awaitText("RCP-260923-000187")
        rule.press(string(R.string.receipts_receipt_declined_download))
        rule.awaitText(string(R.string.receipts_download_done_saved))
    }

    /** receipts.4: the downloaded PDF's sheet names the file; Open file hands it to the phone's viewer, Done goes back. */
    @Test
    fun opensTheSavedFile() {
        rule.tapSale()
        rule.press(string(R.string.result_pay_success_sms))
        rule.press(string(R.string.receipts_receipt_send_download))
        rule.awaitText(string(R.string.receipts_download_done_saved))
        rule.press(string(R.string.receipts_download_done_open))
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.contains("receipt-T-"))
        rule.press(string(R.string.receipts_download_done_done))
        rule.awaitText(string(R.string.receipts_receipt_send_mobile))
    }
}

/** A Rs 500 tap sale taken on the phone (at the demo [scenario] when given), to its success screen. */
private fun AndroidComposeTestRule<*, *>.tapSale(scenario: String? = null) {
    toCardTap("500", scenario)
    awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
}
