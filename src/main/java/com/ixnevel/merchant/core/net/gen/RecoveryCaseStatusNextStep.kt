/*
 * Enum of next steps for a recovery case, each tied to the snake_case string it carries on the
 * wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RecoveryCaseStatusNextStep.Serializer::class)
enum class RecoveryCaseStatusNextStep(val wire: String) {
    VerifyCodes("verify_codes"),
    WaitForSupportCall("wait_for_support_call"),
    SignIn("sign_in"),
    ContactSupport("contact_support"),
    Unknown("");
    /**
     * Hands WireEnumSerializer the type name, every entry, the wire getter, and Unknown as its
     * final argument.
     */
    object Serializer : WireEnumSerializer<RecoveryCaseStatusNextStep>("RecoveryCaseStatusNextStep", entries, { it.wire }, Unknown)
}
