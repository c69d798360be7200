/*
 * Serializable record pairing two AccountMemberRef lists with two Boolean flags and an Int count,
 * all encoded by kotlinx defaults.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AccountClosureChecklistStops(
    val membersLosingAccess: List<AccountMemberRef>,
    val paymentLinks: Boolean,
    val pendingInvites: List<AccountMemberRef>,
    val shopQr: Boolean,
    val tapToPayPhones: Int,
)
