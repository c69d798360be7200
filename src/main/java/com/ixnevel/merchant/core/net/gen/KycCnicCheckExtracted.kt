package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The CNIC fields extracted by the check.
 */
@Serializable
public data class KycCnicCheckExtracted(
    val cnicMasked: String,
    val dateOfBirth: String,
    val expiresAt: String,
    val fatherName: String,
    val fullName: String,
)
