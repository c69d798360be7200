/*
 * Pairs each alert code with the string it carries when serialized, and hands those strings to
 * WireEnumSerializer to encode and decode.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HomeAlertCode.Serializer::class)
enum class HomeAlertCode(val wire: String) {
    PayoutHold("payout_hold"),
    HeldReview("held_review"),
    CnicHold("cnic_hold"),
    LegalHold("legal_hold"),
    OwedNotCovered("owed_not_covered"),
    DebitFailed("debit_failed"),
    DisputeHeld("dispute_held"),
    Maintenance("maintenance"),
    PayoutLanded("payout_landed"),
    Fresh("fresh"),
    FirstDay("first_day"),
    JoinsAfterCutoff("joins_after_cutoff"),
    Offline("offline"),
    Cashier("cashier"),
    CashierRefundRequest("cashier_refund_request"),
    CashierBlocked("cashier_blocked"),

    // Fallback the serializer below uses for unrecognised wire strings.
    Unknown(""),
    ;

    /**
     * Registered under the serial name HomeAlertCode and matches over all entries by their wire
     * string.
     */
    object Serializer : WireEnumSerializer<HomeAlertCode>(
        "HomeAlertCode",
        entries,
        { it.wire },
        unknown = Unknown,
    )
}
