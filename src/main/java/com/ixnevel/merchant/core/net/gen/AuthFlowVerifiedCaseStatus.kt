/*
 * Maps case status enum entries to and from JSON strings through each entry's wire value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Unrecognised wire values decode to [Unknown]. */
@Serializable(with = AuthFlowVerifiedCaseStatus.Serializer::class)
enum class AuthFlowVerifiedCaseStatus(val wire: String) {
    InReview("in_review"),
    Unknown(""),
    ;
    /**
     * Hands WireEnumSerializer the serial name, every entry, the wire lookup and the Unknown
     * fallback.
     */
    object Serializer : com.ixnevel.merchant.core.net.WireEnumSerializer<AuthFlowVerifiedCaseStatus>(
        "AuthFlowVerifiedCaseStatus", entries, { it.wire }, Unknown,
    )
}
