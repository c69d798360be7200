/*
 * Identifies each of the five inputs an owner form holds.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_add

enum class OwnerField { Name, Cnic, Mobile, Share, Role }
