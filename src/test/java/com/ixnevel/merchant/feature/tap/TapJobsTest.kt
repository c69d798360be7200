/*
 * The Tap to Pay jobs from the app's start in FAKE mode: the owner signed in through the demo
 * controls, a sale typed on the amount keypad and Tap to Pay picked. The first tap sale on the
 * phone sets it up as a terminal, the pre-flight checks run, the phone's simulated card reader
 * presents a card (asking for a PIN above the card limit) and the bank's answer lands on a result.
 * A demo fixture pick stands for checks that fail, a wrong PIN and a bank that declines.
 */
package com.ixnevel.merchant.feature.tap

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.location.LocationManager
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequestCheckKind
import com.ixnevel.merchant.feature.accept.accept2kit.PhoneChecks
import com.ixnevel.merchant.feature.tap.tap_setup.TapDeviceFacts
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.typeKeys
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TapJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** tap.1: the first tap sale registers this phone as a terminal, reports its checks and shows the readiness board; Continue goes on to the card tap. */
    @Test
    fun setsUpTapToPay() {
        rule.pickTap("500")
        rule.awaitText(string(R.string.tap_tap_setup_heading))
        rule.awaitText(string(R.string.tap_tap_setup_linked))
        rule.awaitText(string(R.string.tap_tap_setup_nfc_found))
        rule.awaitText(string(R.string.tap_tap_setup_perms))
        rule.press(string(R.string.tap_tap_setup_continue))
        rule.awaitText(string(R.string.tap_tap_ready_ask))
    }

    /** tap.2: How does this work? on the card tap opens the guide; Got it acknowledges it and the sale goes on. */
    @Test
    fun acknowledgesTapEducation() {
        rule.toCardTap("500")
        rule.press(string(R.string.tap_tap_ready_education))
        rule.awaitText(string(R.string.tap_tap_education_heading))
        rule.awaitText(string(R.string.tap_tap_education_never_title))
        rule.press(string(R.string.tap_tap_education_ok))
        rule.awaitText(string(R.string.tap_tap_ready_ask))
    }

    /** tap.3: a pre-flight check that warns of a low battery stops the sale on the battery warning; Continue anyway goes on to the card tap. */
    @Test
    fun preFlightChecksStopOnLowBattery() {
        // The phone's battery reads 12%.
        ApplicationProvider.getApplicationContext<Context>().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 12)
                .putExtra(BatteryManager.EXTRA_SCALE, 100),
        )
        rule.pickTap("500", "default;terminals.reportChecks=low_battery")
        rule.press(string(R.string.tap_tap_setup_continue))
        rule.awaitText(string(R.string.tap_tap_low_battery_title, "\u206612\u2069"))
        rule.awaitText(string(R.string.tap_tap_low_battery_body))
        rule.press(string(R.string.tap_tap_low_battery_continue))
        rule.awaitText(string(R.string.tap_tap_ready_ask))
    }

    /** tap.3: with location allowed and on, a phone on a foreign mobile network reports its checks as outside the country. */
    @Test
    fun checksReportAForeignNetworkAsOutsideTheCountry() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("ae")
        val sent = TapDeviceFacts(app).checks(TerminalsChecksRequestCheckKind.Recheck, "0.1.0", Instant.EPOCH)
        assertFalse(sent.results.location.inCountry)
        assertFalse(PhoneChecks(app).results().location.inCountry)
    }

    /** tap.4: the customer taps a card on the phone; it is read, sent to the bank and the sale succeeds. */
    @Test
    fun takesTheCardTap() {
        rule.toCardTap("500")
        rule.awaitText(string(R.string.tap_tap_reading_heading), timeoutMs = 40_000)
        rule.awaitText(string(R.string.tap_tap_auth_heading), timeoutMs = 40_000)
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.awaitText("500.00", substring = true)
    }

    /** tap.5: above the card limit the customer types a PIN on the shuffled keypad; Confirm sends it to the bank. */
    @Test
    fun customerEntersThePin() {
        rule.toCardTap("6000")
        rule.awaitText(string(R.string.tap_tap_pin_enter), timeoutMs = 40_000)
        rule.awaitText(string(R.string.tap_tap_pin_shuffled))
        rule.typeKeys("1234")
        // The dots say how many digits the reader holds, never the digits.
        assertTrue(rule.onAllNodesWithContentDescription(string(R.string.tap_tap_pin_dots, "\u20664\u2069")).fetchSemanticsNodes().isNotEmpty())
        confirmPin()
        rule.awaitText(string(R.string.result_pay_success_heading), timeoutMs = 40_000)
        rule.awaitText("6,000.00", substring = true)
    }

    /** tap.5: the bank says the PIN was wrong: the PIN pad comes back saying so, with the tries left. */
    @Test
    fun wrongPinIsAskedAgain() {
        rule.toCardTap("6000", "default;payments.completeCardAttempt=pin_incorrect")
        rule.awaitText(string(R.string.tap_tap_pin_enter), timeoutMs = 40_000)
        rule.typeKeys("9999")
        confirmPin()
        rule.awaitText(string(R.string.tap_tap_pin_incorrect_title), timeoutMs = 40_000)
        rule.awaitText(
            ApplicationProvider.getApplicationContext<Context>().resources
                .getQuantityString(R.plurals.tap_tap_pin_incorrect_body_tries, 2, 2),
        )
    }

    /** tap.5: the cancel on the PIN pad fails; the PIN window still runs out and abandons the attempt. */
    @Test
    fun pinWindowRunsOutAfterAFailedCancel() {
        rule.toCardTap("6000", "default;payments.cancelPayment=server_error")
        rule.awaitText(string(R.string.tap_tap_pin_enter), timeoutMs = 40_000)
        rule.press(string(R.string.tap_tap_pin_cancel))
        rule.awaitText(string(R.string.outcome_check_now))
        // The PIN window of the started attempt passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        rule.awaitText(string(R.string.tap_tap_pin_abandoned_title))
    }

    /** tap.6: the read card goes to the bank for approval; a bank that declines it lands on the declined result. */
    @Test
    fun bankDeclinesTheCard() {
        rule.toCardTap("500", "default;payments.completeCardAttempt=declined")
        rule.awaitText(string(R.string.tap_tap_auth_heading), timeoutMs = 40_000)
        rule.awaitText(string(R.string.tap_tap_auth_bank_line))
        rule.awaitText(string(R.string.result_pay_declined_heading), timeoutMs = 40_000)
    }

    /** tap.7: NFC is off, so the checks send the sale to the NFC screen; Use QR instead falls back to a Raast QR. */
    @Test
    fun fallsBackToQrWhenNfcIsOff() {
        rule.pickTap("500", "default;terminals.reportChecks=nfc_off")
        rule.awaitText(string(R.string.tap_tap_nfc_off_heading))
        rule.press(string(R.string.tap_tap_nfc_off_use_qr))
        rule.awaitText(string(R.string.qr_qr_show_scan))
    }

    /** Confirm is an icon key below the small test window: pressed through its click action. */
    private fun confirmPin() {
        rule.onAllNodesWithContentDescription(string(R.string.tap_tap_pin_confirm)).onFirst()
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.mainClock.advanceTimeBy(500)
    }
}

/**
 * Signs the owner in (at the demo [scenario] when given), types [amount] on the keypad, charges it
 * and picks Tap to Pay; the first tap sale on this phone opens its setup.
 */
internal fun AndroidComposeTestRule<*, *>.pickTap(amount: String, scenario: String? = null) {
    signInAs(R.string.demo_owner, scenario)
    onAllNodesWithContentDescription(string(R.string.nav_accept)).onFirst().performClick()
    awaitText(string(R.string.accept_pay_amount_title))
    typeKeys(amount)
    press(string(R.string.accept_pay_amount_continue_amount, "").trim(), substring = true)
    press(string(R.string.accept_pay_method_tap_title))
}

/** Through the setup and the pre-flight checks to the card tap, waiting for the customer's card. */
internal fun AndroidComposeTestRule<*, *>.toCardTap(amount: String, scenario: String? = null) {
    pickTap(amount, scenario)
    press(string(R.string.tap_tap_setup_continue))
    awaitText(string(R.string.tap_tap_ready_ask))
}
