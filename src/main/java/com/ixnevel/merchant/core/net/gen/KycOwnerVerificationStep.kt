/*
 * Serializable pairing of an owner verification step with its state, each typed by its own
 * serializable type.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycOwnerVerificationStep(
    public val state: KycOwnerVerificationStepState,
    public val step: KycOwnerVerificationStepStep
)
