/*
 * Decodes one page of KycOwner items, along with a nullable nextCursor string and the
 * ownersComplete flag for the listing.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerPage(
    @SerialName("items") val items: List<KycOwner>,
    @SerialName("nextCursor") val nextCursor: String?,
    @SerialName("ownersComplete") val ownersComplete: Boolean,
)
