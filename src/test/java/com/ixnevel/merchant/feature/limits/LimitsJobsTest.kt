/*
 * The limits jobs as the owner does them from the app's start in FAKE mode: signed in through the
 * demo controls, the Profile tab's Limits row shows the tier's ceilings and their use, asks for a
 * higher limit and follows the request, and sends documents to move up a tier.
 */
package com.ixnevel.merchant.feature.limits

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.answerCamera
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
class LimitsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** limits.1: the tier's per-payment cap and the daily and monthly windows with their use. */
    @Test
    fun showsLimitsAndUsage() {
        openLimits()
        rule.awaitText(string(R.string.limits_limits_per_payment))
        rule.awaitText(string(R.string.limits_limits_daily))
        rule.awaitText(string(R.string.limits_limits_monthly))
        rule.awaitText(string(R.string.limits_limits_max_settlement))
    }

    /** limits.2: a monthly limit below the current one is refused; a higher one is sent with the typed amount and its review followed. */
    @Test
    fun requestsAHigherLimitAndTracksIt() {
        openLimits()
        rule.tapText(string(R.string.limits_limits_request_increase))
        rule.awaitText(string(R.string.limits_limit_request_heading))
        rule.typeText("900000")
        rule.press(string(R.string.limits_limit_request_submit))
        rule.awaitText(string(R.string.limits_limit_request_amount_refused))
        rule.typeText("20000000")
        rule.press(string(R.string.limits_limit_request_submit))
        rule.awaitText(string(R.string.limits_limit_requested_title))
        rule.awaitText("20,000,000.00", substring = true)
        rule.tapText(string(R.string.limits_limit_requested_track))
        rule.awaitText(string(R.string.limits_limits_request_status_review_title))
    }

    /** limits.3: a photographed document goes with the tier upgrade, which then waits for review. */
    @Test
    fun sendsDocumentsToUpgradeTheTier() {
        openLimits()
        rule.tapText(string(R.string.limits_limits_upgrade_tier))
        rule.awaitText(string(R.string.limits_tier_upgrade_heading))
        rule.tapText(string(R.string.limits_tier_upgrade_add_document))
        rule.tapText(string(R.string.kyc_file_picker_camera))
        rule.answerCamera()
        rule.press(string(R.string.limits_tier_upgrade_send))
        rule.awaitText(string(R.string.limits_tier_upgrade_review_title))
    }

    /** From the splash, the owner signed in, Profile, Limits. */
    private fun openLimits() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.limits_limits_title))
        rule.awaitText(string(R.string.limits_limits_request_increase))
    }
}
