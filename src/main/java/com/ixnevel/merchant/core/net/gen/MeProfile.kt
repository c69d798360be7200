/*
 * Models profile contact data for kotlinx.serialization; masked fields are always required, while
 * emailFull and mobileFull default to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeProfile(
    val cnicExpiresAt: String,
    val cnicMasked: String,
    val dateOfBirth: String,
    val emailFull: String? = null,
    val emailMasked: String,
    val emailVerified: Boolean,
    val fullName: String,
    val mobileFull: String? = null,
    val mobileMasked: String,
    val mobileVerified: Boolean,
)
