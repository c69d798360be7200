/*
 * Bundles an account-closure checklist with a retentionSample flag as one immutable value.
 */
package com.ixnevel.merchant.feature.settings.set_close_account

import com.ixnevel.merchant.core.net.gen.AccountClosureChecklist

data class CloseView(
    val checklist: AccountClosureChecklist,
    val retentionSample: Boolean,
)
