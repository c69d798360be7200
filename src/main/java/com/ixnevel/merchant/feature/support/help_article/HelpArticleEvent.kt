/*
 * Lists every user action the help article screen can send to the view model: data classes carry
 * input such as query text, an article id, a vote or a CTA code, and objects stand for fixed
 * actions.
 */
package com.ixnevel.merchant.feature.support.help_article

import com.ixnevel.merchant.core.net.gen.HelpCtaCode

/** Events of the help article screen — search, articles, and the CTA exit ramps. */
sealed interface HelpArticleEvent {
    /**
     * Carries the edited search text; running the search is the separate Search event.
     */
    data class Query(val text: String) : HelpArticleEvent
    data object Search : HelpArticleEvent
    data object ClearSearch : HelpArticleEvent
    data class OpenArticle(val articleId: String) : HelpArticleEvent
    /** Thumbs up or down on the open article. */
    data class Helpful(val yes: Boolean) : HelpArticleEvent
    /** User tapped a CTA button identified by its [HelpCtaCode]. */
    data class Cta(val code: HelpCtaCode) : HelpArticleEvent
    data object Chat : HelpArticleEvent
    /** File-complaint CTA. */
    data object Complaint : HelpArticleEvent
    data object SignIn : HelpArticleEvent
    data object Retry : HelpArticleEvent
    data object Back : HelpArticleEvent
}
