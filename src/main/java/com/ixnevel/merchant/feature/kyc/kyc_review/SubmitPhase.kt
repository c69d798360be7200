/*
 * Three phases a submission can be in; nothing here enforces moves between them.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

/** The state of a submission. */
enum class SubmitPhase {
    Idle,
    Submitting,
    Interrupted,
}
