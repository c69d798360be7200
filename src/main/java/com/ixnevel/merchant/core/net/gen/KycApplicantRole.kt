/*
 * Enumerates applicant roles, each paired with the wire string used in serialization through a
 * shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycApplicantRole.Serializer::class)
enum class KycApplicantRole(val wire: String) {
    Owner("owner"),
    Partner("partner"),
    AuthorisedSignatory("authorised_signatory"),
    Unknown("");

    /**
     * Gives the serializer every entry, the wire mapping and Unknown as its last argument.
     */
    object Serializer : WireEnumSerializer<KycApplicantRole>(
        "KycApplicantRole",
        KycApplicantRole.entries,
        { it.wire },
        Unknown,
    )
}
