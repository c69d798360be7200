package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** One section of a legal version */
@Serializable
data class LegalSection(
    val summary: String,
    val text: String,
    val title: String,
)
