/*
 * The system jobs as a merchant meets them in FAKE mode: the demo controls pick what the server
 * answers, the app is opened again, and its splash routes to the matching system screen.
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
import com.ixnevel.merchant.screenTexts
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

    /** The app opened again by [reopenWith], closed after the test. */
    private var reopened: ActivityScenario<MainActivity>? = null

    @After
    fun closeReopened() {
        reopened?.close()
    }

    @Test fun p1() = probe("default;app.getConfig=update_required")
    @Test fun p2() = probe("default;app.getConfig=update_available")
    @Test fun p3() = probe("default;devices.reportIntegrityCheck=rooted")
    @Test fun p4() = probe("default;app.getConfig=server_error")
    @Test fun p5() = probe("default;app.getConfig=not_found")
    @Test fun p6() = probe("default;app.getConfig=clock_wrong")

    private fun probe(spec: String) {
        rule.awaitText(string(R.string.launch_intro_1_title))
        reopenWith(spec)
        rule.mainClock.advanceTimeBy(3000); Thread.sleep(1500); rule.mainClock.advanceTimeBy(3000)
        println("PROBE $spec -> ${rule.screenTexts()}")
    }

    /**
     * From wherever the app is, the demo controls set the server's answers to [spec], and the
     * app is closed and opened again, so its splash reads them.
     */
    private fun reopenWith(spec: String) {
        rule.mainClock.advanceTimeBy(2000)
        rule.onAllNodesWithContentDescription(string(R.string.demo_open), useUnmergedTree = true).onFirst().performClick()
        rule.mainClock.advanceTimeBy(500)
        rule.typeText(spec)
        rule.tapText(string(R.string.demo_apply))
        rule.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        reopened = ActivityScenario.launch(MainActivity::class.java)
    }
}
