/*
 * Serializable response to a started owner verification, with flow id, status as a plain string
 * rather than the status enum, and subject reference.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycOwnerVerificationStarted(
    public val flowId: String,
    public val status: String,
    public val subjectRef: String
)
