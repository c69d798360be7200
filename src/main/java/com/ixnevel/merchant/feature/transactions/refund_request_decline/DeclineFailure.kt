/*
 * Failure results of declining a refund request; because the interface is sealed, a when over them
 * needs no else.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_decline

import com.ixnevel.merchant.core.repo.ScreenState

sealed interface DeclineFailure {
    /** The refund request is no longer pending. */
    data class NotPending(val text: String?) : DeclineFailure

    data class Shown(val state: ScreenState) : DeclineFailure
}
