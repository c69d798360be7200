/*
 * Request body for marketing consent: optIn is required, while channels defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class LegalMarketingConsentRequest(
    public val channels: List<LegalMarketingChannel>? = null,
    public val optIn: Boolean,
)
