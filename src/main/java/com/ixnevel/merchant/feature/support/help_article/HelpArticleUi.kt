package com.ixnevel.merchant.feature.support.help_article

import com.ixnevel.merchant.core.net.gen.HelpArticle
import com.ixnevel.merchant.core.net.gen.HelpArticleSearchPage
import com.ixnevel.merchant.feature.team.invite_manage.J10Failure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * UI state for the help article screen.
 * `results` holds the article search page for the current `query`.
 */
data class HelpArticleUi(
    val article: Loadable<HelpArticle> = Loadable.Loading,
    val query: String = "",
    val results: Loadable<HelpArticleSearchPage>? = null,
    val helpful: Boolean? = null,
    val sendingFeedback: Boolean = false,
    val startingChat: Boolean = false,
    val failure: J10Failure? = null,
)
