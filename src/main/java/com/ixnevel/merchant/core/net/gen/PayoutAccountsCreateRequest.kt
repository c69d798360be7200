package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Request to add a payout account. `kind` and [ownershipConfirmed] are always
 * sent; the other fields are optional.
 */
@Serializable
data class PayoutAccountsCreateRequest(
    val accountType: PayoutAccountsCreateRequestAccountType? = null,
    val changeToken: String? = null,
    val iban: String? = null,
    val kind: PayoutAccountsKind,
    val mobile: String? = null,
    val nickname: String? = null,
    /**
     * The caller's confirmation that the payout destination belongs to the
     * merchant.
     */
    val ownershipConfirmed: Boolean,
    val raastMobile: String? = null,
    val reason: String? = null,
    val walletProvider: PayoutAccountsCreateRequestWalletProvider? = null,
)
