/*
 * Pairs each Raast instruction kind with its wire string; WireEnumSerializer is built from all
 * entries, that string accessor and Unknown, which has an empty wire value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesRaastInstructionsKind.Serializer::class)
enum class BalancesRaastInstructionsKind(val wire: String) {
    RequestToPay("request_to_pay"), PayeeDetails("payee_details"),
    Unknown(""),
    ; object Serializer : WireEnumSerializer<BalancesRaastInstructionsKind>("BalancesRaastInstructionsKind",
            entries, { it.wire }, Unknown)
}
