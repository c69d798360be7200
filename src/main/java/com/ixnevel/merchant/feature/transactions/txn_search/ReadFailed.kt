package com.ixnevel.merchant.feature.transactions.txn_search

/** Marker exception signalling a failed read. */
internal class ReadFailed : Exception()
