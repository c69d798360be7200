/*
 * Works out what the reminder screen shows for one payment link and sends at most one reminder per
 * arrival. load reads the link first, then shows its existing reminder, shows why it cannot be
 * reminded, or calls remind. The result goes into ui, which state exposes read-only. remind reuses
 * key across failed attempts and clears it once the server sends or refuses. onEvent routes Retry
 * back through load.
 */
package com.ixnevel.merchant.feature.links.link_reminded

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentLinksLinkDetailRemindBlockedReason
import com.ixnevel.merchant.core.net.gen.PaymentLinksReminder
import com.ixnevel.merchant.core.repo.ConfigSnapshot
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * **Reminder sent.** On arrival the link is read; if it has no reminder yet
 * and may be reminded, the remind endpoint is called with an idempotency key.
 *
 * The key is kept across retries, so a retry stays one logical reminder
 * rather than two. It is cleared once a reminder goes out or is refused.
 */
class LinkRemindedViewModel(
    graph: AppGraph,
    private val linkId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(LinkRemindedUi())

    val state: StateFlow<LinkRemindedUi> = ui.asStateFlow()

    /** This arrival's key. Survives retries; cleared once a reminder has gone out or was refused. */
    private var key: String? = null

    override fun load() {
        // The Loading state is skipped when content is already Ready, so a reload keeps the last
        // result on screen until the new one arrives.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val loaded = when (val r = graph.container.paymentLinks.getPaymentLink(linkId)) {
                is ApiResult.Ok -> {
                    val afterRead = r.value.paymentLink
                    when {
                        // An existing reminder is shown as is and remind is not called, so
                        // reloading after a success never sends a second reminder.
                        afterRead.reminder != null -> Loadable.Ready(sent(afterRead.reminder))
                        // If the link says it cannot be reminded, that is shown without calling
                        // the remind endpoint.
                        !afterRead.canRemind -> Loadable.Ready(
                            ReminderView.NotSent(
                                why = why(afterRead.remindBlockedReason),
                                nextAllowedAt = null,
                            )
                        )
                        else -> remind()
                    }
                }
                else -> Loadable.Failed(failureOf(r, ScreenId.LINK_REMINDED))
            }
            // Every branch, including failures, ends here, so ui leaves Loading once the coroutine
            // finishes.
            ui.update { it.copy(loaded = loaded) }
        }
    }

    private suspend fun remind(): Loadable<ReminderView> {
        // The key is made only when none is held; a failed call leaves it set, so the next retry
        // sends the same key.
        val k = key ?: UUID.randomUUID().toString().also { key = it }
        return when (val r = graph.container.paymentLinks.remindPaymentLink(linkId, k)) {
            is ApiResult.Ok -> {
                key = null // gone out — the next arrival gets a fresh one
                Loadable.Ready(sent(r.value.reminder))
            }
            is ApiResult.Problem -> when (r.code) {
                "reminder-too-soon" -> {
                    key = null
                    Loadable.Ready(
                        ReminderView.NotSent(
                            why = NoReminder.TooSoon,
                            nextAllowedAt = r.textExtension("nextAllowedAt"),
                        )
                    )
                }
                LINK_PAID -> {
                    key = null; Loadable.Ready(ReminderView.NotSent(NoReminder.Paid, null))
                }
                NO_KNOWN_RECIPIENT -> {
                    key = null
                    Loadable.Ready(ReminderView.NotSent(NoReminder.NoRecipient, null))
                }
                LINK_CLOSED -> {
                    key = null; Loadable.Ready(ReminderView.NotSent(NoReminder.Ended, null))
                }
                else -> Loadable.Failed(failureOf(r, ScreenId.LINK_REMINDED))
            }
            else -> Loadable.Failed(failureOf(r, ScreenId.LINK_REMINDED))
        }
    }

    /** The reminder interval is shown in hours; an unconfirmed config value marks it as a sample. */
    private fun sent(reminder: PaymentLinksReminder): ReminderView {
        val config: ConfigSnapshot? = graph.config
        // A missing setting gives null hours rather than a default; for example 86,400,000 ms
        // gives 24, and toHours truncates, so 5,400,000 ms gives 1.
        val everyHours = if (config != null && config.value("links.reminderInterval") != null) {
            TimeUnit.MILLISECONDS.toHours(config.durationMs("links.reminderInterval"))
        } else {
            null
        }
        // True only when the setting exists and is marked unconfirmed; a missing config or setting
        // gives false.
        val sample = config?.value("links.reminderInterval")?.confirmed == false
        return ReminderView.Sent(
            reminder = reminder,
            everyHours = everyHours,
            sample = sample,
            now = graph.now(),
        )
    }

    /**
     * Maps the link's own blocked reason onto the same NoReminder values that remind derives from
     * problem codes.
     */
    private fun why(reason: PaymentLinksLinkDetailRemindBlockedReason?): NoReminder =
        when (reason) {
            PaymentLinksLinkDetailRemindBlockedReason.Paid -> NoReminder.Paid
            PaymentLinksLinkDetailRemindBlockedReason.Ended -> NoReminder.Ended
            PaymentLinksLinkDetailRemindBlockedReason.NoKnownRecipient -> NoReminder.NoRecipient
            PaymentLinksLinkDetailRemindBlockedReason.TooSoon,
            PaymentLinksLinkDetailRemindBlockedReason.Unknown,
            null -> NoReminder.TooSoon // unknown or missing reasons count as too soon
        }

    fun onEvent(e: LinkRemindedEvent) {
        when (e) {
            LinkRemindedEvent.Retry -> load()
            LinkRemindedEvent.SignIn -> signInAgain()
            // Returns to the pending-link screen for the same link.
            LinkRemindedEvent.BackToLink -> open(ScreenId.LINK_PENDING, linkId)
        }
    }

    /**
     * Problem codes that remind treats as a final refusal; each one clears the key.
     */
    private companion object {
        const val LINK_PAID = "link-paid"
        const val LINK_CLOSED = "link-closed"
        const val NO_KNOWN_RECIPIENT = "no-known-recipient"
    }
}
