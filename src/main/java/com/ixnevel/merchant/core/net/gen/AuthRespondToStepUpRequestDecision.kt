/*
 * Enum of step-up decisions, mapped to and from wire strings by the shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthRespondToStepUpRequestDecision.Serializer::class)
enum class AuthRespondToStepUpRequestDecision(val wire: String) {
    Approve("approve"),
    Decline("decline"),
    Unknown("");

    /**
     * The serializer gets the enum's name, every entry, each entry's wire string, and Unknown.
     */
    object Serializer : WireEnumSerializer<AuthRespondToStepUpRequestDecision>(
        "AuthRespondToStepUpRequestDecision", entries, { it.wire }, Unknown,
    )
}
