/*
 * The export job as the owner does it from the app's start in FAKE mode: the Profile tab's
 * Reports offer a transactions export, the setup sends it by email, and the preparing screen
 * waits until the file has gone out.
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

    /** exports.1: a transactions export asked for by email is prepared and sent to the email. */
    @Test
    fun createsAnExportAndWaitsForIt() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.settlements_reports_title))
        rule.tapText(string(R.string.settlements_reports_csv))
        rule.awaitText(string(R.string.exports_export_setup_what))
        rule.press(string(R.string.exports_export_setup_send_email))
        rule.press(string(R.string.exports_export_setup_create))
        rule.awaitText(string(R.string.exports_export_preparing_emailed_title))
    }
}
