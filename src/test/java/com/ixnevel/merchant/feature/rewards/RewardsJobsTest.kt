/*
 * The rewards job from the app's start in FAKE mode: the owner opens Rewards from the Profile tab
 * and sees the points, the ways to earn and what the points buy.
 */
package com.ixnevel.merchant.feature.rewards

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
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
class RewardsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** rewards.1: the points and their worth, the ways to earn them and what they can be redeemed for. */
    @Test
    fun showsTheRewardsSummary() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.rewards_rewards_title))
        rule.awaitText(string(R.string.rewards_rewards_worth, "\u2066Rs\u00a0124.00\u2069"))
        rule.awaitText(string(R.string.rewards_rewards_earn))
        rule.awaitText("Take your first Tap to Pay sale")
        rule.awaitText(string(R.string.rewards_rewards_redeem))
        rule.awaitText("Printed QR stand for the counter")
    }
}
