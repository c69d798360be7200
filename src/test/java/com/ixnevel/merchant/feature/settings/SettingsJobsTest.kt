/*
 * The settings jobs as a user does them from the app's start in FAKE mode: the demo controls sign
 * the owner in (or a cashier, who may not open the hub), the Profile tab opens the hub, and each
 * row leads to its screen. The closure_ready scenario has nothing blocking the account's closing;
 * offline_writes leaves the sign-out without an answer, and slow keeps it running a while.
 */
package com.ixnevel.merchant.feature.settings

import android.app.LocaleManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
import com.ixnevel.merchant.screenTexts
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** settings.1: the Profile tab shows who is signed in and the rows the owner may open. */
    @Test
    fun profileTabShowsTheHub() {
        openProfile()
        rule.awaitText("Imran Siddiqui")
        rule.awaitText("Siddiqui General Store", substring = true)
        rule.awaitText(string(R.string.settings_set_profile_title))
        rule.awaitText(string(R.string.settings_legal_docs_title))
        rule.awaitText(string(R.string.action_log_out))
    }

    /** settings.1: a cashier may not open the hub; the Profile tab shows what a cashier can do instead. */
    @Test
    fun cashierProfileTabShowsTheCashierView() {
        rule.signInAs(R.string.demo_cashier)
        rule.tapText(string(R.string.nav_profile))
        rule.awaitText(string(R.string.set_cashier_view_title))
        rule.awaitText(string(R.string.team_set_cashier_view_cashier))
        rule.awaitGone(string(R.string.settings_set_business_title))
    }

    /** settings.2: FBR is connected, then a new trading name is saved and the saved details show it. */
    @Test
    fun connectsFbrAndEditsTheTradingName() {
        openProfile()
        rule.tapText(string(R.string.settings_set_business_title))
        rule.press(string(R.string.settings_set_business_fbr_connect))
        rule.awaitText(string(R.string.settings_set_business_fbr_on))
        rule.typeText("Siddiqui Mart", 0)
        rule.press(string(R.string.settings_set_business_save))
        rule.awaitText(string(R.string.settings_biz_saved_title))
        rule.awaitText("Siddiqui Mart")
    }

    /** settings.3: the personal profile shows the owner's name, CNIC and contacts. */
    @Test
    fun viewsThePersonalProfile() {
        openProfile()
        rule.tapText(string(R.string.settings_set_profile_title))
        rule.awaitText(string(R.string.settings_set_profile_name))
        rule.awaitText("Imran Siddiqui")
        rule.awaitText("14 Mar 2031", substring = true)
    }

    /** settings.4: picking Urdu sets the app's language, and the screen then reads in Urdu. */
    @Test
    fun switchesTheAppToUrdu() {
        openProfile()
        rule.tapText(string(R.string.settings_set_language_title))
        rule.tapText(string(R.string.language_urdu))
        val locales = rule.activity.getSystemService(LocaleManager::class.java)!!.applicationLocales
        assertEquals("ur", locales.toLanguageTags())
        // Android applies the app's locale with a configuration change; under Robolectric the
        // test makes it.
        RuntimeEnvironment.setQualifiers("+ur")
        rule.activityRule.scenario.recreate()
        rule.awaitText(string(R.string.settings_set_language_title))
        rule.awaitText(string(R.string.settings_set_language_receipts))
    }

    /** settings.5: logging out ends the session and lands on the welcome screen. */
    @Test
    fun logsOut() {
        openProfile()
        rule.tapText(string(R.string.action_log_out))
        rule.awaitText(string(R.string.settings_set_logout_title))
        rule.press(string(R.string.settings_set_logout_action))
        rule.awaitText(string(R.string.signup_welcome_title))
    }

    /** settings.5: when the sign-out gets no answer, the phone stays signed in and says so. */
    @Test
    fun logOutWithNoAnswerStaysSignedIn() {
        openProfile(scenario = "offline_writes")
        rule.tapText(string(R.string.action_log_out))
        rule.press(string(R.string.settings_set_logout_action))
        rule.awaitText(string(R.string.outcome_note_no_answer))
        rule.awaitText(string(R.string.settings_set_logout_title))
    }

    /** settings.5: Back while a slow sign-out runs (scenario slow) is not taken; the sign-out still ends on the welcome screen. */
    @Test
    fun backWhileLoggingOutStillLogsOut() {
        openProfile(scenario = "slow")
        rule.tapText(string(R.string.action_log_out))
        rule.press(string(R.string.settings_set_logout_action))
        rule.onAllNodesWithContentDescription(string(R.string.action_back)).onFirst().performClick()
        rule.awaitText(string(R.string.signup_welcome_title))
    }

    /** settings.6: the legal documents list, and a document opened from it. */
    @Test
    fun listsAndOpensLegalDocuments() {
        openProfile()
        rule.tapText(string(R.string.settings_legal_docs_title))
        rule.awaitText("Fee schedule")
        rule.awaitText(string(R.string.settings_legal_docs_tax))
        rule.tapText("Merchant agreement")
        rule.awaitText("1. Payouts")
    }

    /** settings.7: with an open dispute the account can't close yet; the checklist says why. */
    @Test
    fun closingIsBlockedByAnOpenDispute() {
        openProfile()
        rule.tapText(string(R.string.settings_set_close_account_title))
        rule.awaitText(string(R.string.settings_close_blocked_heading))
        rule.awaitText(string(R.string.settings_set_close_account_open_dispute))
        rule.awaitText(string(R.string.settings_set_close_account_finish_first))
    }

    /** settings.7: reason, passcode, both codes (a wrong one refused), Close; then the pending closure is cancelled. */
    @Test
    fun closesTheAccountThenCancels() {
        openProfile(scenario = "closure_ready")
        rule.tapText(string(R.string.settings_set_close_account_title))
        rule.tapText(string(R.string.settings_set_close_account_reason_closing))
        rule.press(string(R.string.settings_set_close_account_continue))
        rule.awaitText(string(R.string.settings_set_close_account_passcode))
        "246810".forEach { rule.press(it.toString()) }
        rule.awaitText(string(R.string.settings_close_pending_verify_heading))
        rule.awaitText(string(R.string.settings_close_pending_code_sms))
        rule.typeText("560213")
        rule.awaitText("That code is wrong", substring = true)
        rule.typeText("482913")
        rule.awaitText(string(R.string.settings_close_pending_code_email))
        // Typed spaced, so the field sees a change from the SMS code's text; it keeps only the digits.
        rule.typeText("482 913")
        awaitControl(string(R.string.settings_close_pending_close))
        rule.press(string(R.string.settings_close_pending_close))
        rule.awaitText(string(R.string.settings_close_pending_heading))
        rule.press(string(R.string.settings_close_pending_cancel_closing))
        rule.awaitText(string(R.string.settings_close_pending_cancelled_title))
    }

    /** Waits until a control (not only a title) shows [text]. */
    private fun awaitControl(text: String) {
        val deadline = System.currentTimeMillis() + 20_000
        while (rule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "no control: $text; the screen showed ${rule.screenTexts()}" }
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    /** Signs the owner in (at [scenario] when given) through the demo controls and opens the Profile tab. */
    private fun openProfile(scenario: String? = null) {
        rule.signInAs(R.string.demo_owner, scenario)
        rule.tapText(string(R.string.nav_profile))
        rule.awaitText(string(R.string.settings_set_business_title))
    }
}
