/*
 * Models a step-up as either an issued token or a pending attempt.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.OneOfSerializer
import kotlinx.serialization.Serializable

/** Exactly one of: {@code { stepUpToken, expiresAt, purpose }} or {@code { stepUpId, state, expiresAt }}; the serializer picks the variant by its keys. */
@Serializable(with = AuthStepUp.Serializer::class)
sealed interface AuthStepUp {

    /**
     * Both key sets contain expiresAt, so only stepUpToken and purpose versus stepUpId and state
     * tell the variants apart.
     */
    object Serializer : OneOfSerializer<AuthStepUp>(AuthStepUp::class, listOf(
        StepUpToken.serializer()         to setOf("expiresAt", "purpose", "stepUpToken"),
        StepUpPending.serializer()    to setOf("expiresAt", "state", "stepUpId"),
    ))
}
