/*
 * Serializable restriction: reason is required, lockdownId defaults to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeMerchantRestriction(val lockdownId: String? = null, val reason: MeMerchantRestrictionReason)
