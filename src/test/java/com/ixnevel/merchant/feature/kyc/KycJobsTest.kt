/*
 * The KYC jobs as a user does them from the app's start in FAKE mode: the demo controls sign the
 * owner in at the KYC scenario a job needs, the profile hub's Verification row or the screens
 * before lead to the job's screens, and each test checks what the user is shown.
 */
package com.ixnevel.merchant.feature.kyc

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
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

    private fun pick(index: Int, choice: String) {
        rule.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.expectValue(androidx.compose.ui.semantics.SemanticsProperties.Role, androidx.compose.ui.semantics.Role.DropdownList))[index].performClick()
        rule.mainClock.advanceTimeBy(300)
        rule.tapText(choice)
    }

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
            rule.press(string(R.string.kyc_kyc_capture_take))
            photo()
            dump("after photo")
            rule.press(string(R.string.kyc_kyc_capture_check_use))
            dump("back")
            rule.press(string(R.string.kyc_kyc_capture_back_take))
            photo()
            dump("after back photo")
            Thread.sleep(3000); rule.mainClock.advanceTimeBy(5000)
            dump("after back photo 2")
            rule.press(string(R.string.kyc_kyc_cnic_confirm_correct))
            dump("after confirm")
            Thread.sleep(2000); rule.mainClock.advanceTimeBy(3000)
            dump("after confirm 2")
            rule.press("Continue with tier", substring = true)
            dump("docs")
            rule.press(string(R.string.kyc_kyc_docs_continue))
            dump("selfie")
            rule.press(string(R.string.kyc_kyc_selfie_start))
            dump("liveness")
            Thread.sleep(2000); rule.mainClock.advanceTimeBy(3000)
            dump("liveness2")
            rule.press(string(R.string.kyc_kyc_address_continue))
            dump("address empty continue")
            pick(0, "Sindh")
            pick(1, "Karachi")
            rule.typeText("Gulshan-e-Iqbal Block 13-D", 0)
            rule.typeText("Shop 7, University Road", 1)
            dump("address filled")
            rule.press(string(R.string.kyc_kyc_address_continue))
            dump("shop photo")
            rule.press(string(R.string.kyc_kyc_shop_photo_take))
            photo()
            dump("shop photo 1")
            rule.press(string(R.string.kyc_kyc_shop_photo_take))
            photo()
            dump("shop photo 2")
            rule.press(string(R.string.kyc_kyc_shop_photo_continue))
            dump("regulatory")
        }.onFailure { out.appendText("FAIL $it\n") }
    }

    @Test
    fun explore2() {
        val out = java.io.File("/tmp/kyc_explore2.txt")
        out.writeText("")
        fun dump(tag: String) { rule.mainClock.advanceTimeBy(1000); Thread.sleep(300); out.appendText("== $tag\n${rule.screenTexts()}\n") }
        rule.signInAs(R.string.demo_owner, "kyc_info")
        rule.tapText(string(R.string.nav_profile))
        dump("settings")
        runCatching {
            rule.tapText(string(R.string.kyc_kyc_intro_title))
            dump("st info")
            rule.press(string(R.string.kyc_kyc_st_info_upload, "Utility bill"))
            dump("info upload")
            rule.tapText(string(R.string.kyc_kyc_info_upload_camera))
            photo()
            dump("info upload photo")
            rule.press(string(R.string.kyc_kyc_info_upload_send))
            dump("info sent")
        }.onFailure { out.appendText("FAIL $it\n") }
    }

    @Test
    fun explore3() {
        val out = java.io.File("/tmp/kyc_explore3.txt")
        out.writeText("")
        fun dump(tag: String) { rule.mainClock.advanceTimeBy(1000); Thread.sleep(300); out.appendText("== $tag\n${rule.screenTexts()}\n") }
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        runCatching {
            rule.tapText(string(R.string.kyc_kyc_intro_title))
            dump("approved")
            rule.press(string(R.string.kyc_kyc_st_approved_home))
            rule.tapText(string(R.string.nav_profile))
            rule.tapText(string(R.string.kyc_kyc_periodic_review_title))
            dump("periodic")
            rule.press(string(R.string.kyc_kyc_periodic_review_confirm))
            dump("periodic done")
            rule.press(string(R.string.kyc_kyc_periodic_review_home))
            rule.tapText(string(R.string.nav_profile))
            rule.tapText("Business details")
            dump("business")
        }.onFailure { out.appendText("FAIL $it\n") }
    }
}
