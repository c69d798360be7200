/*
 * Period filter choices; only CUSTOM lets a preset or date range through.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

enum class TxnPeriod { TODAY, WEEK, MONTH, CUSTOM }
