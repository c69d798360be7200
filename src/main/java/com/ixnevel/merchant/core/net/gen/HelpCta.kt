/*
 * Serializable record requiring available, code, label and roles; only unavailableText may be left
 * out, and it then defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HelpCta(
    val available: Boolean,
    val code: HelpCtaCode,
    val label: String,
    val roles: List<HelpCtaRolesItem>,
    val unavailableText: String? = null
)
