/*
 * Personal section of a KYC draft, where dateOfBirth stays an unparsed string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycDraftPersonal(
    val dateOfBirth: String,
    val fullName: String,
    val nationality: String,
    val role: KycApplicantRole,
)
