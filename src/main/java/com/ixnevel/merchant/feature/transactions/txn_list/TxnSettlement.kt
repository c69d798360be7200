/*
 * Settlement filter; PENDING covers clearing and available funds, ANY sends none.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

enum class TxnSettlement { ANY, PENDING, SETTLED }
