/*
 * Serializable browser, city and time strings, all kept unparsed, nested within WebAuthApproved.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class WebAuthApprovedBrowserSummary(
    val browser: String,
    val city: String,
    val time: String,
)
