/*
 * Pipe-joins its four parts, so scope("U1", "T1", "pay", "k9") gives "U1|T1|pay|k9".
 */
package com.ixnevel.merchant.fake

/** Builds the principal-scoped idempotency key. */
object Idem {
    fun scope(principalId: String, tenantId: String, operation: String, key: String): String =
        "$principalId|$tenantId|$operation|$key"
}
