/*
 * Decodes a step-save response; blocked and statementDescriptor may be absent, while the
 * fieldErrors and nextStep keys are required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycSaveStepResult(
    val blocked: KycSaveStepResultBlocked? = null,
    val fieldErrors: List<KycFieldError>,
    val nextStep: KycStep?,
    val saved: Boolean,
    val statementDescriptor: String? = null,
)
