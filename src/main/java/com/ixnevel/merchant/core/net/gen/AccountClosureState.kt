/*
 * Names the states of an account-closure request, each paired with its lowercase wire string, and
 * serializes them through WireEnumSerializer, which receives the type name, every entry, the wire
 * lambda and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Lifecycle of an account-closure request.
 */
@Serializable(with = AccountClosureState.Serializer::class)
enum class AccountClosureState(val wire: String) {
    Verifying("verifying"),
    Pending("pending"),
    Closed("closed"),
    Cancelled("cancelled"),
    Unknown("");

    object Serializer : WireEnumSerializer<AccountClosureState>(
        "AccountClosureState",
        entries,
        { it.wire },
        Unknown,
    )
}
