/*
 * Admits sessions of the tenant's merchant surface, filtered by roles or principal when either is
 * set.
 */
package com.ixnevel.merchant.fake

/** Which merchant sessions of a tenant a scope admits: by role and/or by principal. */
class Audience(
    val tenantId: String,
    val roles: Set<String>? = null,
    val principalId: String? = null,
    val shopId: String? = null,
) {
    fun admits(s: Session): Boolean {
        if (s.surface != "merchant" || s.tenantId != tenantId) return false
        // Neither filter set means every merchant session of the tenant is admitted.
        if (roles == null && principalId == null) return true
        if (roles != null && s.roles.any { it in roles }) return true
        // Either filter suffices: roles {admin} with principal p1 admits a cashier session whose
        // principal is p1.
        if (principalId != null && s.principalId == principalId) return true
        return false
    }
}
