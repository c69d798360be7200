/*
 * The launch jobs as a new user meets them in FAKE mode: the splash routes a first run to the
 * intro, the carousel walks to the language pick, and the pick leads on to the consents; a
 * returning owner's sign-in leads to the updated terms, which stay accepted.
 */
package com.ixnevel.merchant.feature.launch

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoSpec
import com.ixnevel.merchant.logInByMobile
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** launch.1: a first start routes from the splash to the intro. */
    @Test
    fun bootRoutesAFirstRunToTheIntro() {
        rule.awaitText(string(R.string.launch_intro_1_title))
    }

    /** launch.2: the three intro slides lead to the language pick. */
    @Test
    fun introCarouselWalksToTheLanguagePick() {
        walkIntro()
        rule.awaitText(string(R.string.launch_lang_pick_title))
    }

    /** launch.3: a picked language leads on to the consents. */
    @Test
    fun pickedLanguageLeadsToTheConsents() {
        walkIntro()
        rule.tapText(string(R.string.launch_lang_pick_english))
        rule.tapText(string(R.string.launch_lang_pick_continue))
        rule.awaitText(string(R.string.launch_consent_title))
    }

    /** launch.4: Agree is refused until both required boxes are ticked; then the front door opens. */
    @Test
    fun consentsNeedBothRequiredBoxes() {
        toConsent()
        rule.tapText(string(R.string.launch_consent_accept))
        rule.awaitText(string(R.string.launch_consent_required))
        rule.tapText(string(R.string.launch_consent_agreement))
        rule.tapText(string(R.string.launch_consent_accept))
        rule.awaitText(string(R.string.launch_consent_required))
        rule.tapText(string(R.string.launch_consent_nadra))
        rule.tapText(string(R.string.launch_consent_accept))
        rule.awaitText(string(R.string.signup_welcome_title))
    }

    /** launch.5: a document listed on the consent screen opens in the reader, and its PDF saves under its type and version. */
    @Test
    fun readsALegalDocumentAndSavesItsPdf() {
        toConsent()
        rule.tapText("Privacy notice")
        rule.awaitText("How long we keep data")
        rule.tapText(string(R.string.launch_legal_doc_view_download))
        rule.awaitText(string(R.string.receipts_download_done_saved))
        rule.awaitText("privacy-2026.06.pdf", substring = true)
    }

    /**
     * launch.6: a returning owner who unlocks with the passcode meets the pending fee update on
     * top of home, with what changes and what stays; accepting it goes on to home, and once the
     * session lapses the next unlock goes straight home.
     */
    @Test
    fun acceptsTheUpdatedTerms() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("session_expired")
        logInAndUnlock()
        rule.awaitText(string(R.string.launch_terms_update_title_fees))
        rule.awaitText("Payment link fee (Tier 1)")
        rule.awaitText("1.4%", substring = true)
        rule.awaitText(string(R.string.launch_terms_update_what_stays))
        rule.tapText(string(R.string.launch_terms_update_accept))
        rule.tapText(string(R.string.signin_session_expired_unlock))
        "246810".forEach { rule.tapText(it.toString()) }
        rule.awaitText(string(R.string.nav_home))
        rule.mainClock.advanceTimeBy(2_000)
        assertTrue(rule.onAllNodesWithText(string(R.string.launch_terms_update_title_fees)).fetchSemanticsNodes().isEmpty())
    }

    /** launch.6: an accept the server refuses as the owner's to give leaves Accept off and shows the owner-only note. */
    @Test
    fun refusedAcceptShowsTheOwnerNote() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("default;legal.acceptDocument=owner_required")
        logInAndUnlock()
        rule.tapText(string(R.string.launch_terms_update_accept))
        rule.awaitText(string(R.string.launch_terms_update_owner_only))
    }

    /** launch.6: with two pending changes, the second takes over once the first is accepted and is accepted in turn. */
    @Test
    fun acceptsTwoPendingChanges() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("default;legal.listPendingChanges=two_changes")
        logInAndUnlock()
        rule.awaitText(string(R.string.launch_terms_update_title_fees))
        rule.tapText(string(R.string.launch_terms_update_accept))
        rule.awaitText(string(R.string.launch_terms_update_title_privacy))
        rule.tapText(string(R.string.launch_terms_update_accept))
        rule.awaitText(string(R.string.nav_home))
        rule.awaitGone(string(R.string.launch_terms_update_title_privacy))
    }

    /** launch.6: an accept the server turns away for now leaves Accept on, to be tried again. */
    @Test
    fun failedAcceptCanBeTriedAgain() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("rate_limited")
        logInAndUnlock()
        rule.tapText(string(R.string.launch_terms_update_accept))
        rule.awaitText(string(R.string.state_wait_title))
        rule.onNode(hasText(string(R.string.launch_terms_update_accept)) and hasClickAction()).assertIsEnabled()
    }

    /** launch.6: a cashier meets the same update but may not accept it: only the owner can. */
    @Test
    fun cashierCannotAcceptTheTerms() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("role:cashier")
        logInAndUnlock()
        rule.awaitText(string(R.string.launch_terms_update_title_fees))
        rule.awaitText(string(R.string.launch_terms_update_owner_only))
    }

    /** Welcome, Log in, the mobile number with its SMS and email codes, and the passcode. */
    private fun logInAndUnlock() {
        rule.logInByMobile()
        // The passcode keypad's keys show their bare digit.
        "246810".forEach { rule.tapText(it.toString()) }
    }

    private fun toConsent() {
        rule.tapText(string(R.string.launch_intro_1_skip))
        rule.tapText(string(R.string.launch_lang_pick_continue))
        rule.awaitText(string(R.string.launch_consent_title))
    }

    /** From the splash through the three slides with Next, and Get started on the last. */
    private fun walkIntro() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.tapText(string(R.string.launch_intro_1_next))
        rule.awaitText(string(R.string.launch_intro_2_title))
        rule.tapText(string(R.string.launch_intro_1_next))
        rule.awaitText(string(R.string.launch_intro_3_title))
        rule.tapText(string(R.string.launch_intro_1_get_started))
    }
}
