/*
 * Lists when payouts resume after a CNIC renewal, each constant carrying its wire string.
 * Serializer passes all entries, wireOf and Unknown to WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycCnicRenewalPayoutsResume.Serializer::class)
public enum class KycCnicRenewalPayoutsResume(public val wire: String) {
    NextSettlement("next_settlement"),
    Now("now"),
    /** Forward-compat sentinel — unknown wire value. */
    Unknown(""),
    ;

    /**
     * The mapping uses wire, so renaming a constant leaves its wire value unchanged.
     */
    public object Serializer : WireEnumSerializer<KycCnicRenewalPayoutsResume>(
        name = "KycCnicRenewalPayoutsResume",
        values = KycCnicRenewalPayoutsResume.entries,
        wireOf = { it.wire },
        unknown = KycCnicRenewalPayoutsResume.Unknown,
    )
}
