package com.ixnevel.merchant.feature.support.set_help

import com.ixnevel.merchant.core.net.gen.HelpArticleRef

/**
 * Active search state: the [query] that was run and its [results].
 */
data class HelpSearch(val query: String, val results: List<HelpArticleRef>)
