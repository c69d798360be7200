/*
 * Actions the KYC information-request screen reports to its handler; each is a data-free
 * singleton.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_info

sealed interface KycStInfoEvent {
    /** Upload the requested document. */
    data object Upload : KycStInfoEvent

    /** Message compliance instead of uploading. */
    data object MessageCompliance : KycStInfoEvent
    /**
     * Retry and SignIn are sent from the loading-state content's error callbacks.
     */
    data object Retry : KycStInfoEvent
    data object SignIn : KycStInfoEvent
    data object Back : KycStInfoEvent
}
