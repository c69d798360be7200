/*
 * Names the four ways a STL-HOME write can fail, each wrapping its own cause. A when over
 * StlFailure must cover all four, and Interrupted, being a single object, carries no detail.
 */
package com.ixnevel.merchant.feature.settlements.stl_home

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * The ways a STL-HOME write can fail: a shared screen state, a [Notice] carrying the write result,
 * a server [Rejected] problem, or an [Interrupted] write.
 */
sealed interface StlFailure {
    data class Shared(val state: ScreenState) : StlFailure
    data class Notice(val result: WriteResult) : StlFailure
    data class Rejected(val problem: ApiResult.Problem) : StlFailure
    data object Interrupted : StlFailure
}
