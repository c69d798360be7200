/*
 * Defines the closed set of Home user intents, so a when over HomeEvent can cover every case
 * without an else branch. Most intents are payload-free singletons; three carry a screen id, a
 * backend verb or a payment id.
 */
package com.ixnevel.merchant.feature.home.home

import com.ixnevel.merchant.core.net.gen.HomeVerb
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Home user intents.
 *
 * A screen-action verb carries a backend [HomeVerb]; a handoff to another
 * screen rides [HomeEvent.StillWorks].
 */
sealed interface HomeEvent {
    /**
     * As data objects these have exactly one instance each, and toString prints just the name.
     */
    data object SeeAll : HomeEvent

    data object Accept : HomeEvent

    data object Payout : HomeEvent

    data object BlockAction : HomeEvent

    data object Owed : HomeEvent

    /** Carries the screen to open. */
    data class StillWorks(val target: ScreenId) : HomeEvent

    /** Carries a backend-keyed verb. */
    data class Verb(val verb: HomeVerb) : HomeEvent

    /** Carries the id of the tapped payment. */
    data class Payment(val paymentId: String) : HomeEvent

    data object Alert : HomeEvent

    data object Notifications : HomeEvent

    data object SignIn : HomeEvent

    data object Retry : HomeEvent

    data object Balance : HomeEvent

    data object DaySummary : HomeEvent
}
