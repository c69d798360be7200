/*
 * Kinds of missing invite that OwnerVerifyData can carry as noInvite.
 */
package com.ixnevel.merchant.feature.kyc.owner_verify_invite

enum class OwnerNoInvite { NoLink, Expired }
