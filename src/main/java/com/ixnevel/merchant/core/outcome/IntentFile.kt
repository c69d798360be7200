package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.Serializable

/** Serialized shape of the intent file: a version plus the entry and inquiry maps, all optional. */
@Serializable
internal data class IntentFile(
    val version: Int = 1,
    val entries: Map<String, IntentEntry> = emptyMap(),
    val inquiries: Map<String, InquiryRecord> = emptyMap(),
)
