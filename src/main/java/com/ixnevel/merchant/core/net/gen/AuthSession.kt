/*
 * Serializable session payload bundling tokens, user, merchant, account status and a pending
 * legal-change count.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthSession(
    val accountStatus: AuthSessionAccountStatus,
    val merchant: SessionMerchant,
    val pendingLegalChanges: Int,
    val session: SessionTokens,
    val user: SessionUser,
)
