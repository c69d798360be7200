/*
 * The home jobs from the app's first screen: the owner's dashboard, and the cashier's home with
 * today's sales and the open shift. The role is picked in the demo controls, as a tester does.
 */
package com.ixnevel.merchant.feature.home

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.string
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun ownerSeesBalancePayoutRecentPaymentsAndVerbs() {
        signInAs(R.string.demo_owner)
        rule.awaitText(string(R.string.home_available))
        rule.awaitText(string(R.string.payout_expected))
        rule.awaitText("Groceries")
        rule.awaitText(string(R.string.home_home_accept))
    }

    @Test
    fun cashierSeesTodaysSalesAndAnOpenShift() {
        signInAs(R.string.demo_cashier)
        rule.awaitText(string(R.string.home_home_alert_cashier))
        rule.awaitText("Groceries")
        rule.awaitText(string(R.string.home_home_cashier_end_shift))
    }

    /** From the first-run intro, the demo controls sign in as [role], at [spec] when given. */
    private fun signInAs(role: Int, spec: String? = null) {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.onAllNodesWithContentDescription(string(R.string.demo_open)).onFirst().performClick()
        rule.mainClock.advanceTimeBy(500)
        tap(string(role))
        if (spec != null) rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(spec)
        tap(string(R.string.demo_apply))
    }

    /** The sheet may be half open, so each control is scrolled into view before the tap. */
    private fun tap(text: String) {
        rule.awaitText(text)
        rule.onAllNodesWithText(text, useUnmergedTree = true).onFirst().performScrollTo().performClick()
        rule.mainClock.advanceTimeBy(500)
    }
}
