package com.ixnevel.merchant.feature.receipts.download_done

/**
 * The hand-off instances already read.
 *
 * They are compared by reference, so a draft re-published with the very same object is not
 * taken again, while a newly arrived value is.
 */
internal class Seen(val items: List<Any>)
