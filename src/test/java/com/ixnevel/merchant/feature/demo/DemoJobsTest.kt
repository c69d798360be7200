/*
 * The demo controls' job, as a user works them from the app's first screen: open the overlay, pick
 * a role, a scenario and Urdu, Apply, and the app restarts signed in on the home, in Urdu; Reset
 * brings the default scenario back.
 */
package com.ixnevel.merchant.feature.demo

import android.app.LocaleManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DemoJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun applyPicksRoleScenarioAndUrduThenResetRestoresTheDefault() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        openOverlay()
        rule.tapText(string(R.string.demo_manager))
        rule.tapText("acceptance_blocked")
        rule.tapText(string(R.string.demo_urdu))
        rule.tapText(string(R.string.demo_apply))

        // Signed in as the manager, the app restarts on the home: the tab bar shows.
        rule.awaitText(string(R.string.nav_home))
        val locales = rule.activity.getSystemService(LocaleManager::class.java)!!.applicationLocales
        assertEquals("ur", locales.toLanguageTags())
        // Android applies the app's locale with a configuration change; under Robolectric the
        // test makes it. The home then reads in Urdu, and the scenario's block card locks taking
        // payments.
        RuntimeEnvironment.setQualifiers("+ur")
        rule.activityRule.scenario.recreate()
        val urduLocked = string(R.string.home_home_accept_locked)
        assertEquals("ادائیگیاں وصول کرنا بند ہے", urduLocked)
        rule.awaitText(urduLocked)

        openOverlay()
        rule.tapText(string(R.string.demo_reset))
        // The default scenario takes payments again.
        rule.awaitText(string(R.string.home_home_accept))
        rule.awaitGone(urduLocked)
    }

    private fun openOverlay() {
        rule.onAllNodesWithContentDescription(string(R.string.demo_open)).onFirst().performClick()
        rule.mainClock.advanceTimeBy(500)
        rule.awaitText(string(R.string.demo_title))
    }
}
