package com.ixnevel.merchant.core.repo

/** One page of a list endpoint: items plus the forward cursor. */
data class PageResult<T>(
    val items: List<T>,
    val nextCursor: String?,
)
