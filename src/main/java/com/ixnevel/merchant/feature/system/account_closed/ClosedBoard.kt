package com.ixnevel.merchant.feature.system.account_closed

import com.ixnevel.merchant.core.net.gen.AccountClosure

/** What the account-closed screen shows once loaded. */
data class ClosedBoard(
    /** The account closure. */
    val closure: AccountClosure,
    /** Years records are retained, from the account status; null when unknown. */
    val recordsRetainedYears: Int?,
    /** Whether a final download can be generated from here (OWNER session, or none). */
    val canDownload: Boolean,
)
