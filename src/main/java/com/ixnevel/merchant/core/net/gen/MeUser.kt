package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Current authenticated user profile.
 */
@Serializable
data class MeUser(
    val cnicExpiresOn: String? = null,
    val cnicMasked: String? = null,
    val emailMasked: String,
    val emailVerified: Boolean,
    val fullName: String,
    val language: Language,
    val mobileMasked: String,
    val mobileVerified: Boolean,
    val role: AuthRole,
    val userId: String,
)
