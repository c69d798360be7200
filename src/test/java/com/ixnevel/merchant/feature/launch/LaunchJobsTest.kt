/*
 * The launch jobs as a new user meets them in FAKE mode: the splash routes a first run to the
 * intro, the carousel walks to the language pick, and the pick leads on to the consents.
 */
package com.ixnevel.merchant.feature.launch

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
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

    @Test
    fun bootRoutesAFirstRunToTheIntro() {
        rule.awaitText(string(R.string.launch_intro_1_title))
    }

    @Test
    fun introCarouselWalksToTheLanguagePick() {
        walkIntro()
        rule.awaitText(string(R.string.launch_lang_pick_title))
    }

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

    /** launch.5: a document listed on the consent screen opens in the reader, and its PDF saves. */
    @Test
    fun readsALegalDocumentAndSavesItsPdf() {
        toConsent()
        rule.tapText("Privacy notice")
        rule.awaitText("How long we keep data")
        rule.tapText(string(R.string.launch_legal_doc_view_download))
        rule.awaitText(string(R.string.receipts_download_done_saved))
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
