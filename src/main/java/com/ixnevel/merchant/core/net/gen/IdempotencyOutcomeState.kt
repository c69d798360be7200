/*
 * Lists the idempotency outcome states, each paired with its wire string. Serialization goes
 * through a shared wire-enum serializer that is given all entries, the wire-string mapper and
 * Unknown as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = IdempotencyOutcomeState.Serializer::class)
enum class IdempotencyOutcomeState(val wire: String) {
    Completed("completed"),
    InProgress("in_progress"),
    NotReceived("not_received"),
    Fenced("fenced"),
    /**
     * Catch-all for a wire value this build does not know.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<IdempotencyOutcomeState>(
        "IdempotencyOutcomeState",
        entries,
        { it.wire },
        Unknown,
    )
}
