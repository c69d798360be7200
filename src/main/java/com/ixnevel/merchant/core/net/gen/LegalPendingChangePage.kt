package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Paginated list envelope for a collection of [LegalPendingChange]. */
@Serializable
data class LegalPendingChangePage(
    val items: List<LegalPendingChange>,
    /** Opaque cursor for the next page */
    val nextCursor: String?,
)
