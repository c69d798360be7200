/*
 * Serializable prefilled full name and date of birth, both kept as plain unparsed strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCnicConfirmedPersonalPrefilled(
    val dateOfBirth: String,
    val fullName: String,
)
