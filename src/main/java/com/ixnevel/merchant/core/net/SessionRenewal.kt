package com.ixnevel.merchant.core.net

/**
 * Revives the session after a 401, so the refused request can be re-sent with a fresh token.
 */
interface SessionRenewal {
    /**
     * A fresh access token for the session [usedToken] belonged to, or null when the session
     * cannot be renewed.
     */
    @Throws(InterruptedException::class)
    fun renew(usedToken: String): String?
}
