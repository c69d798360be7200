/*
 * Serializable removed-member row; removedAt stays a plain string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamRemovedRow(val memberId: String, val name: String, val removedAt: String)
