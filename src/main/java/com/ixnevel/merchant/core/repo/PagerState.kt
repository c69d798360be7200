package com.ixnevel.merchant.core.repo

/** UI-facing pager state: accumulated rows, forward cursor, end-of-list, loading and failure flags. */
data class PagerState<T>(
    val rows: List<T> = emptyList(),
    val nextCursor: String? = null,
    val ended: Boolean = false,
    val loading: Boolean = false,
    val failed: Boolean = false,
)
