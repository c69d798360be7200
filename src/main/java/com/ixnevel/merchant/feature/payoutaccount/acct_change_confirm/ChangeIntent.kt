/*
 * Holds one shared string constant, ChangeIntent.NEW, set to "new".
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

object ChangeIntent {
    const val NEW = "new"
}
