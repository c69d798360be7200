/*
 * Serializable wrapper that nests a single VoidsResolvedVoid under the JSON key void.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class VoidsResolved(val void: VoidsResolvedVoid)
