/*
 * The notifications jobs from the app's start in FAKE mode: the owner signs in through the demo
 * controls, the home bell opens the notification centre, and from it the alert settings, the
 * phone's notification block and the background-alerts help. The phone's answers (notifications
 * allowed, battery optimisation) are set on Robolectric's shadows, as a user sets them in the
 * phone's settings.
 */
package com.ixnevel.merchant.feature.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoSpec
import com.ixnevel.merchant.screenTexts
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** notifications.1: the centre shows what is new; Mark all as read clears it, and a row opens its payment. */
    @Test
    fun centreMarksAllReadAndOpensAPayment() {
        openCentre()
        rule.awaitText(rule.activity.resources.getQuantityString(R.plurals.notifications_notif_center_new, 3, 3))
        rule.tapText(string(R.string.notifications_notif_center_mark_all))
        rule.awaitText(string(R.string.notifications_notif_center_all_read))
        rule.awaitGone(string(R.string.notifications_notif_center_unread))
        rule.tapText("Payment received")
        rule.awaitText(string(R.string.transactions_txn_detail_title))
        rule.awaitText("T-260923-000185", substring = true)
    }

    /** notifications.1: with nothing yet, the centre says so and offers the alert settings. */
    @Test
    fun emptyCentreOffersAlertSettings() {
        openCentre("empty")
        rule.awaitText(string(R.string.notifications_notif_empty_title))
        rule.tapText(string(R.string.notifications_notif_empty_settings))
        rule.awaitText(string(R.string.notifications_set_notifications_late))
    }

    /**
     * notifications.2: a switch turned off is saved, and the screen shows the server's answer;
     * with no network the switch keeps its state and the screen says no answer came.
     */
    @Test
    fun preferenceSwitchIsSaved() {
        openSettings()
        awaitSwitch(0, ToggleableState.On)
        rule.onAllNodes(isToggleable())[0].performClick()
        awaitSwitch(0, ToggleableState.Off)
        // The demo's scenario starts a fresh world, where the switch is on again.
        rule.demoSpec("offline_writes")
        awaitSwitch(0, ToggleableState.On)
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.awaitText(string(R.string.outcome_note_no_answer))
        awaitSwitch(0, ToggleableState.On)
    }

    /** notifications.3: with notifications blocked on the phone, Open settings and back with them on leaves the screen. */
    @Test
    fun blockedNotificationsAreTurnedBackOn() {
        shadowOf(service<NotificationManager>(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false)
        openSettings()
        rule.tapText(string(R.string.notifications_set_notifications_off_action))
        rule.awaitText(string(R.string.notifications_notif_permission_off_title))
        rule.tapText(string(R.string.notifications_notif_permission_off_open))
        shadowOf(service<NotificationManager>(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true)
        backFromPhoneSettings()
        rule.awaitGone(string(R.string.notifications_notif_permission_off_title))
        rule.awaitText(string(R.string.notifications_set_notifications_received))
    }

    /** notifications.4: back from the phone's settings still restricted, the screen says so; allowed, it is done. */
    @Test
    fun backgroundAlertsAreReportedFromThePhone() {
        openSettings()
        rule.tapText(string(R.string.notifications_set_notifications_late))
        rule.awaitText(string(R.string.notifications_perm_background_alerts_title))
        rule.tapText(string(R.string.notifications_perm_background_alerts_open_settings))
        backFromPhoneSettings()
        rule.awaitText(string(R.string.notifications_perm_background_alerts_still_title))
        val power = service<PowerManager>(Context.POWER_SERVICE)
        shadowOf(power).setIgnoringBatteryOptimizations(rule.activity.packageName, true)
        rule.tapText(string(R.string.notifications_perm_background_alerts_open_settings))
        backFromPhoneSettings()
        rule.awaitGone(string(R.string.notifications_perm_background_alerts_title))
        rule.awaitText(string(R.string.notifications_set_notifications_received))
    }

    /** Signs the owner in, at [scenario] when given, and taps the home bell. */
    private fun openCentre(scenario: String? = null) {
        rule.signInAs(R.string.demo_owner, scenario)
        val bell = rule.activity.resources.getQuantityString(R.plurals.home_home_bell_unread, 3, 3)
        awaitThat { rule.onAllNodesWithContentDescription(bell).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription(bell).onFirst().performClick()
        rule.awaitText(string(R.string.notifications_notif_center_title))
    }

    /** From the centre to the alert settings. */
    private fun openSettings() {
        openCentre()
        rule.tapText(string(R.string.notifications_notif_center_settings))
        rule.awaitText(string(R.string.notifications_set_notifications_late))
    }

    /** The phone's settings were opened over the app; the user comes back, and the app resumes. */
    private fun backFromPhoneSettings() {
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.mainClock.advanceTimeBy(500)
    }

    /** Waits until the [index]th switch on screen shows [state]. */
    private fun awaitSwitch(index: Int, state: ToggleableState) {
        awaitThat {
            rule.onAllNodes(isToggleable()).fetchSemanticsNodes().getOrNull(index)
                ?.config?.getOrElseNullable(SemanticsProperties.ToggleableState) { null } == state
        }
    }

    /** Waits, on the Compose clock and in real time as the kit's waits do, until [done]. */
    private fun awaitThat(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "never came; the screen showed ${rule.screenTexts()}" }
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> service(name: String): T = rule.activity.getSystemService(name) as T
}
