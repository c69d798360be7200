/*
 * Gives hand-written screens a shared base. Navigation calls become queued NavEffect values read
 * through effects, and start ties load to the session's refresh generation.
 */
package com.ixnevel.merchant.ui.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.AuthLoginFlow
import com.ixnevel.merchant.core.net.gen.AuthPasscodeResetFlow
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Base presenter for the hand-written screens: a [ViewModel] whose navigation is sent as
 * events ([effects]) rather than performed directly.
 *
 * One collector on the session's refresh generation re-runs [load] on every change, so
 * screens re-bind to the fresh state.
 */
abstract class ScreenViewModel(val graph: AppGraph) : ViewModel() {
    /**
     * Buffered so that effects sent before the screen collects wait in the channel; all sends use
     * trySend, so they never suspend the caller.
     */
    private val nav = Channel<NavEffect>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each effect to a single collector, so two collectors would split the
     * effects between them.
     */
    val effects: Flow<NavEffect> = nav.receiveAsFlow()

    /** Called on start and on every refresh generation; screens override it to (re)bind their work. */
    protected open fun load() {}

    private var started = false

    /**
     * Runs [load] now and again whenever the session generation changes.
     * Idempotent: the collector is created once.
     */
    fun start() {
        if (started) return
        started = true
        viewModelScope.launch {
            // The collector runs in viewModelScope, so it stops when the ViewModel is cleared.
            graph.refresh.generation.collect { load() }
        }
    }

    fun open(screen: ScreenId, id: String? = null) {
        nav.trySend(NavEffect.Open(screen, id))
    }

    fun back() {
        nav.trySend(NavEffect.Back)
    }

    fun restart(screen: ScreenId) {
        nav.trySend(NavEffect.Restart(screen))
    }

    /**
     * Signs out and restarts at the session-expired screen, which offers the returning-user login;
     * an open sign-up, login or reset outlives the sign-out, so that screen can offer to continue it.
     */
    fun signInAgain() {
        val open = listOfNotNull(graph.drafts.get<AuthSignupFlow>(), graph.drafts.get<AuthLoginFlow>(), graph.drafts.get<AuthPasscodeResetFlow>())
        graph.signOut()
        open.forEach { graph.drafts.put(it) }
        restart(ScreenId.SESSION_EXPIRED)
    }
}
