/*
 * Holds a decoded CNIC renewal result; only paymentsOn, renewalId and status are required, and
 * omitted optional fields become null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycCnicRenewal(
    public val failReason: KycCnicRenewalFailReason? = null,
    public val newExpiresAt: String? = null,
    public val paymentsOn: Boolean,
    public val payoutsResume: KycCnicRenewalPayoutsResume? = null,
    public val renewalId: String,
    public val status: KycCnicRenewalStatus,
)
