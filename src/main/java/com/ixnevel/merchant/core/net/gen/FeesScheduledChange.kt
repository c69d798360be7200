/*
 * Serializable record of a scheduled fee change.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * effectiveFrom stays a raw string and is never parsed here.
 */
@Serializable
data class FeesScheduledChange(
    val changeId: String,
    val effectiveFrom: String,
    val versionId: String
)
