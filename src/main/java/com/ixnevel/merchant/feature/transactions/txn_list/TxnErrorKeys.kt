package com.ixnevel.merchant.feature.transactions.txn_list

/** Keys the view reads off an error snapshot. */
internal object TxnErrorKeys {
    /** The reference of the request. */
    const val REFERENCE = "reference"

    /** The retry action. */
    const val ACTION_RETRY = "retry"
}
