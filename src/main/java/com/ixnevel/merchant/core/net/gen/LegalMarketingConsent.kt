/*
 * Serializable record of a marketing consent decision; no field has a default, so
 * kotlinx.serialization requires every one of them when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class LegalMarketingConsent(
    public val channels: List<LegalMarketingChannel>,
    public val consentTextVersion: String,
    public val optIn: Boolean,
    public val purpose: com.ixnevel.merchant.core.net.gen.LegalMarketingConsentPurpose,
    public val source: com.ixnevel.merchant.core.net.gen.LegalMarketingConsentSource,
    public val updatedAt: String,
)
