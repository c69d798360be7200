package com.ixnevel.merchant.feature.kyc.owner_verify_invite

/** Holds just the capability [token] of an owner-verification invite. */
data class OwnerVerificationLink(val token: String) {
    /** Never print a capability into a log line. */
    override fun toString(): String = "OwnerVerificationLink(token=<hidden>)"
}
