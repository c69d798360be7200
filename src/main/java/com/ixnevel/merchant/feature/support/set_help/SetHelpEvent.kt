/*
 * Events that SetHelpScreen passes to SetHelpViewModel.onEvent; cases without data are singletons,
 * while Query, Article and PaymentHelp carry the text or id needed to act.
 */
package com.ixnevel.merchant.feature.support.set_help

/**
 * Sealed, so a when over these cases can be checked for exhaustiveness at compile time.
 */
sealed interface SetHelpEvent {
    /** Navigate back. */
    data object Back : SetHelpEvent

    data object Retry : SetHelpEvent

    /** The search query text changed. */
    data class Query(val text: String) : SetHelpEvent

    /** An article row was tapped; open the article. */
    data class Article(val articleId: String) : SetHelpEvent

    /** The search query was submitted. */
    data object Search : SetHelpEvent

    /** Clear the active search. */
    data object ClearSearch : SetHelpEvent

    data object Chat : SetHelpEvent

    data object SignIn : SetHelpEvent

    /** Help for the payment with [paymentId]. */
    data class PaymentHelp(val paymentId: String) : SetHelpEvent

    data object Complaints : SetHelpEvent

    data object Glossary : SetHelpEvent
}
