/*
 * Kotlinx-serializable model pairing a web session id with its nested browser summary.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class WebAuthApproved(
    val browserSummary: WebAuthApprovedBrowserSummary,
    val webSessionId: String,
)
