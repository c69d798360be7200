/*
 * Serializable acceptance status for one scope; acceptedAt and acceptedBy decode to null when
 * absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LegalAcceptanceState(
    val acceptedAt: String? = null,
    val acceptedBy: LegalActor? = null,
    val canAccept: Boolean,
    val scope: LegalAcceptanceStateScope,
)
