/*
 * The sign-up jobs from the app's start in FAKE mode: past the intro, the language and the
 * consents to the front door, a mobile number and its SMS code, the email step, sign-up with
 * Google, the passcode twice, the fingerprint offer and the account-created screen.
 */
package com.ixnevel.merchant.feature.signup

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.toWelcome
import com.ixnevel.merchant.typeText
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

    /** signup.1: the front door refuses a malformed number and sends a code to a good one. */
    @Test
    fun frontDoorRefusesABadNumberAndSendsAGoodOne() {
        rule.toWelcome()
        rule.typeText("12345")
        rule.tapText(string(R.string.signup_welcome_send_code))
        rule.awaitText(string(R.string.signup_welcome_mobile_invalid))
        rule.typeText(MOBILE)
        rule.tapText(string(R.string.signup_welcome_send_code))
        rule.awaitText(string(R.string.signup_otp_title))
    }

    /** signup.2: the code goes to the number typed, and it verifies the number; the flow asks for the email. */
    @Test
    fun smsCodeVerifiesTheNumber() {
        toOtp()
        rule.awaitText("03•••••4567", substring = true)
        rule.typeText(CODE)
        rule.tapText(string(R.string.signup_otp_verify))
        rule.awaitText(string(R.string.signup_email_title))
    }

    /** signup.2: each wrong SMS code is refused with one try fewer left. */
    @Test
    fun wrongSmsCodeIsRefused() {
        toOtp()
        rule.typeText("135792")
        rule.tapText(string(R.string.signup_otp_verify))
        rule.awaitText(wrong(2))
        rule.typeText("135793")
        rule.tapText(string(R.string.signup_otp_verify))
        rule.awaitText(wrong(1))
    }

    /**
     * signup.3: sign-up by email refuses a malformed address, sends a code to a good one, and its
     * code verifies it; the mobile added next is sent its code.
     */
    @Test
    fun emailIsCheckedSentAndVerified() {
        rule.toWelcome()
        rule.tapText(string(R.string.signup_welcome_email))
        rule.awaitText(string(R.string.signup_email_title))
        rule.typeText("owner@example")
        rule.tapText(string(R.string.signup_email_send_code))
        rule.awaitText(string(R.string.signup_email_invalid))
        rule.typeText(EMAIL)
        rule.tapText(string(R.string.signup_email_send_code))
        rule.awaitText(string(R.string.signup_email_sent_title))
        rule.awaitText("o•••@example.pk", substring = true)
        rule.typeText(CODE)
        rule.tapText(string(R.string.signup_email_sent_verify))
        rule.awaitText(string(R.string.signup_mobile_email_verified))
        rule.typeText("0312 5550199")
        rule.tapText(string(R.string.signup_mobile_send_code))
        rule.awaitText(string(R.string.signup_otp_title))
        rule.awaitText("03•••••0199", substring = true)
    }

    /** signup.4: Google on the front door starts a social sign-up; the email given there is sent a code. */
    @Test
    fun googleStartsASocialSignup() {
        rule.toWelcome()
        rule.tapText(string(R.string.signup_welcome_google))
        rule.awaitText(string(R.string.signup_social_email_title))
        rule.typeText(EMAIL)
        rule.tapText(string(R.string.signup_social_email_send_code))
        rule.awaitText(string(R.string.signup_email_sent_title))
    }

    /** signup.5: the passcode twice; one too easy to guess and a mismatch are refused, the match completes the flow. */
    @Test
    fun passcodeTwiceCompletesTheFlow() {
        toPinCreate()
        keys("555555")
        rule.awaitText(string(R.string.signup_pin_confirm_title))
        keys("555555")
        rule.awaitText(string(R.string.signup_pin_create_too_simple))
        keys(PASSCODE)
        rule.awaitText(string(R.string.signup_pin_confirm_title))
        keys("470259")
        rule.awaitText(string(R.string.signup_pin_confirm_miss))
        keys(PASSCODE)
        rule.awaitText(string(R.string.signup_bio_enrol_title))
    }

    /** signup.6: turning fingerprint sign-in on after the passcode moves on to the account. */
    @Test
    fun fingerprintTurnsOn() {
        toBioEnrol()
        rule.tapText(string(R.string.signup_bio_enrol_turn_on))
        rule.awaitText(string(R.string.signup_created_title))
    }

    /** signup.7: account created shows the onboarding steps and offers verification. */
    @Test
    fun accountCreatedOffersVerification() {
        toBioEnrol()
        rule.tapText(string(R.string.signup_bio_enrol_not_now))
        rule.awaitText(string(R.string.signup_created_title))
        rule.awaitText(string(R.string.signup_created_step_account))
        rule.awaitText(string(R.string.signup_created_start_verification))
    }

    private fun toOtp() {
        rule.toWelcome()
        rule.typeText(MOBILE)
        rule.tapText(string(R.string.signup_welcome_send_code))
        rule.awaitText(string(R.string.signup_otp_title))
    }

    /** Past the SMS code and the email with its own code, to the first passcode entry. */
    private fun toPinCreate() {
        toOtp()
        rule.typeText(CODE)
        rule.tapText(string(R.string.signup_otp_verify))
        rule.awaitText(string(R.string.signup_email_title))
        rule.typeText(EMAIL)
        rule.tapText(string(R.string.signup_email_send_code))
        rule.awaitText(string(R.string.signup_email_sent_title))
        rule.typeText(CODE)
        rule.tapText(string(R.string.signup_email_sent_verify))
        rule.awaitText(string(R.string.signup_pin_create_title))
    }

    /** The passcode created and confirmed, to the fingerprint offer. */
    private fun toBioEnrol() {
        toPinCreate()
        keys(PASSCODE)
        rule.awaitText(string(R.string.signup_pin_confirm_title))
        keys(PASSCODE)
        rule.awaitText(string(R.string.signup_bio_enrol_title))
    }

    /** The passcode keypad's keys show their bare digit. */
    private fun keys(digits: String) = digits.forEach { rule.tapText(it.toString()) }

    /** The code screen's refusal with [left] tries left. */
    private fun wrong(left: Int) =
        ApplicationProvider.getApplicationContext<Context>().resources.getQuantityString(R.plurals.signup_otp_wrong, left, left)

    private companion object {
        const val MOBILE = "0300 1234567"
        const val CODE = "482913"
        const val EMAIL = "owner@example.pk"
        const val PASSCODE = "470258"
    }
}
