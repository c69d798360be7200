/*
 * Holds owner inputs as raw text, plus a role that starts unset.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_add

data class OwnerForm(
    val name: String = "",
    val cnic: String = "",
    val mobile: String = "",
    val share: String = "",
    val role: OwnerRoleChoice? = null,
)
