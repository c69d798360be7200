/*
 * Collects string names as compile-time constants, so every reference shares one spelling of each
 * name.
 */
package com.ixnevel.merchant.feature.signup.mobile_invalid

object CaseValue {
    const val PROVIDER = "provider"
    const val SENT_TO = "sentTo"
    const val RESEND_AT = "resendAvailableAt"
    const val CAN_EDIT = "canEdit"
    const val PREVIOUS_INVALIDATED = "previousCodeInvalidated"
    const val SENDING = "sending"
}
