/*
 * The devices jobs as a user does them from the app's start in FAKE mode: the demo controls sign
 * the owner in, the Profile tab's Phones row (or Security's phone rows) leads to the job's
 * screens, and each test checks what the owner is shown.
 */
package com.ixnevel.merchant.feature.devices

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicesJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** devices.1: the phones list marks this phone; Add a phone opens the team invite. */
    @Test
    fun listsPhonesAndAddsOne() {
        openPhones()
        rule.awaitText(string(R.string.devices_device_change_here_now))
        rule.awaitText("Counter phone")
        rule.awaitText(string(R.string.devices_device_change_check))
        rule.press(string(R.string.devices_device_change_add))
        rule.awaitText(string(R.string.team_set_team_invite_title))
    }

    /** devices.2: a phone is renamed, then Tap to Pay is switched off on it: a wrong passcode is refused, the right one goes through, and the list shows it off under its new name. */
    @Test
    fun renamesAndDeactivatesAPhone() {
        openPhones()
        rule.tapText("Ayesha's phone")
        rule.awaitText(string(R.string.devices_device_detail_name))
        rule.typeText("Front counter")
        rule.press(string(R.string.devices_device_detail_save))
        rule.awaitText(string(R.string.devices_device_detail_saved))
        rule.press(string(R.string.devices_device_detail_deactivate))
        rule.awaitText(string(R.string.devices_device_detail_confirm_title))
        rule.typeText("111111")
        rule.press(string(R.string.devices_device_detail_confirm))
        rule.awaitText(string(R.string.stepup_wrong))
        rule.typeText(PASSCODE)
        rule.press(string(R.string.devices_device_detail_confirm))
        rule.awaitText(string(R.string.devices_device_detail_off_title))
        rule.press(string(R.string.devices_device_detail_back))
        rule.awaitText("Front counter")
        rule.awaitText(string(R.string.devices_device_change_pill_deactivated))
        rule.awaitText("Counter phone")
    }

    /** devices.3: Security's Sign out on another phone opens the sheet, which signs that phone out, and Security shows it signed out. */
    @Test
    fun signsAPhoneOut() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.security_set_security_title))
        rule.awaitText("Ayesha's phone")
        // Ayesha's phone has the second of the rows' Sign out buttons.
        rule.onAllNodes(hasText(string(R.string.security_set_security_signout)) and hasClickAction())[1]
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.awaitText(string(R.string.devices_signout_sheet_title))
        rule.press(string(R.string.devices_signout_sheet_sign_out))
        rule.awaitText(string(R.string.devices_signout_sheet_done_title, "Ayesha's phone"))
        rule.press(string(R.string.devices_signout_sheet_done))
        // Security read afresh shows the phone signed out.
        rule.onAllNodesWithContentDescription(string(R.string.action_back)).onFirst().performClick()
        rule.tapText(string(R.string.security_set_security_title))
        rule.awaitText(string(R.string.security_set_security_out_by_you))
    }

    /** Signs the owner in and opens Phones from the Profile tab. */
    private fun openPhones() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.devices_device_change_title))
        rule.awaitText(string(R.string.devices_device_change_heading))
    }

    private companion object {
        const val PASSCODE = "246810"
    }
}
