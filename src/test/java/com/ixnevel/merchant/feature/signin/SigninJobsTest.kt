/*
 * The sign-in jobs from the app's start in FAKE mode: a returning user logs in by mobile and its
 * codes, then unlocks with the passcode.
 */
package com.ixnevel.merchant.feature.signin

import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
class SigninJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** signin.1: the returning user's passcode unlocks the app. */
    @Test
    fun passcodeUnlocks() {
        toLoginReturning()
        keys(PASSCODE)
        rule.awaitText(string(R.string.nav_home))
    }

    /** Welcome, Log in, the mobile number with its SMS code and the email code, to the passcode. */
    private fun toLoginReturning() {
        rule.toWelcome()
        rule.tapText(string(R.string.signup_welcome_log_in), substring = true)
        rule.awaitText(string(R.string.signup_mobile_title_login))
        rule.typeText(MOBILE)
        rule.tapText(string(R.string.signup_mobile_send_code))
        rule.typeText(CODE)
        rule.tapText(string(R.string.signup_otp_verify))
        rule.awaitText(string(R.string.signup_email_sent_title))
        rule.typeText(CODE)
        rule.tapText(string(R.string.signup_email_sent_verify))
        rule.awaitText(string(R.string.signin_login_returning_hint_passcode))
    }

    /** The passcode keypad's keys show their bare digit. */
    private fun keys(digits: String) = digits.forEach { rule.tapText(it.toString()) }

    private companion object {
        const val MOBILE = "0300 1234567"
        const val CODE = "482913"
        const val PASSCODE = "246810"
    }
}
