/*
 * Declares serializable navigation destinations for the Kyc screens; data objects carry no
 * arguments, so each stands for a single fixed destination.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {
    @Serializable data object KycId
    @Serializable data object KycCapture
    @Serializable data object KycCaptureBack
    @Serializable data object KycCaptureCheck
    @Serializable data object KycIdMismatch
    @Serializable data object KycIdExpired
    /**
     * The one destination holding an argument: cnicRenewalId is serialized along with the route.
     */
    @Serializable data class KycCnicRenew(val cnicRenewalId: String)
    @Serializable data object KycBioConsent
    @Serializable data object KycCameraDenied
    @Serializable data object KycInfoUpload
    @Serializable data object KycBusiness
    @Serializable data object KycDocs
    @Serializable data object KycCnicInUse
    @Serializable data object KycCnicConfirm
}
