/*
 * The system jobs as a merchant meets them in FAKE mode: the demo controls pick what the server
 * answers (a fixture of the app config or the integrity check, or a scenario), the app is closed
 * and opened again, and its splash routes to the matching system screen; each test checks what
 * the merchant is shown and, where the screen offers it, the way back once the cause is gone.
 */
package com.ixnevel.merchant.feature.system

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoSpec
import com.ixnevel.merchant.feature.accept.openNotifications
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    /** system.4: a server fault shows its reference, and Try again keeps it while the fault lasts; once the server answers, the app starts over. */
    @Test
    fun serverErrorTriesAgain() {
        reopenWith("default;app.getConfig=server_error")
        rule.awaitText(string(R.string.system_server_error_title))
        rule.awaitText(string(R.string.system_server_error_reference))
        rule.tapText(string(R.string.system_server_error_try_again))
        rule.awaitText(string(R.string.system_server_error_title))
        rule.demoSpec("default")
        rule.awaitText(string(R.string.launch_intro_1_title))
    }

    /**
     * system.5: with no network the app opens on the offline screen; a retry counts down and,
     * still offline, says so; back online, it starts over.
     */
    @Test
    fun noInternetReconnects() {
        reopenWith("offline_reads")
        rule.awaitText(string(R.string.system_no_internet_title))
        rule.tapText(string(R.string.state_retry))
        rule.awaitText(string(R.string.system_no_internet_retry_title))
        rule.awaitText(string(R.string.system_no_internet_still_title))
        rule.demoSpec("default")
        rule.tapText(string(R.string.state_retry))
        rule.awaitText(string(R.string.launch_intro_1_title))
    }

    /** system.6: a phone clock 15 minutes behind the server's shows both times (in Pakistan time). */
    @Test
    fun wrongClockShowsBothTimes() {
        reopenWith("default;app.getConfig=clock_wrong")
        rule.awaitText(string(R.string.system_clock_wrong_title))
        rule.awaitText(string(R.string.system_clock_wrong_phone_time))
        rule.awaitText("15:45", substring = true)
    }

    /** system.7: a failed integrity check names what was found; Check again still finds it. */
    @Test
    fun rootedPhoneIsRefused() {
        reopenWith("default;devices.reportIntegrityCheck=rooted")
        rule.awaitText(string(R.string.system_device_rooted_title))
        rule.awaitText(string(R.string.system_device_rooted_d_rooted), substring = true)
        rule.tapText(string(R.string.system_device_rooted_check_again))
        rule.awaitText(string(R.string.system_device_rooted_still_title))
    }

    /** system.8: a config that is not found shows the not-found screen; Go to home leads, signed out, to the front door. */
    @Test
    fun notFoundGoesHome() {
        reopenWith("default;app.getConfig=not_found")
        rule.awaitText(string(R.string.system_not_found_title))
        rule.tapText(string(R.string.system_not_found_go_home))
        rule.awaitText(string(R.string.signup_welcome_title))
    }

    /**
     * system.9: the notifications' alert to turn on payment alerts opens the prompt; allowed, the
     * answer is registered and the prompt goes back to the notifications.
     */
    @Test
    fun notificationsAreAllowedFromTheAlert() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        rule.signInAs(R.string.demo_owner)
        rule.openNotifications()
        rule.tapText("Turn on payment alerts")
        rule.tapText(string(R.string.system_perm_notifications_allow))
        rule.awaitGone(string(R.string.system_perm_notifications_title))
        rule.awaitText(string(R.string.notifications_notif_center_title))
    }

    /**
     * system.10: on the KYC address step, Business location asks for the location; allowed,
     * the phone's last fix is kept for the address and the step shows again.
     */
    @Test
    fun locationIsAllowedForTheAddress() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        rule.signInAs(R.string.demo_owner, scenario = "kyc_new:address")
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.kyc_kyc_intro_title))
        rule.press(string(R.string.kyc_kyc_st_progress_continue))
        rule.tapText(string(R.string.kyc_kyc_address_location))
        rule.tapText(string(R.string.system_perm_location_allow))
        rule.awaitGone(string(R.string.system_perm_location_allow))
        rule.awaitText(string(R.string.kyc_kyc_address_heading))
    }

    /**
     * system.11: the owner closes the account; once the closure has gone through, Continue shows
     * the closed board with the final payout, its statements download as this year's archive, and
     * Open a new account leads to the front door.
     */
    @Test
    fun closedAccountShowsTheFinalBoard() {
        rule.signInAs(R.string.demo_owner, scenario = "closure_ready")
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.settings_set_close_account_title))
        rule.tapText(string(R.string.settings_set_close_account_reason_closing))
        rule.press(string(R.string.settings_set_close_account_continue))
        rule.awaitText(string(R.string.settings_set_close_account_passcode))
        "246810".forEach { rule.press(it.toString()) }
        rule.awaitText(string(R.string.settings_close_pending_code_sms))
        rule.typeText("482913")
        rule.awaitText(string(R.string.settings_close_pending_code_email))
        // Typed spaced, so the field sees a change from the SMS code's text; it keeps only the digits.
        rule.typeText("482 913")
        rule.mainClock.advanceTimeBy(1000)
        rule.press(string(R.string.settings_close_pending_close))
        rule.awaitText(string(R.string.settings_close_pending_heading))
        // The closure goes through: the server now reports it closed.
        rule.demoSpec("closure_ready;account.getClosure=closed")
        rule.tapText(string(R.string.settings_close_pending_continue))
        rule.awaitText(string(R.string.system_account_closed_final_payout))
        rule.awaitText("CLS-2026-2205-01", substring = true)
        // This year's statements come as one archive, named by its type and year.
        rule.tapText(string(R.string.system_account_closed_download))
        rule.awaitText(string(R.string.receipts_download_done_saved))
        rule.awaitText("siddiqui-statements-archive-2026.zip", substring = true)
        rule.tapText(string(R.string.receipts_download_done_done))
        // Back past the export's page, if it is still there, to the closed board.
        for (step in 1..3) {
            if (rule.onAllNodesWithText(string(R.string.system_account_closed_open_new), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()) break
            rule.onAllNodesWithContentDescription(string(R.string.action_back), useUnmergedTree = true).onFirst().performClick()
            rule.mainClock.advanceTimeBy(500)
        }
        rule.tapText(string(R.string.system_account_closed_open_new))
        rule.awaitText(string(R.string.signup_welcome_title))
    }

    /**
     * From the first-run intro, the server's answers are set to [spec], and the app is closed
     * and opened again, so its splash reads them.
     */
    private fun reopenWith(spec: String) {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec(spec)
        rule.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        reopened = ActivityScenario.launch(MainActivity::class.java)
    }
}
