/*
 * Lists the states a payout-account change request can report, each bound to a fixed wire string.
 * The nested serializer named in the class annotation converts between these constants and their
 * strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * State of a payout-account change request.
 *
 * The wire value is the snake_case serialized string via [WireEnumSerializer];
 * [Unknown] (empty wire) is the fallback for unrecognized wire strings.
 */
@Serializable(with = PayoutAccountsChangeState.Serializer::class)
enum class PayoutAccountsChangeState(val wire: String) {
    Requested("requested"),
    Cooling("cooling"),
    CallbackRequired("callback_required"),
    AwaitingApprover("awaiting_approver"),
    ApprovedCooling("approved_cooling"),
    Active("active"),
    Refused("refused"),
    Cancelled("cancelled"),

    /** Unhandled wire string. */
    Unknown("");

    /**
     * Because it receives entries, any state constant added above is included automatically, with
     * no separate registration.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsChangeState>(
        "PayoutAccountsChangeState",
        entries,
        { it.wire },
        Unknown,
    )
}
