/*
 * Pairs a principal id with a tenant id as a kotlinx-serializable value.
 */
package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.Serializable

@Serializable
data class Sender(val principalId: String, val tenantId: String)
