/*
 * Holds one payout account's detail as an immutable value that kotlinx.serialization converts to
 * and from its wire form, with nested types carrying the checks, status and pending change.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Properties that default to null may be absent from input and then decode as null; the others,
 * such as checks and version, are required, so decoding fails if one is missing.
 */
@Serializable
public data class PayoutAccountsDetail(
    public val attempt: PayoutAccountsAttempt? = null,
    public val checks: List<PayoutAccountsCheck>,
    public val expectedName: String? = null,
    public val institution: String,
    public val institutionReply: String? = null,
    public val isPrimary: Boolean,
    public val kind: PayoutAccountsKind,
    public val letter: PayoutAccountsLetter? = null,
    public val maskedNumber: String,
    public val monthlyReceiveLimit: Money? = null,
    public val nameMatch: PayoutAccountsNameMatch? = null,
    public val nextRetryAt: String? = null,
    public val nickname: String,
    public val payoutAccountId: String,
    public val pendingChange: PayoutAccountsPendingChange? = null,
    public val settlementText: String? = null,
    public val status: PayoutAccountsStatus,
    public val titleAtInstitution: String? = null,
    public val version: String,
)
