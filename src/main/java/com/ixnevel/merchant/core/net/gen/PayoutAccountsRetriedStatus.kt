/*
 * Converts payout-account retry statuses between wire strings and enum entries. The annotation,
 * the companion and the nested Serializer all lead to one WireEnumSerializer object.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsRetriedStatus.Serializer::class)
enum class PayoutAccountsRetriedStatus(val wire: String) {
    /** "verifying" */
    Verifying("verifying"),

    /** Fallback for any wire value not listed above. */
    Unknown("");

    /**
     * Receives every entry, each one's wire string, and Unknown as the fallback.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsRetriedStatus>(
        name = "PayoutAccountsRetriedStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
