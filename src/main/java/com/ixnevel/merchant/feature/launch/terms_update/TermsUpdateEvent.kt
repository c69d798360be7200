/*
 * Lists the actions the terms update screen passes to its view model's onEvent.
 */
package com.ixnevel.merchant.feature.launch.terms_update

/** What the terms update screen tells its view model. */
sealed interface TermsUpdateEvent {
    /**
     * Accept the pending terms change.
     */
    data object Accept : TermsUpdateEvent

    /** Dismiss the terms update screen. */
    data object Close : TermsUpdateEvent

    /** Open the terms reader. */
    data object Read : TermsUpdateEvent

    /**
     * Try the failed step again.
     */
    data object Retry : TermsUpdateEvent

    /** Sign in again. */
    data object SignIn : TermsUpdateEvent
}
