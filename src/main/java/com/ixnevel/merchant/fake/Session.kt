/*
 * Bundles a session token with its surface, principal, tenant and roles.
 */
package com.ixnevel.merchant.fake

class Session(val token: String, val surface: String, val principalId: String,
              val tenantId: String, val roles: List<String>)
