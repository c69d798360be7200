/*
 * Gives callers one failure type to branch on with when; Interrupted carries no data, so every
 * interruption compares equal to every other.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState

/** Why a call could not complete: a shared screen state, a rejection with a problem, or an interruption. */
sealed interface J10Failure {
    data class Shared(val state: ScreenState) : J10Failure

    data class Rejected(val problem: ApiResult.Problem) : J10Failure

    data object Interrupted : J10Failure
}
