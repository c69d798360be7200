/*
 * Step-up answer states, each tied to a wire string; WireEnumSerializer is handed every entry, the
 * function that reads that string, and Unknown as its fallback entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthStepUpAnswerState.Serializer::class)
enum class AuthStepUpAnswerState(val wire: String) {
    Approved("approved"),
    Declined("declined"),
    Unknown("");

    // Unrecognised wire values decode to Unknown.
    internal object Serializer :
        WireEnumSerializer<AuthStepUpAnswerState>(
            "AuthStepUpAnswerState", entries,
            { it.wire },
            Unknown,
        )
}
