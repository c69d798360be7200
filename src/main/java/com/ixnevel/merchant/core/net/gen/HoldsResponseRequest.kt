/*
 * Serializable request body that pairs the HoldsAnswers with a list of per-item file attachments.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HoldsResponseRequest(
    val answers: HoldsAnswers,
    val items: List<HoldsResponseRequestItemsItem>,
)
