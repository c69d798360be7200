/*
 * Saves the token to lastToken first, then builds a spec; a null spec ends with an Invalid REQUEST
 * result and leaves written unset.
 */
package com.ixnevel.merchant.feature.refunds.refund_approve

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.outcome.WriteResult
import kotlin.jvm.internal.Ref

/**
 * One submit attempt with the step-up token. A resend goes through
 * `tryAgain`, a first send through `submit`; the result lands in [written].
 */
internal suspend fun RefundApproveViewModel.submitStepped(
    token: String,
    approval: Approval,
    written: Ref.ObjectRef<WriteResult>,
): ApiResult<Unit> {
    lastToken = token
    val spec = specOf(approval, token)
        ?: return ApiResult.Invalid(
            "signed out",
            ApiResult.Invalid.Phase.REQUEST,
        )
    written.element = if (resend) writer().tryAgain(spec) else writer().submit(spec)
    // Ok with 200 only reports that the writer returned; the write's own outcome lives in written.
    return ApiResult.Ok(Unit, 200, false, null)
}
