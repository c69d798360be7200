/*
 * Decides whether a possibly absent session may run an operation by checking the operation's
 * allowed-role list against the session's surface and roles.
 */
package com.ixnevel.merchant.core.net

/**
 * Role gating by intersecting the OperationInfo's roles with the Session's
 * roles.
 */
object Permissions {
  /**
   * `public` admits everyone, signed in or not. `any_staff` admits any session on the
   * admin surface and `any_partner_user` any session on the partner surface. Otherwise
   * one of the session's roles must be listed.
   */
  fun roleAllows(
    session: Session?,
    allowed: List<String>,
  ): Boolean {
    // Matching is exact: a case-variant sentinel admits nobody.
    if ("public" in allowed) return true
    // Without a session every later check fails, so a signed-out caller passes only via public.
    val s = session ?: return false
    if ("any_staff" in allowed && s.surface == Surface.ADMIN) return true
    if ("any_partner_user" in allowed && s.surface == Surface.PARTNER) return true
    // Roles [cashier] against allowed [owner, cashier] give true; an empty roles list gives false
    // here.
    return s.roles.any { it in allowed }
  }

  /**
   * Whether the signed-in caller may attempt [operation].
   */
  fun can(
    session: Session?,
    operation: OperationInfo,
  ): Boolean = roleAllows(session, operation.roles)
}
