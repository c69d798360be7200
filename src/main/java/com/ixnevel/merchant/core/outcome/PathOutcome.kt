/*
 * Lists how a check path can end: still checking, ended with an optional detail, needing operator
 * review, or tombstoned with pending items.
 */
package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.json.JsonElement

/** How the path ends. */
sealed interface PathOutcome {
    /** Still checking; the pending items. */
    data class Checking(val pending: List<String>) : PathOutcome

    data class Ended(val how: String, val detail: JsonElement? = null) : PathOutcome

    /** The answer needs a person. */
    data class OperatorReview(val why: String) : PathOutcome

    data class Tombstone(val pending: List<String>) : PathOutcome
}
