/*
 * Splits refund request failures into a refusal with optional text and a failure shown as a
 * ScreenState.
 */
package com.ixnevel.merchant.feature.transactions.refund_request

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * It is sealed, so an exhaustive when covers exactly Refused and Shown.
 */
sealed interface AskFailure {
    /** The request was refused, with optional text to show. */
    data class Refused(val text: String?) : AskFailure

    /** A failure presented as a screen state. */
    data class Shown(val state: ScreenState) : AskFailure
}
