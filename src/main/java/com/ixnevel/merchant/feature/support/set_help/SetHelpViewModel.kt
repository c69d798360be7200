/*
 * The view model loads the help hub by fetching popular articles, the support overview and the
 * first complaints page in parallel, then publishes a single Loadable state. Only the popular
 * articles decide between Ready and Failed; the other two become null when their calls fail.
 * Events then edit the Ready state, run a search, start a support conversation, or navigate. Every
 * change after loading goes through update, so events that arrive while the screen is Loading or
 * Failed change nothing.
 */
package com.ixnevel.merchant.feature.support.set_help

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesCollection
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesLang
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportTopic
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.WriteKey
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Set Help hub. Popular articles seed the screen, the search box queries
 * help articles (searchArticles), two quick actions open a support
 * conversation (General / Payment topic), and the complaints list and the
 * glossary are opened from it.
 */
class SetHelpViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<SetHelpUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<SetHelpUi>> = ui.asStateFlow()

    private val chatKey = WriteKey()
    /**
     * Read on every call, so a language switch applies to the next request; any language other
     * than Ur maps to En.
     */
    private val lang
        get() = if (graph.apiLanguage == Language.Ur) HelpSearchArticlesLang.Ur
        else HelpSearchArticlesLang.En

    override fun load() {
        // A reload from Ready keeps the current content on screen instead of falling back to
        // Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val c = graph.container
            // The three calls run as children of coroutineScope, so even the early Failed return
            // waits for the overview and complaints calls to finish.
            val result = coroutineScope {
                val popular = async {
                    c.help.searchArticles(
                        collection = HelpSearchArticlesCollection.Popular,
                        lang = lang,
                    )
                }
                val overview = async { c.support.getOverview() }
                val complaintList = async { c.complaints.listComplaints() }
                val popularRes = popular.await()
                // The popular list seeds the screen — without it there is nothing to show.
                if (popularRes !is ApiResult.Ok) {
                    return@coroutineScope Loadable.Failed(
                        ScreenStates.of(popularRes, ScreenId.SET_HELP.wireframeId)
                    )
                }
                // The typed query and the last search results carry over a reload, so Retry does
                // not wipe what the user entered.
                val prev = (ui.value as? Loadable.Ready<SetHelpUi>)?.value
                Loadable.Ready(
                    SetHelpUi(
                        popular = popularRes.value.items,
                        overview = (overview.await() as? ApiResult.Ok)?.value,
                        complaints = (complaintList.await() as? ApiResult.Ok)?.value,
                        query = prev?.query ?: "",
                        search = prev?.search,
                    )
                )
            }
            ui.value = result
        }
    }

    fun onEvent(e: SetHelpEvent) {
        when (e) {
            is SetHelpEvent.Query -> update { it.copy(query = e.text) }
            SetHelpEvent.Search -> search()
            SetHelpEvent.ClearSearch -> update { it.copy(search = null, query = "") }
            is SetHelpEvent.Article -> open(ScreenId.HELP_ARTICLE, e.articleId)
            SetHelpEvent.Chat -> startChat(SupportTopic.General, paymentId = null)
            is SetHelpEvent.PaymentHelp -> startChat(
                topic = SupportTopic.Payment,
                paymentId = e.paymentId,
            )
            SetHelpEvent.Complaints -> open(ScreenId.SUPPORT_TICKETS)
            SetHelpEvent.Glossary -> open(ScreenId.STL_GLOSSARY)
            SetHelpEvent.Back -> back()
            SetHelpEvent.Retry -> load()
            SetHelpEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Opens a support conversation (start → drafts cache → chat screen).
     */
    private fun startChat(topic: SupportTopic, paymentId: String?) {
        // Chats start only from Ready, and the starting flag drops repeat taps while a request is
        // in flight.
        val prev = ui.value as? Loadable.Ready<SetHelpUi> ?: return
        if (prev.value.starting) return
        val body = SupportStartRequest(
            language = graph.apiLanguage,
            paymentId = paymentId,
            topic = topic,
        )
        // The intent string joins the topic's wire value and the payment id; the general chat has
        // no payment id, so the template prints "null" after the bar.
        val key = chatKey.forIntent("${topic.wire}|$paymentId")
        update { it.copy(starting = true, failure = null) }
        viewModelScope.launch {
            when (val res = graph.container.support.startConversation(key, body)) {
                is ApiResult.Ok -> {
                    // Ok and Problem call done, but any other failure keeps the current key, so
                    // the next tap reuses it for the same intent.
                    chatKey.done()
                    graph.drafts.put(res.value)
                    update { it.copy(starting = false) }
                    open(ScreenId.SUPPORT_CHAT, res.value.conversationId)
                }
                else -> {
                    // A definite Problem arms the next tap with a fresh key.
                    if (res is ApiResult.Problem) chatKey.done()
                    update {
                        it.copy(starting = false, failure = failureOf(res, ScreenId.SET_HELP))
                    }
                }
            }
        }
    }

    /** Runs the search-box query against the help articles. */
    private fun search() {
        val prev = ui.value as? Loadable.Ready<SetHelpUi> ?: return
        val q = prev.value.query.trim()
        // A query of only spaces trims to empty and does nothing, and the searching flag stops
        // overlapping requests.
        if (q.isEmpty() || prev.value.searching) return
        update { it.copy(searching = true, failure = null) }
        viewModelScope.launch {
            val result = graph.container.help.searchArticles(
                q = q,
                lang = lang,
            )
            update {
                if (result !is ApiResult.Ok) {
                    it.copy(searching = false, failure = failureOf(result, ScreenId.SET_HELP))
                } else it.copy(
                    searching = false,
                    search = HelpSearch(
                        query = q,
                        results = result.value.items,
                    ),
                )
            }
        }
    }

    private fun update(transform: (SetHelpUi) -> SetHelpUi) {
        // MutableStateFlow.update may run transform more than once under contention, which is
        // harmless here because the transforms only copy the state.
        ui.update { if (it is Loadable.Ready) Loadable.Ready(transform(it.value)) else it }
    }
}
