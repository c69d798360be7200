/*
 * Builds the KYC section of the navigation graph by calling one registration extension per screen
 * on the same NavGraphBuilder. Every registrar receives the same AppNavigator instance, so all KYC
 * screens move between routes through one shared navigator. kycGraph must run inside the builder
 * block of a NavHost or a nested navigation graph, because the registrars add their destinations
 * to whatever graph that builder is building. It holds no state of its own and returns nothing.
 */
package com.ixnevel.merchant.feature.kyc

import androidx.navigation.NavGraphBuilder

import com.ixnevel.merchant.feature.kyc.docs_sent.docsSentDestination
import com.ixnevel.merchant.feature.kyc.file_picker.filePickerDestination
import com.ixnevel.merchant.feature.kyc.kyc_address.kycAddressDestination
import com.ixnevel.merchant.feature.kyc.kyc_bio_consent.kycBioConsentDestination
import com.ixnevel.merchant.feature.kyc.kyc_business.kycBusinessDestination
import com.ixnevel.merchant.feature.kyc.kyc_camera_denied.kycCameraDeniedDestination
import com.ixnevel.merchant.feature.kyc.kyc_capture.kycCaptureDestination
import com.ixnevel.merchant.feature.kyc.kyc_capture_back.kycCaptureBackDestination
import com.ixnevel.merchant.feature.kyc.kyc_capture_check.kycCaptureCheckDestination
import com.ixnevel.merchant.feature.kyc.kyc_cnic_confirm.kycCnicConfirmDestination
import com.ixnevel.merchant.feature.kyc.kyc_cnic_in_use.kycCnicInUseDestination
import com.ixnevel.merchant.feature.kyc.kyc_cnic_renew.kycCnicRenewDestination
import com.ixnevel.merchant.feature.kyc.kyc_docs.kycDocsDestination
import com.ixnevel.merchant.feature.kyc.kyc_id.kycIdDestination
import com.ixnevel.merchant.feature.kyc.kyc_id_expired.kycIdExpiredDestination
import com.ixnevel.merchant.feature.kyc.kyc_id_mismatch.kycIdMismatchDestination
import com.ixnevel.merchant.feature.kyc.kyc_info_upload.kycInfoUploadDestination
import com.ixnevel.merchant.feature.kyc.kyc_intro.kycIntroDestination
import com.ixnevel.merchant.feature.kyc.kyc_liveness.kycLivenessDestination
import com.ixnevel.merchant.feature.kyc.kyc_liveness_fail.kycLivenessFailDestination
import com.ixnevel.merchant.feature.kyc.kyc_liveness_locked.kycLivenessLockedDestination
import com.ixnevel.merchant.feature.kyc.kyc_nadra_down.kycNadraDownDestination
import com.ixnevel.merchant.feature.kyc.kyc_nadra_fail.kycNadraFailDestination
import com.ixnevel.merchant.feature.kyc.kyc_owner_add.kycOwnerAddDestination
import com.ixnevel.merchant.feature.kyc.kyc_owners_status.kycOwnersStatusDestination
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.kycPepYesDestination
import com.ixnevel.merchant.feature.kyc.kyc_periodic_review.kycPeriodicReviewDestination
import com.ixnevel.merchant.feature.kyc.kyc_personal.kycPersonalDestination
import com.ixnevel.merchant.feature.kyc.kyc_regulatory.kycRegulatoryDestination
import com.ixnevel.merchant.feature.kyc.kyc_review.kycReviewDestination
import com.ixnevel.merchant.feature.kyc.kyc_selfie.kycSelfieDestination
import com.ixnevel.merchant.feature.kyc.kyc_shop_photo.kycShopPhotoDestination
import com.ixnevel.merchant.feature.kyc.kyc_st_approved.kycStApprovedDestination
import com.ixnevel.merchant.feature.kyc.kyc_st_closed.kycStClosedDestination
import com.ixnevel.merchant.feature.kyc.kyc_st_info.kycStInfoDestination
import com.ixnevel.merchant.feature.kyc.kyc_st_progress.kycStProgressDestination
import com.ixnevel.merchant.feature.kyc.kyc_st_rejected.kycStRejectedDestination
import com.ixnevel.merchant.feature.kyc.kyc_st_review.kycStReviewDestination
import com.ixnevel.merchant.feature.kyc.kyc_st_submitted.kycStSubmittedDestination
import com.ixnevel.merchant.feature.kyc.kyc_tier.kycTierDestination
import com.ixnevel.merchant.feature.kyc.kyc_type.kycTypeDestination
import com.ixnevel.merchant.feature.kyc.kyc_video_call.kycVideoCallDestination
import com.ixnevel.merchant.feature.kyc.owner_verify_invite.ownerVerifyInviteDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Registers every KYC destination on this graph.
 */
fun NavGraphBuilder.kycGraph(nav: AppNavigator) {
    // Call order here only decides the order in which destinations are added. The screen shown
    // first is the start destination chosen by whoever creates this builder, and moves between
    // screens go through nav, so reordering these lines does not change the flow.
    kycIntroDestination(nav)
    kycTypeDestination(nav)
    kycPersonalDestination(nav)
    kycBusinessDestination(nav)
    kycIdDestination(nav)
    kycCaptureDestination(nav)
    kycCaptureCheckDestination(nav)
    kycCaptureBackDestination(nav)
    kycCameraDeniedDestination(nav)
    kycIdExpiredDestination(nav)
    kycIdMismatchDestination(nav)
    kycDocsDestination(nav)
    kycSelfieDestination(nav)
    kycLivenessDestination(nav)
    kycLivenessFailDestination(nav)
    kycAddressDestination(nav)
    kycRegulatoryDestination(nav)
    kycReviewDestination(nav)
    kycStProgressDestination(nav)
    kycStSubmittedDestination(nav)
    kycStReviewDestination(nav)
    kycStInfoDestination(nav)
    kycInfoUploadDestination(nav)
    kycStApprovedDestination(nav)
    kycStRejectedDestination(nav)
    kycNadraFailDestination(nav)
    kycTierDestination(nav)

    // The blank line only splits the list, and these calls add to the same graph as those above.
    // Navigating to a route with no registered destination throws IllegalArgumentException at
    // runtime, so every new KYC screen needs its registrar call added here.
    filePickerDestination(nav)
    kycOwnerAddDestination(nav)
    kycPepYesDestination(nav)
    kycBioConsentDestination(nav)
    docsSentDestination(nav)
    kycCnicRenewDestination(nav)
    kycVideoCallDestination(nav)
    kycLivenessLockedDestination(nav)
    ownerVerifyInviteDestination(nav)
    kycOwnersStatusDestination(nav)
    kycShopPhotoDestination(nav)
    kycPeriodicReviewDestination(nav)
    kycCnicConfirmDestination(nav)
    kycStClosedDestination(nav)
    kycNadraDownDestination(nav)
    kycCnicInUseDestination(nav)
}
