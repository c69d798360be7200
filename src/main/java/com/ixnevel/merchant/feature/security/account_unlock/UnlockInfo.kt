/*
 * Unlock case details; every field is nullable, so any may be absent.
 */
package com.ixnevel.merchant.feature.security.account_unlock

data class UnlockInfo(
    val lockdownId: String?,
    val caseRef: String?,
    val callNumber: String?,
    val callHours: String?,
)
