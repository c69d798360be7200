/*
 * The KYC jobs as a user does them from the app's start in FAKE mode: the demo controls sign the
 * owner in at the KYC scenario a job needs, the profile hub's Verification row or the screens
 * before lead to the job's screens, and each test checks what the user is shown.
 */
package com.ixnevel.merchant.feature.kyc

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
import com.ixnevel.merchant.screenTexts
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
class KycJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun photo() {
        val camera = org.robolectric.Shadows.shadowOf(rule.activity)
        val bmp = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
        for (x in 0 until 64) for (y in 0 until 64) bmp.setPixel(x, y, if (x % 2 == 0) 0xFF202020.toInt() else 0xFF909090.toInt())
        camera.receiveResult(camera.nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, android.content.Intent().putExtra("data", bmp))
        rule.mainClock.advanceTimeBy(1000); Thread.sleep(500)
    }

    @Test
    fun explore() {
        val out = java.io.File("/tmp/kyc_explore.txt")
        out.writeText("")
        fun dump(tag: String) { rule.mainClock.advanceTimeBy(1000); Thread.sleep(300); out.appendText("== $tag\n${rule.screenTexts()}\n") }
        rule.signInAs(R.string.demo_owner, "kyc_new")
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.kyc_kyc_intro_title))
        dump("progress")
        rule.press(string(R.string.kyc_kyc_st_progress_continue))
        dump("type")
        runCatching {
            rule.tapText("Sole proprietor")
            rule.press(string(R.string.kyc_kyc_type_continue))
            rule.awaitText(string(R.string.kyc_kyc_personal_heading))
            dump("personal")
            rule.typeText("Imran Siddiqui", 0)
            rule.typeText("09051982", 1)
            rule.tapText(string(R.string.kyc_kyc_personal_choose))
            rule.tapText("Pakistani")
            rule.tapText(string(R.string.kyc_kyc_personal_choose))
            rule.tapText("Owner")
            dump("personal filled")
            rule.press(string(R.string.kyc_kyc_personal_continue))
            rule.awaitText(string(R.string.kyc_kyc_business_heading))
            dump("business")
            rule.typeText("Siddiqui General Store", 0)
            rule.typeText("Siddiqui General Store", 1)
            rule.tapText(string(R.string.kyc_kyc_business_choose))
            rule.tapText("FBR NTN")
            rule.tapText(string(R.string.kyc_kyc_business_choose))
            rule.tapText("Grocery / general store")
            rule.tapText(string(R.string.kyc_kyc_business_choose))
            rule.tapText("Rs 1 – 5 million")
            dump("business filled")
            rule.press(string(R.string.kyc_kyc_business_continue))
            rule.awaitText(string(R.string.kyc_kyc_id_heading))
            dump("id")
            rule.press(string(R.string.kyc_kyc_id_scan))
            dump("capture")
            photo()
            dump("after photo")
            rule.press(string(R.string.kyc_kyc_capture_check_use))
            dump("back")
            rule.press(string(R.string.kyc_kyc_capture_back_take))
            photo()
            dump("after back photo")
            Thread.sleep(3000); rule.mainClock.advanceTimeBy(5000)
            dump("after back photo 2")
        }.onFailure { out.appendText("FAIL $it\n") }
    }
}
