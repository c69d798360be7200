/*
 * Lists the biometric challenge purposes, each paired with its wire string, which the nested
 * serializer reads through wireOf.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthBiometricChallengeRequestPurpose.Serializer::class)
enum class AuthBiometricChallengeRequestPurpose(val wire: String) {
    Unlock("unlock"),
    StepUp("step_up"),
    /**
     * Unknown is the entry passed to WireEnumSerializer as its unknown value.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<AuthBiometricChallengeRequestPurpose>(
        name = "AuthBiometricChallengeRequestPurpose",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
