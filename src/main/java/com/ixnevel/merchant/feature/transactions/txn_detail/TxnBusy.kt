package com.ixnevel.merchant.feature.transactions.txn_detail

/** Which in-flight action (if any) is running. */
enum class TxnBusy { PDF, CHAT, VOID_CHECK }
