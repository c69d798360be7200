package com.ixnevel.merchant.core.net

/** One SSE frame. */
data class Frame(val id: String?, val event: String?, val data: String)
