/*
 * Serializable payload pairing HoldsAnswers with the ids of attached files.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HoldsSubmission(
    val answers: HoldsAnswers,
    val fileIds: List<String>,
)
