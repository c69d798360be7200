package com.ixnevel.merchant.feature.transactions.txn_list

/** A read failed. */
private class ReadFailed : Exception()
