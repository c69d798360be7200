package com.ixnevel.merchant.feature.receipts.download_done

/** What is on hand: a file name and the location to it. */
data class SavedFile(val name: String?, val location: String?)
