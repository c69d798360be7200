/*
 * Maps owner verification statuses to and from their wire strings, so JSON carries the lowercase
 * value rather than the Kotlin constant name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Owner verification status, serialized by its wire string.
 */
@Serializable(with = KycOwnerVerificationStatus.Serializer::class)
public enum class KycOwnerVerificationStatus(public val wire: kotlin.String) {
    Invite("invite"),

    Checking("checking"),

    Done("done"),

    /** Fallback for unrecognised wire values. */
    Unknown("");

    /**
     * Hands the shared WireEnumSerializer every entry, the wire-string encoder and Unknown as the
     * fallback.
     */
    public object Serializer : WireEnumSerializer<KycOwnerVerificationStatus>(
        name = "KycOwnerVerificationStatus",
        values = KycOwnerVerificationStatus.entries,
        wireOf = { it.wire },
        unknown = Unknown
    )
}
