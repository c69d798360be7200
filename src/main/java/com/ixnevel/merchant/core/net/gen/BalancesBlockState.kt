/*
 * Balance block states, each tied to a wire string; WireEnumSerializer is handed every entry, the
 * function that reads that string, and Unknown as its fallback entry, so every constant above
 * Unknown has a distinct wire value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Balance block state, serialized as a snake_case string (e.g. owner_secured). */
@Serializable(with = BalancesBlockState.Serializer::class)
enum class BalancesBlockState(val wire: String) {
    /**
     * None is an ordinary entry with its own wire value and stays separate from the Unknown
     * fallback.
     */
    None("none"),
    SecurityPause("security_pause"),
    RiskReview("risk_review"),
    Restricted("restricted"),
    OwnerSecured("owner_secured"),
    LegalOrder("legal_order"),
    CnicExpired("cnic_expired"),
    DocumentsRequested("documents_requested"),
    Dispute("dispute"),
    WalletLimit("wallet_limit"),
    TerminationReserve("termination_reserve"),
    Closing("closing"),
    Unknown("");

    // Unrecognised wire values decode to Unknown.
    internal object Serializer :
        WireEnumSerializer<BalancesBlockState>(
            "BalancesBlockState", entries,
            { it.wire },
            Unknown,
        )
}
