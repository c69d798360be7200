/*
 * Immutable snapshot holding a filter, raw min and max text, a date range, a match count and a
 * chip flag.
 */
package com.ixnevel.merchant.feature.transactions.txn_filters

import com.ixnevel.merchant.feature.transactions.txn_list.TxnFilter
import java.time.LocalDate

data class TxnFiltersBoard(
    val filter: TxnFilter,
    val minText: String,
    val maxText: String,
    val from: LocalDate,
    val to: LocalDate,
    val matching: Int,
    val settlementChips: Boolean,
)
