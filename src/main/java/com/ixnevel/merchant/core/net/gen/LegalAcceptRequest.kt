/*
 * Request body naming the accepted legal version, where changeId may be omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable data class LegalAcceptRequest(val changeId: String? = null, val version: String)
