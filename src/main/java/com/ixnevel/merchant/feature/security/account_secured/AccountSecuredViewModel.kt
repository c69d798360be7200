/*
 * Shows the details of a stored security lockdown and turns the screen's events into navigation.
 * The lockdown comes from `graph.drafts` and is wrapped in `Loadable.Ready` before it is published
 * through `state`. `load()` reads the draft again, and `onEvent` hands each event to an inherited
 * helper or back to `load()`.
 */
package com.ixnevel.merchant.feature.security.account_secured

import com.ixnevel.merchant.core.net.gen.SecurityLockdown
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Account-secured screen; shows the lockdown details held in the local drafts. */
class AccountSecuredViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * The draft is read at construction, so `state` holds a `Ready` value from the first frame and
     * never shows a loading step.
     */
    private val ui = MutableStateFlow<Loadable<SecurityLockdown?>>(
        Loadable.Ready(graph.drafts.get(SecurityLockdown::class)),
    )
    val state: StateFlow<Loadable<SecurityLockdown?>> = ui.asStateFlow()

    /**
     * This only reads the local draft again and makes no other fetch, so it shows whatever the
     * drafts hold at that moment.
     */
    override fun load() { ui.value = Loadable.Ready(graph.drafts.get(SecurityLockdown::class)) }

    fun onEvent(e: AccountSecuredEvent) {
        when (e) {
            AccountSecuredEvent.Unlock -> open(ScreenId.ACCOUNT_UNLOCK)
            AccountSecuredEvent.SignIn -> signInAgain()
            // Retry uses the same path as the initial load.
            AccountSecuredEvent.Retry -> load()
            AccountSecuredEvent.Back -> back()
        }
    }
}
