/*
 * Holds one decoded reply describing the user, merchant, current shop, session, membership,
 * permissions and other shops.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only device may be missing from the payload and becomes null; any other missing field makes
 * decoding fail.
 */
@Serializable
data class MeResponse(
    val device: MeResponseDevice? = null,
    val membership: MeResponseMembership,
    val merchant: MeMerchant,
    val pendingLegalChanges: Int,
    val permissions: List<String>,
    val session: MeResponseSession,
    val shop: MeResponseShop,
    val shops: List<MeShop>,
    val user: MeUser,
)
