package com.ixnevel.merchant.feature.payoutaccount.acct_intro

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * The payout account flow's failure shape: shared screen states pass through, flow-specific
 * failures get their own branch.
 */
sealed interface AcctFailure {
    /** A shared [ScreenState] passed through to the host. */
    data class Shared(val state: ScreenState) : AcctFailure

    /** A request rejected by the server, carrying its [ApiResult.Problem]. */
    data class Rejected(val problem: ApiResult.Problem) : AcctFailure

    /** The flow was interrupted. */
    data object Interrupted : AcctFailure
}
