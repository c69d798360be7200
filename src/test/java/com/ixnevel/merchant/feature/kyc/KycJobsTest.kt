/*
 * The KYC jobs as a user does them from the app's start in FAKE mode: the demo controls sign the
 * owner in at the KYC scenario a job needs (a new shop, one whose application is saved at a step,
 * one asked for a document, one declined), the profile hub's Verification row leads to the
 * application, and each test checks what the user is shown. Camera pictures and chosen files come
 * back from the test as Android would hand them to the app.
 */
package com.ixnevel.merchant.feature.kyc

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.demoApply
import com.ixnevel.merchant.demoSpec
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.signUpNewOwner
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.toWelcome
import com.ixnevel.merchant.typeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KycJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** kyc.1: a shop that has just signed up starts verification from its new account and picks its business type. */
    @Test
    fun newAccountStartsVerification() {
        // A shop with no application yet; signed out, so the demo's sign-in is not used.
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoApply {
            rule.tapText(string(R.string.demo_signed_out))
            rule.typeText("kyc_new")
        }
        rule.toWelcome()
        rule.signUpNewOwner()
        rule.tapText(string(R.string.signup_created_start_verification))
        rule.awaitText(string(R.string.kyc_kyc_intro_heading))
        rule.awaitText(string(R.string.kyc_kyc_intro_minutes, "\u206612\u2069"))
        rule.press(string(R.string.kyc_kyc_intro_start))
        rule.awaitText(string(R.string.kyc_kyc_type_heading))
        rule.tapText("Sole proprietor")
        rule.awaitText(string(R.string.kyc_kyc_intro_doc_ntn_certificate), substring = true)
        rule.press(string(R.string.kyc_kyc_type_continue))
        rule.awaitText(string(R.string.kyc_kyc_personal_heading))
    }

    /** kyc.2: the personal details are saved and the business step opens. */
    @Test
    fun savesPersonalDetails() {
        fillPersonal("kyc_new:personal", "09051982")
        rule.awaitText(string(R.string.kyc_kyc_business_heading))
    }

    /** kyc.2: a date of birth under 18 is refused and the underage notice shows. */
    @Test
    fun refusesAnUnderageApplicant() {
        fillPersonal("kyc_new:personal", "01012015")
        rule.awaitText(string(R.string.kyc_kyc_underage_heading))
        rule.awaitText(string(R.string.kyc_kyc_underage_who_title))
    }

    /** kyc.3: the business details are saved and the ID step opens. */
    @Test
    fun savesBusinessDetails() {
        resumeAt("business", string(R.string.kyc_kyc_business_heading))
        rule.typeText(SHOP, 0)
        rule.typeText(SHOP, 1)
        pick(0, "FBR NTN")
        pick(1, "Grocery / general store")
        pick(2, "Rs 1 – 5 million")
        rule.press(string(R.string.kyc_kyc_business_continue))
        rule.awaitText(string(R.string.kyc_kyc_id_heading))
    }

    /** kyc.3: a category the service can't take is refused, and the owner is sent back to choose another. */
    @Test
    fun refusesARestrictedCategory() {
        resumeAt("business", string(R.string.kyc_kyc_business_heading))
        rule.typeText(SHOP, 0)
        rule.typeText(SHOP, 1)
        pick(0, "FBR NTN")
        pick(1, "Jewellery and gold")
        pick(2, "Rs 1 – 5 million")
        rule.press(string(R.string.kyc_kyc_business_continue))
        rule.awaitText(string(R.string.kyc_kyc_restricted_heading))
        rule.awaitText("Jewellery and gold")
        rule.press(string(R.string.kyc_kyc_restricted_choose))
        rule.awaitGone(string(R.string.kyc_kyc_restricted_heading))
        rule.awaitText(string(R.string.kyc_kyc_business_heading))
    }

    /**
     * kyc.4: a blurry CNIC photo is refused on the phone; sharp photos of both sides are read,
     * confirmed, and the tier step then opens the documents.
     */
    @Test
    fun capturesAndConfirmsTheCnic() {
        resumeAt("id", string(R.string.kyc_kyc_id_heading))
        rule.press(string(R.string.kyc_kyc_id_scan))
        rule.press(string(R.string.kyc_kyc_capture_take))
        photo(blank = true)
        rule.awaitText(string(R.string.kyc_kyc_capture_error_blur))
        rule.press(string(R.string.kyc_kyc_capture_error_retry))
        rule.press(string(R.string.kyc_kyc_capture_take))
        photo()
        rule.awaitText(string(R.string.kyc_kyc_capture_check_heading))
        rule.press(string(R.string.kyc_kyc_capture_check_use))
        rule.awaitText(string(R.string.kyc_kyc_capture_back_heading))
        rule.press(string(R.string.kyc_kyc_capture_back_take))
        photo()
        rule.awaitText(string(R.string.kyc_kyc_cnic_confirm_title))
        rule.awaitText("Abdul Ghani Siddiqui")
        rule.press(string(R.string.kyc_kyc_cnic_confirm_correct))
        rule.awaitText(string(R.string.kyc_kyc_tier_heading))
        rule.tapText("Tier 2")
        rule.press(string(R.string.kyc_kyc_tier_continue, "\u20662\u2069"))
        rule.awaitText(string(R.string.kyc_kyc_docs_heading))
    }

    /** kyc.4: while NADRA can't be reached, the scanned CNIC waits and the owner goes on with documents. */
    @Test
    fun goesOnWithDocumentsWhileNadraIsDown() {
        resumeAt("id", string(R.string.kyc_kyc_id_heading), "kyc.getCnicCheck=nadra_unavailable")
        rule.press(string(R.string.kyc_kyc_id_scan))
        rule.press(string(R.string.kyc_kyc_capture_take))
        photo()
        rule.press(string(R.string.kyc_kyc_capture_check_use))
        rule.press(string(R.string.kyc_kyc_capture_back_take))
        photo()
        rule.awaitText(string(R.string.kyc_kyc_nadra_down_title))
        rule.press(string(R.string.kyc_kyc_nadra_down_docs))
        rule.awaitText(string(R.string.kyc_kyc_docs_heading))
    }

    /**
     * kyc.5: with the camera off, the owner uploads instead; the documents step holds back while the
     * utility bill is missing, refuses a file of a type it doesn't take, and lists the bill sent.
     */
    @Test
    fun uploadsDocumentsInstead() {
        resumeAt("id", string(R.string.kyc_kyc_id_heading))
        rule.press(string(R.string.kyc_kyc_id_camera_problem))
        rule.awaitText(string(R.string.kyc_kyc_camera_denied_title))
        rule.press(string(R.string.kyc_kyc_camera_denied_upload))
        rule.awaitText(string(R.string.kyc_kyc_docs_heading))
        rule.awaitText("cnic-front-back.jpg", substring = true)
        rule.press(string(R.string.kyc_kyc_docs_continue))
        rule.awaitText(string(R.string.kyc_kyc_docs_missing_title))
        rule.press(string(R.string.kyc_kyc_docs_add))
        choose(Uri.parse("content://com.example.files/bill.xyz"))
        rule.awaitText(string(R.string.kyc_kyc_docs_fail_type))
        rule.press(string(R.string.kyc_kyc_docs_add))
        choose(Uri.parse("content://com.example.files/bill.pdf"))
        rule.awaitText("bill.pdf", substring = true)
    }

    /** kyc.6: the selfie's face check passes and the address step opens. */
    @Test
    fun passesTheSelfieCheck() {
        resumeAt("selfie", string(R.string.kyc_kyc_selfie_heading))
        rule.press(string(R.string.kyc_kyc_selfie_start))
        rule.awaitText(string(R.string.kyc_kyc_address_heading))
    }

    /** kyc.6: a face check in low light fails and says why, and each try again spends one of the day's tries. */
    @Test
    fun failsTheSelfieCheckInLowLight() {
        resumeAt("selfie", string(R.string.kyc_kyc_selfie_heading), "kyc.completeLiveness=low_light")
        rule.press(string(R.string.kyc_kyc_selfie_start))
        rule.awaitText(string(R.string.kyc_kyc_liveness_fail_r_low_light))
        rule.awaitText("\u20662\u2069")
        rule.press(string(R.string.kyc_kyc_liveness_fail_try_again))
        rule.awaitText("\u20661\u2069")
    }

    /** kyc.6: a shop that hasn't consented to the face check declines it and books a video call at the time it picks. */
    @Test
    fun declinesTheFaceCheckAndBooksAVideoCall() {
        resumeAt("selfie", string(R.string.kyc_kyc_selfie_heading), "kyc.startLiveness=consent_required")
        rule.press(string(R.string.kyc_kyc_selfie_start))
        rule.awaitText(string(R.string.kyc_kyc_bio_consent_title))
        rule.press(string(R.string.kyc_kyc_bio_consent_decline))
        rule.awaitText(string(R.string.kyc_kyc_bio_consent_alt_t))
        rule.press(string(R.string.kyc_kyc_bio_consent_alt_book))
        rule.awaitText(string(R.string.kyc_kyc_video_call_book_title))
        rule.awaitText("Thu 24 Sep 2026, 11:00", substring = true)
        rule.tapText("Thu 24 Sep 2026, 15:00", substring = true)
        rule.press(string(R.string.kyc_kyc_video_call_book))
        rule.awaitText(string(R.string.kyc_kyc_video_call_booked_title))
        rule.awaitText("Thu 24 Sep 2026, 15:00", substring = true)
    }

    /**
     * kyc.7 and kyc.8: an empty address is refused field by field; the filled one is saved, the
     * shop photos follow, the declarations need both ticks, and the review shows the address typed.
     */
    @Test
    fun savesTheBusinessAddress() {
        resumeAt("address", string(R.string.kyc_kyc_address_heading))
        rule.press(string(R.string.kyc_kyc_address_continue))
        rule.awaitText(string(R.string.kyc_kyc_address_required))
        pick(0, "Punjab")
        pick(1, "Lahore")
        rule.typeText("Model Town Block C", 0)
        rule.typeText("Shop 12, Main Boulevard", 1)
        rule.press(string(R.string.kyc_kyc_address_continue))
        rule.awaitText(string(R.string.kyc_kyc_shop_photo_title))
        rule.press(string(R.string.kyc_kyc_shop_photo_continue))
        rule.awaitText(string(R.string.kyc_kyc_regulatory_heading))
        rule.awaitText("Imran Siddiqui")
        rule.press(string(R.string.kyc_kyc_regulatory_continue))
        rule.awaitText(string(R.string.kyc_kyc_regulatory_ticks_body))
        rule.tapText(string(R.string.kyc_kyc_regulatory_confirm))
        rule.tapText(string(R.string.kyc_kyc_regulatory_agree))
        rule.press(string(R.string.kyc_kyc_regulatory_continue))
        rule.awaitText(string(R.string.kyc_kyc_review_heading))
        rule.awaitText("Shop 12, Main Boulevard")
        rule.awaitText("Model Town Block C, Lahore")
    }

    /**
     * kyc.8 and kyc.12: a partner with a mistyped mobile number is refused; with a valid one they
     * are listed as an owner, and the invite link texted to them opens their own verification.
     */
    @Test
    fun addsABeneficialOwner() {
        resumeAt("regulatory", string(R.string.kyc_kyc_regulatory_heading))
        rule.press(string(R.string.kyc_kyc_regulatory_add_owner))
        rule.awaitText(string(R.string.kyc_kyc_owner_add_heading))
        rule.typeText("Farah Siddiqui", 0)
        rule.typeText("42101-7654321-2", 1)
        rule.typeText("30012", 2)
        rule.typeText("40", 3)
        pick(0, string(R.string.kyc_kyc_owner_add_role_partner))
        rule.press(string(R.string.kyc_kyc_owner_add_add))
        rule.awaitText(string(R.string.kyc_kyc_owner_add_mobile_invalid))
        rule.typeText("3001234567", 2)
        rule.press(string(R.string.kyc_kyc_owner_add_add))
        rule.awaitGone(string(R.string.kyc_kyc_owner_add_heading))
        rule.awaitText(string(R.string.kyc_kyc_regulatory_heading))
        rule.awaitText("Farah Siddiqui")
        // The partner still waits on the invite, so the review counts the owners as not all verified.
        listOf(R.string.kyc_kyc_regulatory_no_others, R.string.kyc_kyc_regulatory_confirm, R.string.kyc_kyc_regulatory_agree)
            .forEach { rule.tapText(string(it)) }
        rule.press(string(R.string.kyc_kyc_regulatory_continue))
        rule.awaitText(string(R.string.kyc_kyc_review_owners_open, "\u20662\u2069"))
        // The partner taps the link in the SMS, and Android starts the app with it.
        rule.activityRule.scenario.close()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://ixnevel.test/kyc/owner/ovt-own-2205-2"))
        ActivityScenario.launch<MainActivity>(link.setPackage("com.ixnevel.merchant")).use {
            val consent = string(R.string.kyc_owner_verify_invite_consent, "Farah Siddiqui")
            rule.awaitText("40%", substring = true)
            rule.tapText(consent)
            rule.press(string(R.string.kyc_owner_verify_invite_start))
            rule.awaitText(consent)
        }
    }

    /** kyc.12: an invite link's screen, once closed, does not open again when the phone is turned. */
    @Test
    fun closedInviteStaysClosed() {
        rule.awaitText(string(R.string.launch_intro_1_title))
        rule.demoSpec("default;kyc.getOwnerVerification=link_expired")
        rule.activityRule.scenario.close()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://ixnevel.test/kyc/owner/ovt-own-2205-2"))
        ActivityScenario.launch<MainActivity>(link.setPackage("com.ixnevel.merchant")).use {
            val expired = string(R.string.kyc_owner_verify_invite_expired_t)
            rule.awaitText(expired)
            rule.press(string(R.string.kyc_owner_verify_invite_close))
            rule.awaitGone(expired)
            it.recreate()
            assertTrue(runCatching { rule.awaitText(expired, timeoutMs = 3_000) }.isFailure)
        }
    }

    /** kyc.8: a partner's mobile typed with the country code and spaces is taken whole. */
    @Test
    fun addsAnOwnerByTheirInternationalNumber() {
        resumeAt("regulatory", string(R.string.kyc_kyc_regulatory_heading))
        rule.press(string(R.string.kyc_kyc_regulatory_add_owner))
        rule.awaitText(string(R.string.kyc_kyc_owner_add_heading))
        rule.typeText("Bilal Ahmed", 0)
        rule.typeText("35202-7654321-5", 1)
        rule.typeText("+92 321 4567890", 2)
        rule.typeText("30", 3)
        pick(0, string(R.string.kyc_kyc_owner_add_role_director))
        rule.press(string(R.string.kyc_kyc_owner_add_add))
        rule.awaitGone(string(R.string.kyc_kyc_owner_add_heading))
        rule.awaitText("Bilal Ahmed")
    }

    /**
     * kyc.8 and kyc.9: answering yes to the public-role question asks for the role's details; left
     * empty they are refused field by field, filled they are saved, and the review shows the yes.
     */
    @Test
    fun declaresAPublicRole() {
        resumeAt("regulatory", string(R.string.kyc_kyc_regulatory_heading))
        rule.tapText(string(R.string.kyc_kyc_regulatory_yes))
        rule.awaitText(string(R.string.kyc_kyc_pep_yes_title))
        rule.press(string(R.string.kyc_kyc_pep_yes_save))
        rule.awaitText("required")
        assertEquals(3, rule.onAllNodesWithText("required", useUnmergedTree = true).fetchSemanticsNodes().size)
        rule.typeText("Nadia Siddiqui", 0)
        rule.typeText("Provincial assembly member", 1)
        rule.tapText("Inheritance")
        rule.press(string(R.string.kyc_kyc_pep_yes_save))
        rule.awaitGone(string(R.string.kyc_kyc_pep_yes_title))
        rule.tapText(string(R.string.kyc_kyc_regulatory_confirm))
        rule.tapText(string(R.string.kyc_kyc_regulatory_agree))
        rule.press(string(R.string.kyc_kyc_regulatory_continue))
        rule.awaitText(string(R.string.kyc_kyc_review_heading))
        rule.awaitGone(string(R.string.kyc_kyc_regulatory_pep))
        rule.awaitText(string(R.string.kyc_kyc_review_yes))
    }

    /**
     * kyc.9: the review shows the application; the business edited from it is saved and shown
     * back, and submitting it says it was received.
     */
    @Test
    fun reviewsAndSubmits() {
        resumeAt("review", string(R.string.kyc_kyc_review_heading))
        rule.awaitText(SHOP)
        // The third Edit is the business card's.
        rule.onAllNodes(hasText(string(R.string.kyc_kyc_review_edit)) and hasClickAction())[2]
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.awaitText(string(R.string.kyc_kyc_business_heading))
        rule.typeText("Noor Cloth House", 0)
        rule.typeText("Noor Cloth House", 1)
        pick(1, "Pharmacy")
        rule.press(string(R.string.kyc_kyc_business_continue))
        rule.awaitText(string(R.string.kyc_kyc_id_heading))
        repeat(2) { Espresso.pressBackUnconditionally(); rule.waitForIdle() }
        rule.awaitText("Pharmacy")
        rule.awaitText("NOOR CLOTH HOUSE", substring = true)
        rule.awaitText("Noor Cloth House")
        rule.press(string(R.string.kyc_kyc_review_submit))
        rule.awaitText(string(R.string.kyc_kyc_st_submitted_heading))
    }

    /** kyc.10: an approved application shows its tier, limits and payout account. */
    @Test
    fun tracksAnApprovedApplication() {
        openVerification(null)
        rule.awaitText(string(R.string.kyc_kyc_st_approved_heading))
        rule.awaitText(string(R.string.kyc_kyc_st_approved_tier_n, "\u20661\u2069"))
        rule.awaitText("500,000.00", substring = true)
        rule.awaitText("Meezan Bank", substring = true)
    }

    /** kyc.10: a declined application gives the reviewer's reason, and applying again reopens it at its saved step. */
    @Test
    fun appliesAgainAfterADecline() {
        openVerification("kyc_rejected")
        rule.awaitText(string(R.string.kyc_kyc_st_rejected_heading))
        rule.awaitText("shop photos don't show", substring = true)
        rule.press(string(R.string.kyc_kyc_st_rejected_reapply))
        rule.awaitText(string(R.string.kyc_kyc_docs_heading))
    }

    /**
     * kyc.11: the review asks for the utility bill again; a photo of it is sent, the application is
     * back in review, and Verification then finds the request answered.
     */
    @Test
    fun answersAnInformationRequest() {
        openVerification("kyc_info")
        rule.awaitText(string(R.string.kyc_kyc_st_info_heading))
        rule.awaitText("cut off at the bottom", substring = true)
        rule.press(string(R.string.kyc_kyc_st_info_upload, "Utility bill"))
        rule.awaitText(string(R.string.kyc_kyc_info_upload_title))
        rule.tapText(string(R.string.kyc_kyc_info_upload_camera))
        photo()
        rule.awaitText(string(R.string.kyc_kyc_info_upload_replace))
        rule.press(string(R.string.kyc_kyc_info_upload_send))
        rule.awaitText(string(R.string.kyc_kyc_st_review_heading))
        // Back on the profile hub, Verification finds the request answered.
        repeat(3) { Espresso.pressBackUnconditionally(); rule.waitForIdle() }
        rule.tapText(string(R.string.kyc_kyc_intro_title))
        rule.awaitText(string(R.string.kyc_kyc_st_info_none_title))
    }

    /** kyc.13: the periodic review shows the business on file and the owner confirms it. */
    @Test
    fun confirmsThePeriodicReview() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.kyc_kyc_periodic_review_title))
        rule.awaitText("Imran Siddiqui", substring = true)
        rule.press(string(R.string.kyc_kyc_periodic_review_confirm))
        rule.awaitText(string(R.string.kyc_kyc_periodic_review_done_t))
        rule.awaitText(string(R.string.kyc_kyc_periodic_review_done_next, "\u2066Thu 30 Sep\u2069"))
    }

    /** kyc.14: the owner whose CNIC has expired scans the renewed card's two sides and NADRA verifies it. */
    @Test
    fun renewsAnExpiredCnic() {
        rule.signInAs(R.string.demo_owner, "acceptance_blocked:cnic_expired")
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.settings_set_business_title))
        rule.press(string(R.string.settings_set_business_cnic_action))
        rule.awaitText(string(R.string.kyc_kyc_cnic_renew_intro_title))
        rule.press(string(R.string.kyc_kyc_cnic_renew_scan_front))
        photo()
        rule.press(string(R.string.kyc_kyc_cnic_renew_scan_back))
        photo()
        rule.press(string(R.string.kyc_kyc_cnic_renew_send))
        rule.awaitText(string(R.string.kyc_kyc_cnic_renew_done_title))
    }

    /**
     * kyc.15: the shared picker refuses a file whose type it can't tell, then uploads a photo and
     * hands it back to the tier upgrade that asked for it.
     */
    @Test
    fun picksAndUploadsAFile() {
        rule.signInAs(R.string.demo_owner)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.limits_limits_title))
        rule.tapText(string(R.string.limits_limits_upgrade_tier))
        rule.tapText(string(R.string.limits_tier_upgrade_add_document))
        rule.awaitText(string(R.string.kyc_file_picker_heading))
        rule.tapText(string(R.string.kyc_file_picker_document))
        choose(Uri.parse("content://com.example.files/statement.xyz"))
        rule.awaitText(string(R.string.kyc_file_picker_unsupported))
        rule.tapText(string(R.string.kyc_file_picker_camera))
        photo()
        rule.awaitText(string(R.string.limits_tier_upgrade_heading))
        rule.awaitText(string(R.string.limits_limits_kit_file_ready), substring = true)
        rule.awaitText(PHOTO, substring = true)
    }

    /** kyc.16: a photo answers a settlement hold, and the documents-sent confirmation leads back to settlements. */
    @Test
    fun confirmsHoldDocumentsSent() {
        rule.signInAs(R.string.demo_owner, "hold_documents")
        rule.tapText(string(R.string.nav_settlements))
        rule.tapText(string(R.string.settlements_stl_home_held_why))
        rule.press(string(R.string.settlements_stl_hold_upload))
        rule.tapText(string(R.string.settlements_stl_hold_upload_add))
        rule.tapText(string(R.string.kyc_file_picker_camera))
        photo()
        rule.tapText("Who was the customer?", substring = true)
        rule.tapText("A regular wholesale buyer")
        rule.press(string(R.string.settlements_stl_hold_upload_send))
        rule.awaitText(string(R.string.kyc_docs_sent_title))
        rule.awaitText(string(R.string.kyc_docs_sent_expected))
        rule.press(string(R.string.kyc_docs_sent_back))
        rule.awaitText(string(R.string.settlements_stl_home_held_why))
    }

    /** From the first screen, the owner at [scenario] opens Verification on the profile hub. */
    private fun openVerification(scenario: String?) {
        rule.signInAs(R.string.demo_owner, scenario)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.kyc_kyc_intro_title))
    }

    /** A new shop's application saved at [step] is continued to that step's screen, showing [heading]. */
    private fun resumeAt(step: String, heading: String, picks: String? = null) {
        openVerification("kyc_new:$step" + picks?.let { ";$it" }.orEmpty())
        rule.press(string(R.string.kyc_kyc_st_progress_continue))
        rule.awaitText(heading)
    }

    /** The personal details filled in with the birth date [dob] (DDMMYYYY) and sent. */
    private fun fillPersonal(scenario: String, dob: String) {
        openVerification(scenario)
        rule.press(string(R.string.kyc_kyc_st_progress_continue))
        rule.awaitText(string(R.string.kyc_kyc_personal_heading))
        rule.typeText("Imran Siddiqui", 0)
        rule.typeText(dob, 1)
        rule.tapText(string(R.string.kyc_kyc_personal_choose))
        rule.tapText("Pakistani")
        rule.tapText(string(R.string.kyc_kyc_personal_choose))
        rule.tapText("Owner")
        rule.press(string(R.string.kyc_kyc_personal_continue))
    }

    /** Opens the [index]th drop-down on the screen and picks [choice]. */
    private fun pick(index: Int, choice: String) {
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.DropdownList))[index]
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.mainClock.advanceTimeBy(300)
        rule.tapText(choice)
    }

    /** Answers the file chooser the app just opened with the file at [file], which holds a few bytes. */
    private fun choose(file: Uri) {
        shadowOf(rule.activity.contentResolver).registerInputStream(file, ByteArrayInputStream(ByteArray(64)))
        val chooser = shadowOf(rule.activity)
        chooser.receiveResult(chooser.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
        rule.mainClock.advanceTimeBy(500)
    }

    /**
     * Answers the camera the app just opened with a picture: fine stripes read as a sharp photo,
     * a [blank] one as a blurry one.
     */
    private fun photo(blank: Boolean = false) {
        val picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        if (!blank) for (x in 0 until 64) for (y in 0 until 64) picture.setPixel(x, y, if (x % 2 == 0) DARK else GREY)
        val camera = shadowOf(rule.activity)
        camera.receiveResult(camera.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
        rule.mainClock.advanceTimeBy(500)
    }

    private companion object {
        const val SHOP = "Siddiqui General Store"
        const val PHOTO = "photo.jpg"
        const val CODE = "482913"
        const val DARK = 0xFF202020.toInt()
        const val GREY = 0xFF909090.toInt()
    }
}
