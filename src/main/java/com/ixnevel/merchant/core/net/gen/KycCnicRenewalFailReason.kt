/*
 * Lists the reasons a CNIC renewal can fail, each paired with its snake_case wire string.
 * Serializer hands WireEnumSerializer every entry, the wire mapping and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycCnicRenewalFailReason.Serializer::class)
public enum class KycCnicRenewalFailReason(public val wire: String) {
    NameMismatch("name_mismatch"),
    CnicNumberMismatch("cnic_number_mismatch"),
    Unreadable("unreadable"),
    /** Forward-compat sentinel — unknown wire value. */
    Unknown(""),
    ;

    /**
     * wireOf selects the wire string, not the Kotlin constant name, for matching.
     */
    public object Serializer : WireEnumSerializer<KycCnicRenewalFailReason>(
        name = "KycCnicRenewalFailReason",
        values = KycCnicRenewalFailReason.entries,
        wireOf = { it.wire },
        unknown = KycCnicRenewalFailReason.Unknown,
    )
}
