/*
 * Enumerates the kinds of hold, each paired with its snake_case wire string; the nested Serializer
 * hands WireEnumSerializer all entries and that mapping.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HoldsType.Serializer::class)
enum class HoldsType(val wire: String) {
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
    /**
     * Unknown, with an empty wire string, is also passed as the serializer's final argument.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<HoldsType>("HoldsType", HoldsType.entries, { it.wire }, Unknown)
}
