package com.ixnevel.merchant.feature.transactions.txn_search

/** Marker exception signalling a failed read. */
private class ReadFailed : Exception()
