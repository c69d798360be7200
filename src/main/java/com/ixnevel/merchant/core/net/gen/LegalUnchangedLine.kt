package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Server-provided plain-language explanation line. */
@Serializable
data class LegalUnchangedLine(
    val label: String,
    val value: String,
)
