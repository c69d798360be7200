package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
* The version the requesting merchant has accepted, and when.
*/
@Serializable
data class LegalDocumentAcceptedByYou(
    val at: String,
    val version: String,
)
