/*
 * Registration types that each carry the wire string used in JSON, and are encoded and decoded by
 * WireEnumSerializer rather than by their Kotlin names.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycRegistrationType.Serializer::class)
enum class KycRegistrationType(val wire: String) {
    FbrNtn("fbr_ntn"),
    Secp("secp"),
    RegistrarOfFirms("registrar_of_firms"),
    NotRegistered("not_registered"),
    Unknown(""),
    ;

    /**
     * Built from all entries, it matches each one by its wire string and passes Unknown in as the
     * unknown value.
     */
    object Serializer : WireEnumSerializer<KycRegistrationType>(
        "KycRegistrationType",
        entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
