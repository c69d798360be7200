/*
 * Serializable wrapper that nests a single VoidsVoid under the JSON key void.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class VoidsDetail(val void: VoidsVoid)
