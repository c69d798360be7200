/*
 * Serializable record of one labelled change, from one string value to another.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LegalChangeLine(
    val from: String,
    val label: String,
    val to: String,
)
