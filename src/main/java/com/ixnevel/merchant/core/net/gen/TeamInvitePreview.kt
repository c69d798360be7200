/*
 * Carries a team invitation preview: shop, inviter, offered role, channel, allowed and disallowed
 * actions, and expiry.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Lets kotlinx.serialization generate this class's serializer.
 */
@Serializable
data class TeamInvitePreview(val canDo: List<String>, val cannotDo: List<String>, val channel: TeamChannel, val expiresAt: String, val inviterName: String, val role: TeamAssignableRole, val sentToMasked: String, val shopName: String, val shopVerificationState: TeamShopVerificationState)
