/*
 * The payout-account jobs as the owner does them from the app's start in FAKE mode: signed in
 * through the demo controls at the no_account scenario, the Settlements tab offers to add an
 * account, and the intro leads through the kind, the IBAN or wallet, the holder and the bank's
 * checks; fixture picks in the demo spec give the bank's other answers.
 */
package com.ixnevel.merchant.feature.payoutaccount

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.answerCamera
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import com.ixnevel.merchant.ui.components.ltr
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayoutaccountJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * payoutaccount.1: a mistyped IBAN is refused, a good one is named by its bank code, and the
     * holder step submits it; verified, the shop's first account is its primary, the next payout
     * goes there tomorrow, and its change names no backup the shop never had.
     */
    @Test
    fun addsABankAccountByIban() {
        toAcctType()
        rule.tapText(string(R.string.payoutaccount_acct_type_bank))
        rule.tapText(string(R.string.payoutaccount_acct_type_continue))
        rule.awaitText(string(R.string.payoutaccount_acct_iban_heading))
        rule.typeText(GOOD_IBAN.dropLast(1) + "3")
        rule.awaitText(string(R.string.payoutaccount_acct_iban_invalid_check))
        submitIban()
        rule.awaitText(string(R.string.payoutaccount_acct_verifying_heading))
        rule.awaitText(string(R.string.payoutaccount_acct_intro_check_format))
        rule.awaitText(string(R.string.payoutaccount_acct_verified_body_primary))
        rule.tapText(string(R.string.payoutaccount_acct_verified_done))
        rule.tapText(string(R.string.nav_settlements))
        rule.awaitText(string(R.string.settlements_stl_home_destination, BANK, ltr("•• 1234")))
        rule.awaitText(string(R.string.settlements_stl_home_empty_pending, formatMinor(1_801_565), ltr("Thu 24 Sep")))
        rule.tapText(string(R.string.settlements_stl_home_manage))
        rule.tapText(string(R.string.settlements_stl_accounts_follow, BANK))
        rule.awaitText(string(R.string.payoutaccount_acct_change_confirm_account_line, BANK, ltr("•• 1234")))
        rule.awaitGone(string(R.string.payoutaccount_acct_change_confirm_fallback))
    }

    /** payoutaccount.2: the wallet asks for its provider; an Easypaisa number given no nickname is named after Easypaisa. */
    @Test
    fun addsAMobileWallet() {
        toAcctType()
        rule.tapText(string(R.string.payoutaccount_acct_type_wallet))
        rule.tapText(string(R.string.payoutaccount_acct_type_continue))
        rule.awaitText(string(R.string.payoutaccount_acct_wallet_heading_wallet))
        rule.typeText("345 7654321")
        rule.tapText(string(R.string.payoutaccount_acct_wallet_check))
        rule.awaitText(string(R.string.payoutaccount_acct_wallet_provider_needed))
        rule.tapText(string(R.string.payoutaccount_acct_wallet_easypaisa))
        rule.tapText(string(R.string.payoutaccount_acct_wallet_check))
        rule.awaitText(string(R.string.payoutaccount_acct_verifying_heading))
        rule.awaitText(string(R.string.payoutaccount_acct_intro_check_found_at, "Easypaisa"))
        rule.awaitText(string(R.string.payoutaccount_acct_verified_heading))
        rule.awaitText("Easypaisa")
    }

    /** payoutaccount.3: the bank's checks run on the new wallet until it is verified, with its name at JazzCash. */
    @Test
    fun tracksTheAccountToVerified() {
        addWallet("no_account")
        rule.awaitText(string(R.string.payoutaccount_acct_verifying_heading))
        rule.awaitText(string(R.string.payoutaccount_acct_verified_heading))
        rule.awaitText(string(R.string.payoutaccount_acct_verified_name_at, "JazzCash"))
        rule.awaitText(string(R.string.payoutaccount_acct_verified_match))
        rule.awaitText(string(R.string.payoutaccount_acct_verified_done))
    }

    /** payoutaccount.4: the bank did not answer about the new wallet; the failed check shows the attempt and Try now counts the next. */
    @Test
    fun retriesAFailedCheck() {
        addWallet("no_account;payout-accounts.getAccount=failed")
        rule.awaitText(string(R.string.payoutaccount_acct_failed_heading))
        rule.awaitText(string(R.string.payoutaccount_acct_failed_body, "JazzCash"))
        rule.awaitText(string(R.string.payoutaccount_acct_failed_attempt_of, ltr("1"), ltr("3")))
        rule.tapText(string(R.string.payoutaccount_acct_failed_try))
        rule.awaitText(string(R.string.payoutaccount_acct_failed_attempt_of, ltr("2"), ltr("3")))
        rule.awaitText(string(R.string.payoutaccount_acct_failed_try))
    }

    /** payoutaccount.4: the bank found no account for the IBAN; its reply names that bank and Check the IBAN goes back to the IBAN. */
    @Test
    fun fixesAnAccountNotFound() {
        toAcctType("no_account;payout-accounts.getAccount=not_found")
        rule.tapText(string(R.string.payoutaccount_acct_type_bank))
        rule.tapText(string(R.string.payoutaccount_acct_type_continue))
        submitIban()
        rule.awaitText(string(R.string.payoutaccount_acct_not_found_heading))
        rule.awaitText("No $BANK account is registered to this number.")
        rule.tapText(string(R.string.payoutaccount_acct_not_found_check_iban))
        rule.awaitText(string(R.string.payoutaccount_acct_iban_heading))
    }

    /** payoutaccount.5: the names don't match, so a photo of the bank letter is uploaded and sent for review. */
    @Test
    fun uploadsABankLetter() {
        addWallet("no_account;payout-accounts.getAccount=mismatch")
        rule.awaitText(string(R.string.payoutaccount_acct_mismatch_heading))
        rule.awaitText("SIDDIQUI TRADERS")
        rule.press(string(R.string.payoutaccount_acct_mismatch_letter))
        rule.awaitText(string(R.string.payoutaccount_acct_letter_heading))
        rule.tapText(string(R.string.payoutaccount_acct_letter_photo))
        rule.answerCamera()
        rule.awaitText(string(R.string.payoutaccount_acct_letter_replace))
        rule.press(string(R.string.payoutaccount_acct_letter_submit))
        rule.awaitText(string(R.string.payoutaccount_acct_pending_heading))
        rule.awaitText(string(R.string.payoutaccount_acct_pending_status_pending))
        rule.awaitText(string(R.string.payoutaccount_acct_pending_account_line, "JazzCash", ltr("•• 4321")))
    }

    /**
     * payoutaccount.6: adding an account from the account list asks for the passcode and the SMS
     * and email codes, a wrong code refused; the list then tracks the change until it is cancelled.
     */
    @Test
    fun confirmsAnAccountChangeAndTracksIt() {
        rule.signInAs(R.string.demo_owner)
        openAccounts()
        rule.tapText(string(R.string.settlements_stl_accounts_add))
        rule.awaitText(string(R.string.payoutaccount_acct_change_confirm_heading))
        rule.typeText("246810")
        rule.awaitText(string(R.string.payoutaccount_acct_change_confirm_code_sms))
        rule.typeText("000000")
        rule.awaitText(string(R.string.payoutaccount_acct_change_confirm_wrong_left, ltr("2")))
        rule.typeText(FLOW_CODE)
        rule.awaitText(string(R.string.payoutaccount_acct_change_confirm_code_email))
        rule.typeText(FLOW_CODE)
        rule.awaitText(string(R.string.payoutaccount_acct_type_heading))
        pickWallet()
        rule.tapText(string(R.string.payoutaccount_acct_verified_done))
        openAccounts()
        rule.tapText(string(R.string.settlements_stl_accounts_follow, "JazzCash"))
        rule.awaitText(string(R.string.payoutaccount_acct_change_confirm_hold_heading))
        rule.awaitText(string(R.string.payoutaccount_acct_change_confirm_kind_add))
        rule.press(string(R.string.payoutaccount_acct_change_confirm_cancel))
        rule.awaitText(string(R.string.payoutaccount_acct_change_confirm_cancelled_heading))
        rule.onAllNodesWithContentDescription(string(R.string.action_back)).onFirst().performClick()
        rule.awaitText(string(R.string.settlements_stl_accounts_add))
        rule.awaitGone(string(R.string.settlements_stl_accounts_follow, "JazzCash"))
    }

    /** The Settlements tab's payout accounts. */
    private fun openAccounts() {
        rule.tapText(string(R.string.nav_settlements))
        rule.tapText(string(R.string.settlements_stl_home_manage))
        rule.awaitText(string(R.string.settlements_stl_accounts_add))
    }

    /** From the IBAN page, [GOOD_IBAN] typed and named by its bank, the holder confirmed, to the bank's checks. */
    private fun submitIban() {
        rule.typeText(GOOD_IBAN)
        rule.awaitText(string(R.string.payoutaccount_acct_iban_bank_detected, BANK))
        rule.tapText(string(R.string.payoutaccount_acct_iban_continue))
        rule.awaitText(string(R.string.payoutaccount_acct_holder_heading))
        rule.tapText(string(R.string.payoutaccount_acct_holder_verify))
        rule.awaitText(string(R.string.payoutaccount_acct_holder_confirm_needed))
        // The box beside the confirmation line.
        rule.onAllNodes(isToggleable()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.tapText(string(R.string.payoutaccount_acct_holder_verify))
    }

    /** From the splash at [spec], a JazzCash wallet added, to the bank's checks. */
    private fun addWallet(spec: String) {
        toAcctType(spec)
        pickWallet()
    }

    /** From the account kinds, a JazzCash wallet sent to the bank's checks. */
    private fun pickWallet() {
        rule.tapText(string(R.string.payoutaccount_acct_type_wallet))
        rule.tapText(string(R.string.payoutaccount_acct_type_continue))
        rule.tapText(string(R.string.payoutaccount_acct_wallet_jazzcash))
        rule.typeText("321 7654321")
        rule.tapText(string(R.string.payoutaccount_acct_wallet_check))
    }

    /** From the splash, the owner at [scenario] (no account by default), Settlements, Add, to the account kinds. */
    private fun toAcctType(scenario: String = "no_account") {
        rule.signInAs(R.string.demo_owner, scenario)
        rule.tapText(string(R.string.nav_settlements))
        rule.tapText(string(R.string.settlements_stl_home_add_account_link))
        rule.tapText(string(R.string.settlements_stl_no_account_add))
        rule.tapText(string(R.string.payoutaccount_acct_intro_add))
        rule.awaitText(string(R.string.payoutaccount_acct_type_heading))
    }

    private companion object {
        /** A Pakistani IBAN at Meezan Bank (bank code MEZN) whose check digits hold, and that bank. */
        const val GOOD_IBAN = "PK16MEZN0002440105551234"
        const val BANK = "Meezan Bank"
        /** The one-time code the fake's sign-in desk holds. */
        const val FLOW_CODE = "482913"
    }
}
