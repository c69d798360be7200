/*
 * The sign-in jobs from the app's start in FAKE mode: a returning user logs in by mobile and its
 * codes and unlocks with the passcode; wrong passcodes are refused and lock sign-in; a forgotten
 * passcode is reset by code or an account recovered by a case; a lapsed session leads back to the
 * passcode or the fingerprint; a passcode change and a new phone's sign-in are confirmed.
 */
package com.ixnevel.merchant.feature.signin

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.answerCamera
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoSpec
import com.ixnevel.merchant.logInByMobile
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.toWelcome
import com.ixnevel.merchant.typeText
import com.ixnevel.merchant.verifyCodes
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

    /** signin.1: a wrong passcode is refused with the tries left; the right one unlocks, with the updated terms on top of home. */
    @Test
    fun passcodeUnlocks() {
        rule.logInByMobile()
        keys(WRONG)
        rule.awaitText(string(R.string.signin_passcode_error_wrong_title))
        rule.awaitText(tries(4), substring = true)
        rule.tapText(string(R.string.signin_passcode_error_try_again))
        keys(PASSCODE)
        rule.tapText(string(R.string.launch_terms_update_accept))
        rule.awaitText(string(R.string.nav_home))
    }

    /**
     * system.12: signing in to a terminated account opens its board: the reason, the reference,
     * an appeal, whose chat is about no payment and holds none of a payment's thread.
     */
    @Test
    fun terminatedAccountShowsItsBoard() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("terminated")
        rule.logInByMobile()
        keys(PASSCODE)
        rule.awaitText(string(R.string.system_account_terminated_title))
        rule.awaitText("TRM-2026-2205-01", substring = true)
        rule.tapText(string(R.string.system_account_terminated_appeal))
        rule.awaitText(string(R.string.support_support_chat_end))
        rule.awaitGone(string(R.string.support_support_chat_shared))
        rule.awaitGone("T-260923-000180", substring = true)
        rule.awaitGone("card network", substring = true)
        rule.awaitGone("went through", substring = true)
    }

    /** system.13: an unlock refused because the account was secured elsewhere says why, and leads to sign-in again. */
    @Test
    fun revokedSessionSaysWhy() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("session_revoked")
        rule.logInByMobile()
        keys(PASSCODE)
        rule.awaitText(string(R.string.system_signed_out_remote_secured_title))
        rule.tapText(string(R.string.system_signed_out_remote_log_in))
        rule.awaitText(string(R.string.signup_mobile_title_login))
    }

    /**
     * signin.4, signin.5, signin.7: the fifth wrong passcode locks sign-in and offers a reset; the
     * reset lifts the lock, so its new passcode is the current one when it is changed in Security.
     */
    @Test
    fun lockedSignInIsResetAndChanged() {
        rule.logInByMobile()
        keys(WRONG)
        repeat(4) {
            rule.tapText(string(R.string.signin_passcode_error_try_again))
            keys(WRONG)
        }
        rule.awaitText(string(R.string.signin_pin_locked_switch))
        rule.tapText(string(R.string.signin_pin_locked_reset))
        rule.tapText(string(R.string.signin_pin_forgot_send))
        rule.verifyCodes()
        keys(NEW_PASSCODE)
        rule.awaitText(string(R.string.signup_pin_confirm_title))
        keys(NEW_PASSCODE)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.security_set_security_title))
        rule.tapText(string(R.string.security_set_security_passcode))
        rule.awaitText(string(R.string.security_set_passcode_change_title))
        keys(NEW_PASSCODE)
        keys(PASSCODE)
        keys(PASSCODE)
        rule.awaitText(string(R.string.signin_passcode_changed_title))
    }

    /**
     * signin.5: forgot passcode sends a reset code to the mobile typed at login; the codes verified,
     * a passcode too easy to guess is refused, and a new one twice signs in.
     */
    @Test
    fun forgotPasscodeResetsIt() {
        rule.logInByMobile()
        rule.tapText(string(R.string.signin_login_returning_forgot))
        rule.tapText(string(R.string.signin_pin_forgot_send))
        rule.awaitText(string(R.string.signup_otp_title))
        rule.awaitText("03•••••4567", substring = true)
        rule.verifyCodes()
        keys("987654")
        rule.awaitText(string(R.string.signup_pin_confirm_title))
        keys("987654")
        rule.awaitText(string(R.string.signup_pin_create_too_simple))
        keys(NEW_PASSCODE)
        rule.awaitText(string(R.string.signup_pin_confirm_title))
        keys(NEW_PASSCODE)
        rule.awaitText(string(R.string.nav_home))
    }

    /** signin.2: after the session lapses, the fingerprint sheet unlocks the app. */
    @Test
    fun fingerprintUnlocks() {
        toUnlockAfterExpiry(SESSION_EXPIRED)
        rule.tapText(string(R.string.signin_login_returning_unlock_fingerprint))
        rule.awaitText(string(R.string.signin_bio_prompt_title_unlock))
        rule.onAllNodesWithContentDescription(string(R.string.signin_bio_prompt_touch)).onFirst().performClick()
        rule.awaitText(string(R.string.nav_home))
    }

    /** signin.3: a fingerprint key the server no longer honours turns fingerprint sign-in off and leads back to the passcode. */
    @Test
    fun invalidatedFingerprintFallsBackToPasscode() {
        toUnlockAfterExpiry("$SESSION_EXPIRED;auth.createBiometricChallenge=biometric_invalidated")
        rule.tapText(string(R.string.signin_login_returning_unlock_fingerprint))
        rule.onAllNodesWithContentDescription(string(R.string.signin_bio_prompt_touch)).onFirst().performClick()
        rule.awaitText(string(R.string.signin_bio_invalidated_title))
        rule.tapText(string(R.string.signin_bio_invalidated_passcode))
        rule.awaitText(string(R.string.signin_login_returning_hint_passcode))
    }

    /** signin.6: a lost SIM opens a recovery case; with both CNIC sides photographed, the case is sent for review. */
    @Test
    fun lostSimOpensARecoveryCase() {
        rule.logInByMobile()
        rule.tapText(string(R.string.signin_login_returning_forgot))
        rule.tapText(string(R.string.signin_pin_forgot_lost))
        rule.tapText(string(R.string.signin_pin_forgot_lost_sim))
        rule.awaitText(string(R.string.signin_account_recovery_verify_title))
        rule.tapText(string(R.string.signin_account_recovery_scan))
        photo(R.string.signin_account_recovery_photo_front)
        photo(R.string.signin_account_recovery_photo_back)
        rule.awaitText(string(R.string.signin_account_recovery_received_title))
    }

    /** signin.8: a passcode reset completed on a new phone shows the new-device notice before home. */
    @Test
    fun newDeviceSignInIsNoticed() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("default;auth.completeFlow=new_device")
        rule.logInByMobile()
        rule.tapText(string(R.string.signin_login_returning_forgot))
        rule.tapText(string(R.string.signin_pin_forgot_send))
        rule.verifyCodes()
        keys(NEW_PASSCODE)
        rule.awaitText(string(R.string.signup_pin_confirm_title))
        keys(NEW_PASSCODE)
        rule.awaitText(string(R.string.signin_signin_new_device_title))
        rule.awaitText(string(R.string.signin_signin_new_device_alert_both), substring = true)
        rule.tapText(string(R.string.signin_signin_new_device_home))
        rule.awaitText(string(R.string.nav_home))
    }

    /** signin.9: a lapsed session shows the timed-out notice, whose Unlock leads to the passcode. */
    @Test
    fun sessionExpiredOffersUnlock() {
        toUnlockAfterExpiry(SESSION_EXPIRED)
        rule.awaitText(string(R.string.signin_login_returning_hint_fingerprint))
    }

    /** signin.9: a sign-up lapsing at its email step is paused with what it still needs, and Continue goes back to that step. */
    @Test
    fun sessionExpiredContinuesAPausedSignUp() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("signup_lapsed")
        rule.toWelcome()
        rule.typeText("0345 7654321")
        rule.tapText(string(R.string.signup_welcome_send_code))
        rule.typeText(CODE)
        rule.tapText(string(R.string.signup_otp_verify))
        rule.awaitText(string(R.string.signin_session_expired_paused_title))
        rule.awaitText("your email address and a passcode", substring = true)
        rule.tapText(string(R.string.signin_session_expired_continue))
        rule.awaitText(string(R.string.signup_email_title))
    }

    /** signin.6: "Didn't get a code?" on the login's code screen starts a recovery case at its first question. */
    @Test
    fun codeHelpStartsARecoveryCase() {
        rule.toWelcome()
        rule.tapText(string(R.string.signup_welcome_log_in), substring = true)
        rule.typeText("0333 9876543")
        rule.tapText(string(R.string.signup_mobile_send_code))
        rule.awaitText("03•••••6543", substring = true)
        rule.tapText(string(R.string.signup_otp_help))
        rule.awaitText(string(R.string.signin_account_recovery_choose_title))
    }

    /**
     * With the demo scenario [spec] (a session lapsing on its third read) picked at the intro, logs
     * in by mobile and passcode and accepts the updated terms; the lapse shows the timed-out notice, and Unlock opens the passcode.
     */
    private fun toUnlockAfterExpiry(spec: String) {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec(spec)
        rule.logInByMobile()
        keys(PASSCODE)
        rule.tapText(string(R.string.launch_terms_update_accept))
        rule.awaitText(string(R.string.signin_session_expired_returning_title))
        rule.tapText(string(R.string.signin_session_expired_unlock))
    }

    private fun tries(n: Int) = ApplicationProvider.getApplicationContext<Context>().resources
        .getQuantityString(R.plurals.signin_passcode_error_tries_left, n, n)

    /** Answers the camera the screen opened with a small photo, as the phone's camera app would. */
    private fun photo(side: Int) {
        rule.awaitText(string(side))
        rule.answerCamera()
        rule.awaitGone(string(side))
    }

    /** The passcode keypad's keys show their bare digit. */
    private fun keys(digits: String) = digits.forEach { rule.tapText(it.toString()) }

    private companion object {
        const val PASSCODE = "246810"
        const val WRONG = "135792"
        const val NEW_PASSCODE = "470258"
        const val CODE = "482913"
        const val SESSION_EXPIRED = "session_expired"
        const val PHOTO_PX = 64
    }
}
