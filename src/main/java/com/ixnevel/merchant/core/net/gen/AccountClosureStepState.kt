/*
 * Names the states a single verification step moves through, each paired with its lowercase wire
 * string. They are serialized by WireEnumSerializer, built from every entry, the wire lambda and
 * Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Verification-step state. Distinct from [AccountClosureState], the
 * request's aggregate state.
 */
@Serializable(with = AccountClosureStepState.Serializer::class)
enum class AccountClosureStepState(val wire: String) {
    Pending("pending"),
    Sent("sent"),
    Verified("verified"),
    Failed("failed"),
    Unknown("");

    object Serializer : WireEnumSerializer<AccountClosureStepState>(
        "AccountClosureStepState",
        entries,
        { it.wire },
        Unknown,
    )
}
