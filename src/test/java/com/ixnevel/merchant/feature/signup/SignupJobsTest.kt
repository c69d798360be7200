/*
 * The sign-up jobs from the app's start in FAKE mode: past the intro, the language and the
 * consents to the front door, a mobile number and its SMS code, the email step, the passcode
 * twice, and the account-created screen.
 */
package com.ixnevel.merchant.feature.signup

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.printToString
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
class SignupJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun frontDoorRefusesABadNumberAndSendsAGoodOne() {
        toWelcome()
        type("12345")
        tap(string(R.string.signup_welcome_send_code))
        see(string(R.string.signup_welcome_mobile_invalid))
        type(MOBILE)
        tap(string(R.string.signup_welcome_send_code))
        see(string(R.string.signup_otp_title))
    }

    @Test
    fun smsCodeVerifiesTheNumber() {
        toOtp()
        type(CODE)
        tap(string(R.string.signup_otp_verify))
        see(string(R.string.signup_email_title))
    }

    @Test
    fun passcodeTwiceCompletesTheFlow() {
        toPinCreate()
        keys(PASSCODE)
        see(string(R.string.signup_pin_confirm_title))
        keys("470259")
        see(string(R.string.signup_pin_confirm_miss))
        keys(PASSCODE)
        see(string(R.string.signup_bio_enrol_title))
    }

    @Test
    fun accountCreatedOffersVerification() {
        toPinCreate()
        keys(PASSCODE)
        see(string(R.string.signup_pin_confirm_title))
        keys(PASSCODE)
        tap(string(R.string.signup_bio_enrol_not_now))
        see(string(R.string.signup_created_title))
        see(string(R.string.signup_created_step_account))
        see(string(R.string.signup_created_start_verification))
    }

    /** Splash, Skip on the intro, the language, both required consents, to the front door. */
    private fun toWelcome() {
        tap(string(R.string.launch_intro_1_skip))
        tap(string(R.string.launch_lang_pick_continue))
        tap(string(R.string.launch_consent_agreement))
        tap(string(R.string.launch_consent_nadra))
        tap(string(R.string.launch_consent_accept))
        see(string(R.string.signup_welcome_title))
    }

    private fun toOtp() {
        toWelcome()
        type(MOBILE)
        tap(string(R.string.signup_welcome_send_code))
        see(string(R.string.signup_otp_title))
    }

    /** Past the SMS code and the email with its own code, to the first passcode entry. */
    private fun toPinCreate() {
        toOtp()
        type(CODE)
        tap(string(R.string.signup_otp_verify))
        see(string(R.string.signup_email_title))
        type(EMAIL)
        tap(string(R.string.signup_email_send_code))
        see(string(R.string.signup_email_sent_title))
        type(CODE)
        tap(string(R.string.signup_email_sent_verify))
        see(string(R.string.signup_pin_create_title))
    }

    /** Replaces the text of the screen's first text field with [text]. */
    private fun type(text: String) {
        val field = rule.onAllNodes(hasSetTextAction()).onFirst()
        field.performTextClearance()
        field.performTextInput(text)
        rule.mainClock.advanceTimeBy(300)
    }

    private fun keys(digits: String) = digits.forEach { tap(it.toString()) }

    /** Waits for [text], scrolls it into view where it sits in a scrolling column, and taps it. */
    private fun tap(text: String) {
        see(text)
        val node = rule.onAllNodesWithText(text, useUnmergedTree = true).onFirst()
        // Long screens put their buttons below Robolectric's window; a node outside any
        // scrolling column has nothing to scroll.
        runCatching { node.performScrollTo() }
        node.performClick()
        rule.mainClock.advanceTimeBy(500)
    }

    /** Waits for [text]; when it never shows, the failure names what the screen showed instead. */
    private fun see(text: String) = try {
        rule.awaitText(text)
    } catch (e: IllegalStateException) {
        println(rule.onRoot(useUnmergedTree = true).printToString())
        throw e
    }

    private companion object {
        const val MOBILE = "0300 1234567"
        const val CODE = "482913"
        const val EMAIL = "owner@example.pk"
        const val PASSCODE = "470258"
    }
}
