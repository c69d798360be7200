/*
 * Closed set of capture check actions, each a data-free singleton, so an exhaustive when needs no
 * else branch.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_check

sealed interface KycCaptureCheckEvent {
    data object Back : KycCaptureCheckEvent
    data object SaveExit : KycCaptureCheckEvent
    data object Retake : KycCaptureCheckEvent
    data object UsePhoto : KycCaptureCheckEvent
}
