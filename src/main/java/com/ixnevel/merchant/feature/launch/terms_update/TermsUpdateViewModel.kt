/*
 * Drives the terms-update screen from a pending-changes fetch to either a ready queue of changes
 * or a restart at HOME. load() builds the ui state, onEvent() acts on whatever Ready snapshot is
 * current, and accept() posts the shown change and then shrinks the queue, reloads or records an
 * error. The ui flow and the decision key are the shared state: the key survives failed attempts
 * and is dropped only on success or supersession. Every later update goes through mutate, so
 * nothing is written unless the state is Ready.
 */
package com.ixnevel.merchant.feature.launch.terms_update

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.LegalAcceptRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Terms-update gate (ScreenId.TERMS_UPDATE). Pending legal changes are
 * shown one at a time, oldest deadline first. Accept confirms the shown
 * change and the next pending one takes over in place; once the queue is
 * clear the screen restarts at HOME. One idempotency key is bound per
 * shown change and cleared only on that change's success or when the
 * version turns out to be superseded. Close-account is offered only when
 * the session's role is allowed to reach it.
 */
class TermsUpdateViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {
    /**
     * Starts as Loading, so events that need a Ready snapshot are ignored until the first load
     * finishes.
     */
    private val ui = MutableStateFlow<Loadable<TermsUpdateUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<TermsUpdateUi>> = ui.asStateFlow()

    /** Accept idempotency key for the shown change; cleared on success
     *  or when the version is superseded. */
    private var decision: String? = null

    override fun load() {
        // Content that is already Ready stays on screen during a reload, for example after a
        // superseded version, instead of going back to a spinner.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val result = graph.container.legal.listPendingChanges(null, null, null)
            if (result is ApiResult.Ok) {
                // acceptedAt null means no acceptance is recorded yet, so a
                // decision is required; oldest deadline first.
                val queue =
                    result.value.items
                        .filter { it.acceptance.acceptedAt == null }
                        .sortedBy { it.decideBy }
                // For example, if the server returns two items that both have acceptedAt set, the
                // filtered queue is empty and the screen restarts without showing anything.
                if (queue.isEmpty()) {
                    // Nothing left to decide.
                    restart(ScreenId.HOME)
                } else {
                    // canClose is worked out from the session role only on each load, not on each
                    // event.
                    ui.value =
                        Loadable.Ready(
                            TermsUpdateUi(
                                queue = queue,
                                canClose =
                                    RouteGate.allowed(
                                        ScreenId.SET_CLOSE_ACCOUNT.wireframeId,
                                        graph.session.role,
                                    ),
                            ),
                        )
                }
            } else {
                // A failed fetch replaces any shown content with the failure state for this
                // screen.
                ui.value = result.asFailure(ScreenId.TERMS_UPDATE)
            }
        }
    }

    /**
     * A transform that arrives while the state is Loading or failed is dropped, so late coroutine
     * results cannot bring back stale content.
     */
    private fun mutate(transform: (TermsUpdateUi) -> TermsUpdateUi) {
        ui.update { current -> if (current is Loadable.Ready) Loadable.Ready(transform(current.value)) else current }
    }

    fun onEvent(event: TermsUpdateEvent) {
        // Snapshot read once; Accept, Read and Close do nothing without it, while Retry and SignIn
        // always run.
        val current = (ui.value as? Loadable.Ready)?.value
        when (event) {
            TermsUpdateEvent.Accept -> if (current != null) accept(current)

            TermsUpdateEvent.Read ->
                if (current != null) {
                    open(ScreenId.LEGAL_DOC_VIEW, current.change.documentType.wire)
                }

            TermsUpdateEvent.Close ->
                // Only offered when the role gate allows close-account.
                if (current?.canClose == true) open(ScreenId.SET_CLOSE_ACCOUNT)

            TermsUpdateEvent.Retry -> load()
            TermsUpdateEvent.SignIn -> signInAgain()
        }
    }

    private fun accept(current: TermsUpdateUi) {
        // Guards against double taps while a request is in flight, or while acceptance is
        // disabled.
        if (current.accepting || !current.canAccept) return
        // The existing key is reused if one is set. A tap after a failed attempt on the same
        // change therefore sends the same idempotency key.
        val key = decision ?: UUID.randomUUID().toString().also { decision = it }
        mutate { it.copy(accepting = true, failure = null) }
        viewModelScope.launch {
            // The change comes from the snapshot taken at tap time, not from the latest state.
            val change = current.change
            when (
                val result =
                    graph.container.legal.acceptDocument(
                        key,
                        change.documentType,
                        LegalAcceptRequest(change.changeId, change.newVersion),
                    )
            ) {
                is ApiResult.Ok -> {
                    // The decided change leaves the queue. An empty queue
                    // means the gate is done; otherwise the next change
                    // is shown in place.
                    decision = null
                    // Removal matches on changeId against the tap-time queue, so a queue of three
                    // leaves two.
                    val remaining = current.queue.filterNot { it.changeId == change.changeId }
                    if (remaining.isEmpty()) {
                        restart(ScreenId.HOME)
                    } else {
                        // The next change starts with what its own acceptance rule allows.
                        mutate {
                            it.copy(
                                queue = remaining,
                                accepting = false,
                                canAccept = remaining.first().acceptance.canAccept,
                                failure = null,
                            )
                        }
                    }
                }

                is ApiResult.Problem ->
                    when (result.code) {
                        // Only the owner may accept: Accept stays off and the owner-only note shows.
                        "legal-owner-acceptance-required" -> mutate { it.copy(accepting = false, canAccept = false) }

                        // Superseded: reload and re-decide with a fresh key.
                        "legal-version-superseded" -> {
                            // The key is cleared before reloading so the next accept gets a new
                            // one. accepting stays true until load installs a fresh Ready state.
                            decision = null
                            load()
                        }

                        else ->
                            mutate {
                                // Other problem codes keep the key and leave canAccept as it was
                                // set before the call.
                                it.copy(
                                    accepting = false,
                                    failure = ScreenStates.of(result, ScreenId.TERMS_UPDATE.wireframeId),
                                )
                            }
                    }

                else ->
                    mutate {
                        // Any other non-Ok result is shown the same way as an unhandled problem
                        // code.
                        it.copy(
                            accepting = false,
                            failure = ScreenStates.of(result, ScreenId.TERMS_UPDATE.wireframeId),
                        )
                    }
            }
        }
    }
}
