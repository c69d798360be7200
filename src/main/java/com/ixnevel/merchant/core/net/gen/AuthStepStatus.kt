/*
 * Serializes OTP step states by snake_case wire strings, such as CodeSent as code_sent, handing
 * WireEnumSerializer the entries, the wire getter and Unknown as fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Status of an OTP step; unrecognised wire values map to Unknown. */
@Serializable(with = AuthStepStatus.Serializer::class)
enum class AuthStepStatus(val wire: String) {
    Pending("pending"),
    CodeSent("code_sent"),
    Verified("verified"),
    Locked("locked"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<AuthStepStatus>("AuthStepStatus", entries, { it.wire }, Unknown)
}
