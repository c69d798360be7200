/*
 * The settings jobs as a user does them from the app's start in FAKE mode: the demo controls sign
 * the owner in, the Profile tab opens the hub, and each row leads to its screen.
 */
package com.ixnevel.merchant.feature.settings

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.screenTexts
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        rule.awaitText(string(R.string.settings_set_business_title))
        rule.awaitText(string(R.string.settings_set_profile_title))
        println("== hub == " + rule.screenTexts())
    }

    /** Signs the owner in through the demo controls and opens the Profile tab. */
    private fun openProfile(role: Int = R.string.demo_owner) {
        rule.signInAs(role)
        rule.tapText(string(R.string.nav_profile))
        rule.awaitText(string(R.string.settings_set_business_title))
    }
}
