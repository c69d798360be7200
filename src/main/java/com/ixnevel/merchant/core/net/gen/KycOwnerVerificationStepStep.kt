/*
 * Names the owner-verification steps (contacts, CNIC and selfie), each with its wire string, and
 * serializes them through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycOwnerVerificationStepStep.Serializer::class)
enum class KycOwnerVerificationStepStep(val wire: String) {
    Contacts("contacts"),
    Cnic("cnic"),
    Selfie("selfie"),
    /**
     * Unknown is the only entry whose wire string is empty.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<KycOwnerVerificationStepStep>(
        "KycOwnerVerificationStepStep",
        entries,
        { it.wire },
        Unknown,
    )
}
