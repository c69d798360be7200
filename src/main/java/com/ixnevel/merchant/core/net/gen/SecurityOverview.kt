/*
 * Holds a serializable snapshot of account security state: biometric flag, device summary, login
 * methods and policies, plus optional passcode-change time, payout hold and account-secured
 * details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present when decoding, or kotlinx.serialization throws; fields
 * defaulting to null may be absent.
 */
@Serializable
data class SecurityOverview(
    val accountSecured: SecurityOverviewAccountSecured? = null,
    /** True if biometrics are enabled. */
    val biometricEnabled: Boolean,
    val devicesSummary: SecurityOverviewDevicesSummary,
    /** Last time the user changed their passcode. */
    val lastPasscodeChangeAt: String? = null,
    val loginMethods: SecurityOverviewLoginMethods,
    val payoutHold: SecurityPayoutHold? = null,
    val policies: SecurityOverviewPolicies
)
