package com.ixnevel.merchant.feature.transactions.txn_list

/** A read failed. */
internal class ReadFailed : Exception()
