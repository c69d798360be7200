package com.ixnevel.merchant.feature.transactions.txn_list

import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsDatePreset

/**
 * The advanced-filter set. [period]/[preset]/[from]/[to] form the date
 * criterion; the rest narrow within it. Amount bounds are in integer
 * minor units.
 */
data class TxnFilter(
    val period: TxnPeriod = TxnPeriod.MONTH,
    val preset: PaymentsListPaymentsDatePreset? = null,
    val from: String? = null,
    val to: String? = null,
    val status: TxnStatus = TxnStatus.ALL,
    val method: TxnMethod = TxnMethod.ALL,
    val settlement: TxnSettlement = TxnSettlement.ANY,
    val amountMinMinor: Long? = null,
    val amountMaxMinor: Long? = null,
) {
    /** True if any field differs from the defaults. */
    val narrowed: Boolean
        get() = this != TxnFilter()
}
