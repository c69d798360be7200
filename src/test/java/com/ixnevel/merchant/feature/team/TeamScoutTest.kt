package com.ixnevel.merchant.feature.team

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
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
class TeamScoutTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun dump(tag: String) {
        rule.mainClock.advanceTimeBy(2000); Thread.sleep(1500); rule.mainClock.advanceTimeBy(2000)
        println("SCOUT[$tag] " + rule.screenTexts())
    }

    private fun open(row: Int) {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.awaitText(string(R.string.settings_set_business_title))
        rule.tapText(string(row))
    }

    @Test fun team() { open(R.string.team_set_team_title); dump("team") }
    @Test fun security() { open(R.string.security_set_security_title); dump("security") }
    @Test fun devices() { open(R.string.devices_device_change_title); dump("devices") }
    @Test fun contact() { open(R.string.security_set_contact_title); dump("contact") }
}
