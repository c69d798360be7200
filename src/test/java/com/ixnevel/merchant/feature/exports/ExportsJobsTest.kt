/*
 * The export job as the owner does it from the app's start in FAKE mode: the Profile tab's
 * Reports offer an export, whose type and period the setup picks and sends by email, and the
 * preparing screen waits until the file has gone out.
 */
package com.ixnevel.merchant.feature.exports

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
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
class ExportsJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** exports.1: a refunds export of last month asked for by email is prepared, named by them, and sent to the email. */
    @Test
    fun createsAnExportAndWaitsForIt() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.settlements_reports_title))
        rule.tapText(string(R.string.settlements_reports_csv))
        rule.awaitText(string(R.string.exports_export_setup_what))
        rule.tapText(string(R.string.exports_export_setup_type_refunds))
        rule.tapText(string(R.string.exports_export_setup_period_last_month))
        rule.press(string(R.string.exports_export_setup_send_email))
        rule.press(string(R.string.exports_export_setup_create))
        rule.awaitText(string(R.string.exports_export_preparing_emailed_title))
        // The file is of the type and month asked.
        rule.awaitText("siddiqui-refunds-2026-08.csv", substring = true)
    }
}
