/*
 * Serializable slot holding an id, an unparsed start-time string and a Language list.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycVideoCallSlot(
    val languages: List<Language>,
    val slotId: String,
    val startsAt: String,
)
