/*
 * Serializable request body holding a single flag that says whether something was helpful.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HelpFeedbackRequest(
    val helpful: Boolean,
)
