/*
 * Drives the failed-link-attempt screen: load fetches the payment link by linkId and publishes it
 * through state as a Loadable, stamped with the fetch time. remind posts a reminder under an
 * idempotency key, turns known refusal codes into a Notice and other problems into a failure, and
 * reloads the link after success or refusal. onEvent maps screen events to navigation, reloads or
 * reminds, handing any loaded link detail to graph.drafts first.
 */
package com.ixnevel.merchant.feature.links.link_attempt_failed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the failed link attempt, sends reminders for it and handles the screen's navigation.
 */
class LinkAttemptFailedViewModel(
    graph: AppGraph,
    private val linkId: String,
) : ScreenViewModel(graph) {

    /**
     * The idempotency key of the remind in flight, reused when a failed attempt is tried again and
     * cleared once the server has answered the reminder.
     */
    private var key: String? = null

    private val ui = MutableStateFlow(LinkAttemptFailedUi())
    val state: StateFlow<LinkAttemptFailedUi> = ui.asStateFlow()

    override fun load() {
        // Loading is shown only while nothing is ready yet, so a reload after a remind keeps the
        // current link on screen instead of replacing it with a spinner.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val fetched = graph.container.paymentLinks.getPaymentLink(linkId)
            val loadable = fetched.toLoadable(ScreenId.LINK_ATTEMPT_FAILED)
            val result: Loadable<FailedLink> = when (loadable) {
                // toLoadable may itself return Loading, which is passed through unchanged.
                Loadable.Loading -> Loadable.Loading
                is Loadable.Failed -> loadable
                is Loadable.Ready -> Loadable.Ready(FailedLink(loadable.value, graph.now()))
            }
            ui.update { it.copy(loaded = result) }
        }
    }

    private fun remind() {
        // While one remind is in flight, further presses are ignored; busy is cleared at the end
        // of the launched coroutine whatever the outcome.
        if (ui.value.busy) return
        // Earlier notices and failures are cleared so only this attempt's outcome shows.
        ui.update { it.copy(busy = true, why = null, failure = null) }
        viewModelScope.launch {
            // The new key is stored, so a retry after a failed call sends the same key.
            val k = key ?: UUID.randomUUID().toString().also { key = it }
            when (val result = graph.container.paymentLinks.remindPaymentLink(linkId, k)) {
                is ApiResult.Ok -> {
                    key = null
                    load()
                }
                is ApiResult.Problem -> when (result.code) {
                    "reminder-too-soon" -> refused(Notice.TooSoon)
                    "no-known-recipient" -> refused(Notice.NoRecipient)
                    "link-closed" -> refused(Notice.Ended)
                    "link-paid" -> refused(Notice.Paid)
                    else -> ui.update { it.copy(failure = failureOf(result, ScreenId.LINK_ATTEMPT_FAILED)) }
                }
                else -> ui.update { it.copy(failure = failureOf(result, ScreenId.LINK_ATTEMPT_FAILED)) }
            }
            // Any reload started above runs in its own coroutine, so busy can turn false before
            // that reload finishes.
            ui.update { it.copy(busy = false) }
        }
    }

    /**
     * Records why the server declined to send the reminder, drops the key and reloads the link.
     */
    private fun refused(why: Notice) {
        key = null
        ui.update { it.copy(why = why) }
        load()
    }

    fun onEvent(e: LinkAttemptFailedEvent) {
        // When the link is not loaded, held is null, and Share and Cancel navigate without putting
        // a draft.
        val link = (ui.value.loaded as? Loadable.Ready)?.value
        val held = link?.detail
        when (e) {
            LinkAttemptFailedEvent.Back -> open(ScreenId.LINK_PENDING, linkId)
            LinkAttemptFailedEvent.Share -> {
                held?.let(graph.drafts::put)
                open(ScreenId.LINK_CREATED, linkId)
            }
            LinkAttemptFailedEvent.Cancel -> {
                held?.let(graph.drafts::put)
                open(ScreenId.LINK_CANCEL_CONFIRM)
            }
            // A failed remind on a loaded link is retried as a remind; otherwise the link is reloaded.
            LinkAttemptFailedEvent.Retry ->
                if (ui.value.failure != null && ui.value.loaded is Loadable.Ready) remind() else load()
            LinkAttemptFailedEvent.SignIn -> signInAgain()
            LinkAttemptFailedEvent.Remind -> remind()
        }
    }
}
