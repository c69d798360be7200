/*
 * Status filter; REFUNDED filters by refund state rather than payment status.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

enum class TxnStatus { ALL, PAID, FAILED, PENDING, REFUNDED }
