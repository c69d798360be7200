package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** A reference to a resource. */
@Serializable
public data class ResourceRefRelatedValue(
    /** Resource identifier. */
    val id: String,
    /** Resource type. */
    val type: String,
)
