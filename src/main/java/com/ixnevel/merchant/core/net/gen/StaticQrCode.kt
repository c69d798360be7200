/*
 * Serializable static QR record holding the image URL, payload, merchant alias, shop name and
 * status.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class StaticQrCode(
    val imageUrl: String,
    val payload: String,
    val raastMerchantAlias: String,
    val shopDisplayName: String,
    val status: StaticQrStatus,
)
