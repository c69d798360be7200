/*
 * The referral jobs from the app's start in FAKE mode: the owner's Refer and earn page from the
 * Profile tab, and a new user's referral code on the welcome screen, where only a shop's real code
 * is taken.
 */
package com.ixnevel.merchant.feature.referral

import android.content.ClipboardManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoSpec
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.signUpNewOwner
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.toWelcome
import com.ixnevel.merchant.typeText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReferralJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * referral.1: the reward per shop, the shop's own code, what it earned, the shops referred and
     * how far each is, and Copy puts the shop's code on the clipboard.
     */
    @Test
    fun sharesTheCodeAndSeesReferredShops() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.referral_referral_title))
        rule.awaitText(string(R.string.referral_referral_label))
        rule.awaitText(string(R.string.referral_referral_your_code))
        rule.awaitText("\u2066SIDDIQUI25\u2069")
        rule.awaitText(string(R.string.referral_referral_earned, ""), substring = true)
        rule.awaitText("Karachi Bakers")
        rule.awaitText(string(R.string.referral_referral_pill_progress))
        rule.awaitText(string(R.string.referral_referral_pill_invited))
        rule.press(string(R.string.referral_referral_copy))
        val clipboard = rule.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("SIDDIQUI25", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /**
     * referral.2: an unknown code is refused; the shop's own code is applied, names the shop and
     * goes with the sign-up that follows.
     */
    @Test
    fun checksACodeDuringSignup() {
        rule.toWelcome()
        rule.tapText(string(R.string.signup_welcome_referral))
        rule.awaitText(string(R.string.referral_referral_code_entry_title))
        rule.typeText("NOSUCH1")
        rule.tapText(string(R.string.referral_referral_code_entry_check))
        rule.awaitText(string(R.string.referral_referral_code_entry_unknown))
        rule.typeText("SIDDIQUI25")
        rule.tapText(string(R.string.referral_referral_code_entry_check))
        rule.awaitText(string(R.string.referral_referral_code_entry_applied_by, "Siddiqui General Store"))
        rule.tapText(string(R.string.referral_referral_code_entry_continue))
        rule.awaitText(string(R.string.signup_welcome_title))
        rule.signUpNewOwner()
        rule.awaitText(string(R.string.signup_created_title))
    }

    /**
     * referral.2: a code edited while the earlier code is still being looked up gets its own
     * lookup on Continue, and an unknown one is refused.
     */
    @Test
    fun editedCodeIsLookedUpAgain() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("slow")
        rule.toWelcome()
        rule.tapText(string(R.string.signup_welcome_referral))
        rule.awaitText(string(R.string.referral_referral_code_entry_title))
        rule.typeText("SIDDIQUI25")
        rule.tapText(string(R.string.referral_referral_code_entry_check))
        rule.typeText("NOSUCH1")
        // The lookup of the first code ends meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rule.tapText(string(R.string.referral_referral_code_entry_continue))
        rule.awaitText(string(R.string.referral_referral_code_entry_unknown))
    }
}
