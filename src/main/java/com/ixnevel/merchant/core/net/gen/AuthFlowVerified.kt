/*
 * Models an auth flow verification response that kotlinx.serialization decodes, with each
 * @SerialName key mapping onto one property.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payloads missing channel, completed, steps or verified fail to decode, since these have no
 * default; the other fields become null when absent.
 */
@Serializable
data class AuthFlowVerified(
    @SerialName("bothVerified") val bothVerified: Boolean? = null,
    @SerialName("caseStatus") val caseStatus: AuthFlowVerifiedCaseStatus? = null,
    @SerialName("changeToken") val changeToken: String? = null,
    @SerialName("channel") val channel: AuthChannel,
    @SerialName("codesVerified") val codesVerified: Boolean? = null,
    @SerialName("completed") val completed: Boolean,
    @SerialName("contactCommitted") val contactCommitted: AuthFlowVerifiedContactCommitted? = null,
    @SerialName("next") val next: AuthFlowNext? = null,
    @SerialName("steps") val steps: List<AuthFlowVerifiedStepsItem>,
    @SerialName("verified") val verified: Boolean,
)
