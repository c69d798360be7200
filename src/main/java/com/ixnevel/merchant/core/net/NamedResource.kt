package com.ixnevel.merchant.core.net

/**
 * A typed resource reference: its type and, if known, its id.
 */
data class NamedResource(val type: String, val id: String? = null)
