/*
 * Carries a submitted case's reference and status. The callback days, support line and hold date
 * may each be null.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

import com.ixnevel.merchant.core.net.gen.RecoveryStatus

data class RecoverySent(
    val caseRef: String,
    val status: RecoveryStatus,
    val callbackDays: Int?,
    val supportLine: String?,
    val holdUntil: String?,
)
