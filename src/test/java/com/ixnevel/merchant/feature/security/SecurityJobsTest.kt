/*
 * The security jobs as a user does them from the app's start in FAKE mode: the demo controls
 * sign the owner in, the Profile tab's Security row (or the contact rows) leads to the job's
 * screens, and each test checks what the owner is shown.
 */
package com.ixnevel.merchant.feature.security

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.plural
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import kotlin.math.abs
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SecurityJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** security.1: the hub shows biometrics, phones and the web session; biometrics are switched off, the web session and the other phones are signed out. */
    @Test
    fun securityHubSwitchesBiometricsAndSignsOutTheWebSession() {
        openSecurity()
        rule.awaitText(string(R.string.security_set_security_bio))
        awaitNode(isToggleable() and isOn())
        rule.onAllNodes(isToggleable()).onFirst().performClick()
        awaitNode(isToggleable() and isOff())
        rule.awaitText(string(R.string.security_set_security_signout_all))
        rule.awaitText("Chrome on Windows", substring = true)
        // The web session's Sign out is the last of the rows' Sign out buttons.
        rule.onAllNodes(hasText(string(R.string.security_set_security_signout)) and hasClickAction()).onLast()
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.awaitGone("Chrome on Windows", substring = true)
        rule.awaitText("Counter phone")
        rule.press(string(R.string.security_set_security_signout_all))
        rule.awaitGone(string(R.string.security_set_security_signout_all))
        rule.awaitText(string(R.string.security_set_security_out_by_you))
    }

    /** security.2: current, new and again on the keypad change the passcode. */
    @Test
    fun changesThePasscode() {
        openSecurity()
        rule.tapText(string(R.string.security_set_security_passcode))
        rule.awaitText(string(R.string.security_set_passcode_change_current))
        keys(PASSCODE)
        rule.awaitText(string(R.string.security_set_passcode_change_new))
        keys(NEW_PASSCODE)
        rule.awaitText(string(R.string.security_set_passcode_change_again))
        keys("111111")
        rule.awaitText(string(R.string.security_set_passcode_change_mismatch))
        keys(NEW_PASSCODE)
        keys(NEW_PASSCODE)
        rule.awaitText(string(R.string.signin_passcode_changed_title))
    }

    /**
     * security.3: a malformed mobile number, then email, is refused; the new one is checked with a
     * code on each channel, the new contact's first, and the change shows what was typed.
     */
    @Test
    fun changesTheMobileNumberAndEmail() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.security_set_contact_title))
        rule.press(string(R.string.security_set_contact_send))
        rule.awaitText(string(R.string.security_set_contact_blank))
        changeContact("0312 76", R.string.security_contact_invalid_format_mobile, R.string.security_contact_invalid_change_mobile, "0312 7654321")
        codes(R.string.security_set_contact_code_sms, R.string.security_set_contact_code_email)
        rule.awaitText(string(R.string.security_contact_changed_title_mobile))
        rule.awaitText("•••••4321", substring = true)
        rule.press(string(R.string.security_contact_changed_back))
        rule.tapText(string(R.string.security_set_contact_email_title))
        changeContact("imran.s@shop", R.string.security_contact_invalid_format_email, R.string.security_contact_invalid_change_email, "imran.s@shop.pk")
        codes(R.string.security_set_contact_code_email, R.string.security_set_contact_code_sms)
        rule.awaitText(string(R.string.security_contact_changed_title_email))
        rule.awaitText("i•••@shop.pk", substring = true)
        rule.awaitText("•••••4321", substring = true)
    }

    /**
     * security.3: the email code's send gets no answer once (scenario code_send_down); the screen
     * moves on to the email step, and Try again sends its code, which the change then needs.
     */
    @Test
    fun retriesTheNextCodeWhenItsSendGetsNoAnswer() {
        rule.signInAs(R.string.demo_owner, "code_send_down")
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.security_set_contact_title))
        rule.typeText("0312 7654321")
        rule.press(string(R.string.security_set_contact_send))
        rule.awaitText(string(R.string.security_set_contact_code_sms))
        rule.typeText(CODE)
        rule.awaitText(string(R.string.security_set_contact_code_email))
        rule.press(string(R.string.state_retry))
        rule.awaitGone(string(R.string.security_set_contact_sending_email))
        rule.typeText(CODE)
        rule.awaitText(string(R.string.security_contact_changed_title_mobile))
    }

    /** security.4: Facebook is connected as a sign-in method, and its own row shows it. */
    @Test
    fun connectsFacebook() {
        openSecurity()
        rule.tapText(string(R.string.security_set_security_methods))
        rule.awaitText(string(R.string.security_set_login_methods_intro))
        rule.awaitGone(string(R.string.security_set_login_methods_connected))
        // Facebook's Connect is the second, after Google's.
        rule.onAllNodes(hasText(string(R.string.security_set_login_methods_connect)) and hasClickAction())[1]
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.awaitText(string(R.string.security_set_login_methods_connected))
        val facebook = middle(string(R.string.security_set_login_methods_facebook))
        assertTrue(abs(middle(string(R.string.security_set_login_methods_connected)) - facebook) <
            abs(middle(string(R.string.security_set_login_methods_google)) - facebook))
    }

    /** security.5 and security.7: the activity feed secures the account, and the lockdown is unlocked. */
    @Test
    fun securesTheAccountFromActivityAndUnlocksIt() {
        openSecurity()
        rule.tapText(string(R.string.security_set_security_activity))
        rule.awaitText(string(R.string.security_account_activity_alerts))
        rule.press(string(R.string.security_account_activity_secure))
        rule.press(string(R.string.security_account_activity_confirm))
        rule.awaitText(string(R.string.security_account_secured_heading))
        rule.press(string(R.string.security_account_secured_unlock))
        rule.awaitText(string(R.string.security_account_unlock_call_heading))
        rule.typeText(CODE)
        rule.press(string(R.string.security_account_unlock_continue))
        rule.awaitText(string(R.string.security_account_unlock_step_selfie_sub))
        rule.press(string(R.string.security_account_unlock_selfie_start))
        rule.awaitText(string(R.string.security_account_unlock_done_title))
    }

    /** security.7: a wrong unlock code is refused with the code's message; the right one leads on. */
    @Test
    fun refusesAWrongUnlockCode() {
        openSecurity()
        rule.tapText(string(R.string.security_set_security_activity))
        rule.press(string(R.string.security_account_activity_secure))
        rule.press(string(R.string.security_account_activity_confirm))
        rule.press(string(R.string.security_account_secured_unlock))
        rule.typeText("000000")
        rule.press(string(R.string.security_account_unlock_continue))
        rule.awaitText("That code is wrong", substring = true)
        rule.typeText(CODE)
        rule.press(string(R.string.security_account_unlock_continue))
        rule.awaitText(string(R.string.security_account_unlock_step_selfie_sub))
    }

    /**
     * security.6: the new sign-in alert is acknowledged as the owner's own, and no longer needs
     * attention; then it wasn't after all: with the web session signed out before, securing the
     * account signs out the two other phones only, as Phones and Security show after the unlock.
     */
    @Test
    fun acknowledgesASecurityAlert() {
        openSecurity()
        // The web session's Sign out is the last of the rows' Sign out buttons.
        rule.onAllNodes(hasText(string(R.string.security_set_security_signout)) and hasClickAction()).onLast()
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.awaitGone("Chrome on Windows", substring = true)
        rule.tapText(string(R.string.security_set_security_activity))
        rule.tapText(string(R.string.security_account_activity_alert_title, "Samsung Galaxy A54"))
        rule.awaitText(string(R.string.security_security_alert_heading))
        rule.press(string(R.string.security_security_alert_mine))
        rule.awaitText(string(R.string.security_security_alert_thanks))
        rule.press(string(R.string.security_security_alert_not_you_after_all))
        rule.press(string(R.string.security_security_alert_secure_confirm))
        rule.awaitText(plural(R.plurals.security_account_secured_phones_out, 2, 2))
        rule.awaitGone(string(R.string.security_account_secured_web))
        rule.press(string(R.string.security_account_secured_unlock))
        rule.typeText(CODE)
        rule.press(string(R.string.security_account_unlock_continue))
        rule.press(string(R.string.security_account_unlock_selfie_start))
        rule.press(string(R.string.security_account_unlock_home))
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.devices_device_change_title))
        rule.awaitText(string(R.string.devices_device_change_pill_out))
        rule.onAllNodesWithText(string(R.string.devices_device_change_pill_out), useUnmergedTree = true).assertCountEquals(2)
        rule.onAllNodesWithContentDescription(string(R.string.action_back)).onFirst().performClick()
        rule.tapText(string(R.string.security_set_security_title))
        rule.awaitText(string(R.string.security_set_security_out_by_you))
        rule.awaitGone(string(R.string.security_set_security_signout))
        rule.tapText(string(R.string.security_set_security_activity))
        rule.awaitText(string(R.string.security_account_activity_unknown_title))
        rule.awaitGone(string(R.string.security_account_activity_alerts))
    }

    /** Waits until a node matching [matcher] shows, as the kit's awaitText does for a text. */
    private fun awaitNode(matcher: SemanticsMatcher) {
        val deadline = System.currentTimeMillis() + 20_000
        while (rule.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "never showed: ${matcher.description}" }
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    /** Types [bad], which is refused with [refusal]; [fix] goes back to type [good] and send it. */
    private fun changeContact(bad: String, refusal: Int, fix: Int, good: String) {
        rule.typeText(bad)
        rule.press(string(R.string.security_set_contact_send))
        rule.awaitText(string(refusal))
        rule.press(string(fix))
        rule.typeText(good)
        rule.press(string(R.string.security_set_contact_send))
    }

    /** Types the code on the [first] channel's field, then on the [second]'s. */
    private fun codes(first: Int, second: Int) {
        rule.awaitText(string(first))
        rule.typeText(CODE)
        rule.awaitText(string(second))
        rule.typeText(CODE)
    }

    /** The vertical middle of the first node showing [text]. */
    private fun middle(text: String): Float =
        rule.onAllNodesWithText(text, useUnmergedTree = true).onFirst().fetchSemanticsNode().boundsInRoot.center.y

    /** Taps [digits] on the passcode keypad. */
    private fun keys(digits: String) {
        digits.forEach { rule.press(it.toString()) }
    }

    /** Signs the owner in and opens Security from the Profile tab. */
    private fun openSecurity() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.security_set_security_title))
        rule.awaitText("Counter phone")
    }

    private companion object {
        const val PASSCODE = "246810"
        const val NEW_PASSCODE = "582047"
        const val CODE = "482913"
    }
}
