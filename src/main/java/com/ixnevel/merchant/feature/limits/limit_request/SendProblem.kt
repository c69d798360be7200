/*
 * Closed set of three send problems; Amount's message may be null, Failed wraps a ScreenState.
 */
package com.ixnevel.merchant.feature.limits.limit_request

import com.ixnevel.merchant.core.repo.ScreenState

sealed interface SendProblem {
    data class Amount(val message: String?) : SendProblem
    data object NotConfirmed : SendProblem
    data class Failed(val state: ScreenState) : SendProblem
}
