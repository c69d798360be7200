package com.ixnevel.merchant.core.session

/**
 * A signed-in session: its tokens, role, principal and tenant.
 */
public data class SignedIn(
    val accessToken: String,
    val role: Role,
    val principalId: String,
    val tenantId: String,
    /** The renewal token; null when the session cannot renew itself. */
    val refreshToken: String? = null,
) {
    // The tokens must never reach a log or an exception message, so they are left out here.
    override fun toString(): String = "SignedIn(role=$role, principalId=$principalId, tenantId=$tenantId)"
}
