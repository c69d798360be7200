package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.ApiResult

/** User-facing words of the nonfinal writer outcome. */
const val UNRESOLVED_TEXT = "We could not confirm this yet"

/** Tells the user to have operations confirm the outcome. */
const val ASK_OPERATIONS_TEXT = "Ask operations to confirm"

/** Shown when the same operation was already sent with different details. */
const val CONFLICT_TEXT = "This was already sent with different details"

/** The [ApiResult.Problem] behind a failed or unknown write, or null. */
val WriteResult.problemNamed: ApiResult.Problem?
    get() = when (this) {
        is WriteResult.Failed -> problem
        is WriteResult.Unknown -> problem
        else -> null
    }
