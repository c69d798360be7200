/*
 * The demo controls' job, as a user works them from the app's first screen: open the overlay, pick
 * a role, a scenario and Urdu, Apply, and the app restarts signed in on the home; Reset brings the
 * default scenario back.
 */
package com.ixnevel.merchant.feature.demo

import android.app.LocaleManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.string
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        tap(string(R.string.demo_manager))
        tap("acceptance_blocked")
        tap(string(R.string.demo_urdu))
        tap(string(R.string.demo_apply))

        // Signed in as the manager, the app restarts on the home: the tab bar shows.
        rule.awaitText(string(R.string.nav_home))
        // The scenario's block card locks taking payments.
        rule.awaitText(string(R.string.home_home_accept_locked))
        val locales = rule.activity.getSystemService(LocaleManager::class.java)!!.applicationLocales
        assertEquals("ur", locales.toLanguageTags())

        openOverlay()
        tap(string(R.string.demo_reset))
        // The default scenario takes payments again.
        rule.awaitText(string(R.string.home_home_accept))
        assertTrue(rule.onAllNodesWithText(string(R.string.home_home_accept_locked), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    private fun openOverlay() {
        rule.onAllNodesWithContentDescription(string(R.string.demo_open)).onFirst().performClick()
        rule.mainClock.advanceTimeBy(500)
        rule.awaitText(string(R.string.demo_title))
    }

    /** The sheet may be half open, so each control is scrolled into view before the tap. */
    private fun tap(text: String) {
        rule.awaitText(text)
        rule.onAllNodesWithText(text, useUnmergedTree = true).onFirst().performScrollTo().performClick()
        rule.mainClock.advanceTimeBy(500)
    }
}
