/*
 * Turns the KYC steps' API results into screen state: a failure becomes the screen's ScreenState
 * stamped with its wireframe id, a failure can be passed on under another result type, and two
 * results loaded side by side become one Loadable.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

/** This result's failure as the state the screen [here] shows. */
fun ApiResult<*>.failureOf(here: ScreenId): ScreenState = ScreenStates.of(this, here.wireframeId)

/** This result as an `ApiResult<T>` when it failed; null when it is Ok. */
fun <T> ApiResult<*>.failureAs(): ApiResult<T>? = when (this) {
    is ApiResult.Ok -> null
    is ApiResult.Problem -> this
    is ApiResult.Unknown -> this
    is ApiResult.Invalid -> this
    is ApiResult.Offline -> this
}

/** [combine] of both values when both are Ok; else the first failure, stamped for [here]. */
fun <A, B, R> both(a: ApiResult<A>, b: ApiResult<B>, here: ScreenId, combine: (A, B) -> R): Loadable<R> =
    when {
        a !is ApiResult.Ok -> Loadable.Failed(a.failureOf(here))
        b !is ApiResult.Ok -> Loadable.Failed(b.failureOf(here))
        else -> Loadable.Ready(combine(a.value, b.value))
    }
