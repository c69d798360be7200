/*
 * Defines the kinds of change a payout-account request can carry. Each kind is tied to a fixed
 * wire string, which the shared enum serializer reads through the wire property.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Kind of a payout-account change request.
 *
 * The wire value is the snake_case serialized string via [WireEnumSerializer];
 * [Unknown] (empty wire) is the fallback for unrecognized wire strings.
 */
@Serializable(with = PayoutAccountsChangeKind.Serializer::class)
enum class PayoutAccountsChangeKind(val wire: String) {
    Add("add"),

    Replace("replace"),

    MakePrimary("make_primary"),

    /** Unhandled wire string. */
    Unknown("");

    /**
     * This is the serializer object named by the Serializable annotation above, so every encode
     * and decode of this enum goes through it.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsChangeKind>(
        "PayoutAccountsChangeKind",
        entries,
        { it.wire },
        Unknown,
    )
}
