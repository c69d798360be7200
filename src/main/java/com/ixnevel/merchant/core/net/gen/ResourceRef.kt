package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Typed reference between resources. */
@Serializable
public data class ResourceRef(
    val id: String,
    val parents: Map<String, String>? = null,
    val related: Map<String, ResourceRefRelatedValue>? = null,
    val type: String,
)
