/*
 * Holds the help centre's loaded state: the popular articles, the support overview and the
 * complaints list (either may be missing), the search box and its last results, and the flags of
 * a chat start or a search in flight with the failure of the last one.
 */
package com.ixnevel.merchant.feature.support.set_help

import com.ixnevel.merchant.core.net.gen.ComplaintsPage
import com.ixnevel.merchant.core.net.gen.HelpArticleRef
import com.ixnevel.merchant.core.net.gen.SupportOverview
import com.ixnevel.merchant.feature.settings.settings.StFailure

/**
 * Screen state once the popular articles have loaded. [search] is null until a search has run,
 * and while it is set its results replace the board.
 */
data class SetHelpUi(
    val popular: List<HelpArticleRef>,
    val overview: SupportOverview?,
    val complaints: ComplaintsPage?,
    val query: String = "",
    val search: HelpSearch? = null,
    val starting: Boolean = false,
    val searching: Boolean = false,
    val failure: StFailure? = null,
)
