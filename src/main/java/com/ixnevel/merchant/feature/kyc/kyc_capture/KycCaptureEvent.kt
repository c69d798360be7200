/*
 * Defines the actions the KYC capture screen sends to its handler. Only Photo and Hosted carry
 * data, and Photo is a plain class, so two Photo events compare by reference and not by their
 * bytes.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture

sealed interface KycCaptureEvent {
    data object Back : KycCaptureEvent
    data object SaveExit : KycCaptureEvent
    data object TakePhoto : KycCaptureEvent
    data object UseFiles : KycCaptureEvent
    /** A captured photo, as [bytes]. */
    class Photo(val bytes: ByteArray) : KycCaptureEvent
    data object Retry : KycCaptureEvent
    /** Sign in again after a session failure. */
    data object SignIn : KycCaptureEvent
    /** A hosted state reported back an outcome as [action]. */
    data class Hosted(val action: String) : KycCaptureEvent
}
