/*
 * The system jobs as a merchant meets them in FAKE mode: the demo controls pick what the server
 * answers (a fixture of the app config or the integrity check, or a scenario), the app is closed
 * and opened again, and its splash routes to the matching system screen; each test checks what
 * the merchant is shown and, where the screen offers it, the way back once the cause is gone.
 */
package com.ixnevel.merchant.feature.system

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SystemJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** The app opened again by [reopenWith], closed before the rule closes its own. */
    private var reopened: ActivityScenario<MainActivity>? = null

    @After
    fun closeReopened() {
        reopened?.close()
    }

    /** system.1: a config that requires a newer version holds the app on the update screen. */
    @Test
    fun forcedUpdateHoldsTheApp() {
        reopenWith("default;app.getConfig=update_required")
        rule.awaitText(string(R.string.system_update_required_title))
        rule.awaitText("0.2.0", substring = true)
        rule.awaitText(string(R.string.system_update_required_update))
    }

    /** system.2: a newer version is offered on top of the first screen; Later goes back to it. */
    @Test
    fun optionalUpdateCanWait() {
        reopenWith("default;app.getConfig=update_available")
        rule.awaitText(string(R.string.system_update_optional_title))
        rule.awaitText("Faster Tap to Pay and clearer payout dates.")
        rule.tapText(string(R.string.system_update_optional_later))
        rule.awaitText(string(R.string.launch_intro_1_title))
    }

    /** system.3: maintenance in progress shows its window and what is paused or still works. */
    @Test
    fun maintenanceShowsItsWindow() {
        reopenWith("default;app.getConfig=maintenance")
        rule.awaitText(string(R.string.system_maintenance_title_back_at, ""), substring = true)
        rule.awaitText(string(R.string.system_maintenance_f_tap))
        rule.awaitText(string(R.string.system_maintenance_paused))
        rule.awaitText(string(R.string.system_maintenance_check_again))
    }

    /** system.4: a server fault shows its reference; once the server answers, Try again starts over. */
    @Test
    fun serverErrorTriesAgain() {
        reopenWith("default;app.getConfig=server_error")
        rule.awaitText(string(R.string.system_server_error_title))
        rule.awaitText(string(R.string.system_server_error_reference))
        demoSpec("default")
        rule.tapText(string(R.string.system_server_error_try_again))
        rule.awaitText(string(R.string.launch_intro_1_title))
    }

    /** system.5: with no network the app opens on the offline screen; a retry while still offline says so, and back online it starts over. */
    @Test
    fun noInternetReconnects() {
        reopenWith("offline_reads")
        rule.awaitText(string(R.string.system_no_internet_title))
        rule.tapText(string(R.string.state_retry))
        rule.awaitText(string(R.string.system_no_internet_still_title))
        demoSpec("default")
        rule.tapText(string(R.string.state_retry))
        rule.awaitText(string(R.string.launch_intro_1_title))
    }

    /** system.6: a phone clock 15 minutes off the server's shows both times. */
    @Test
    fun wrongClockShowsBothTimes() {
        reopenWith("default;app.getConfig=clock_wrong")
        rule.awaitText(string(R.string.system_clock_wrong_title))
        rule.awaitText(string(R.string.system_clock_wrong_phone_time))
        rule.awaitText("10:45", substring = true)
    }

    /** system.7: a failed integrity check names what was found; Check again still finds it. */
    @Test
    fun rootedPhoneIsRefused() {
        reopenWith("default;devices.reportIntegrityCheck=rooted")
        rule.awaitText(string(R.string.system_device_rooted_title))
        rule.awaitText(string(R.string.system_device_rooted_d_rooted))
        rule.tapText(string(R.string.system_device_rooted_check_again))
        rule.awaitText(string(R.string.system_device_rooted_still_title))
    }

    /** system.8: a config that is not found shows the not-found screen; Go to home leads to the start. */
    @Test
    fun notFoundGoesHome() {
        reopenWith("default;app.getConfig=not_found")
        rule.awaitText(string(R.string.system_not_found_title))
        rule.tapText(string(R.string.system_not_found_go_home))
        rule.awaitText(string(R.string.launch_intro_1_title))
    }

    /** Through the demo controls, the fake server answers by [spec] from now on. */
    private fun demoSpec(spec: String) {
        rule.onAllNodesWithContentDescription(string(R.string.demo_open), useUnmergedTree = true).onFirst().performClick()
        rule.mainClock.advanceTimeBy(500)
        rule.typeText(spec)
        rule.tapText(string(R.string.demo_apply))
    }

    /**
     * From the first-run intro, the server's answers are set to [spec], and the app is closed
     * and opened again, so its splash reads them.
     */
    private fun reopenWith(spec: String) {
        rule.awaitText(string(R.string.launch_intro_1_title))
        demoSpec(spec)
        rule.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        reopened = ActivityScenario.launch(MainActivity::class.java)
    }
}
