/*
 * Names which verification code, SMS or email, the join flow expects next, serialized by its wire
 * string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamJoinNextStep.Serializer::class)
enum class TeamJoinNextStep(val wire: String) {
    VerifySmsCode("verify_sms_code"),
    VerifyEmailCode("verify_email_code"),
    Unknown("");

    /**
     * Gets every entry and its wire value, with Unknown, whose wire is empty, as fallback.
     */
    object Serializer : WireEnumSerializer<TeamJoinNextStep>(
        name = "TeamJoinNextStep",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
