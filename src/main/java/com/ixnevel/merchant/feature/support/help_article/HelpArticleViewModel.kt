/*
 * Drives the help article screen by holding one state flow that load, search, feedback and chat
 * each update from their own coroutine. User actions arrive through onEvent, which edits the
 * query, opens articles, routes call-to-action codes to other screens or starts work. The article
 * shown is tracked in currentId, and feedback and chat post against it. After a failed feedback or
 * chat request, the again closure remembers that call, so Retry can run the same call again.
 */
package com.ixnevel.merchant.feature.support.help_article

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HelpCtaCode
import com.ixnevel.merchant.core.net.gen.HelpFeedbackRequest
import com.ixnevel.merchant.core.net.gen.HelpGetArticleLang
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesLang
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportTopic
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.J10WriteKey
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Help article screen: shows an article, searches articles, records a helpful vote and starts a support chat.
 */
class HelpArticleViewModel(graph: AppGraph, articleId: String) : ScreenViewModel(graph) {

    /**
     * Only this class writes the state; screens read it through state.
     */
    private val ui = MutableStateFlow(HelpArticleUi())
    val state: StateFlow<HelpArticleUi> = ui.asStateFlow()

    /** The article actually on screen. Starts as the id passed in and moves when the user opens another article. */
    private var currentId: String = articleId
    private val chatKey = J10WriteKey()
    /**
     * Set by feedback and chat before their request. Retry runs it only while a failure is set.
     */
    private var again: (() -> Unit)? = null

    /**
     * Urdu is picked only for AppLanguage.URDU; every other app language reads English articles.
     */
    private val readLang: HelpGetArticleLang
        get() = if (graph.language == AppLanguage.URDU) HelpGetArticleLang.Ur else HelpGetArticleLang.En

    private val searchLang: HelpSearchArticlesLang
        get() = if (graph.language == AppLanguage.URDU) HelpSearchArticlesLang.Ur else HelpSearchArticlesLang.En

    /**
     * The fetch always uses currentId, so after OpenArticle the same call loads the new article. A
     * finished load also clears any failure left by an earlier request.
     */
    override fun load() {
        // A refresh keeps an already loaded article on screen.
        if (ui.value.article !is Loadable.Ready) ui.update { it.copy(article = Loadable.Loading) }
        val id = currentId
        viewModelScope.launch {
            val loaded = graph.container.help.getArticle(id, readLang).toLoadable(ScreenId.HELP_ARTICLE)
            if (id == currentId) ui.update { it.copy(article = loaded, failure = null) }
        }
    }

    fun onEvent(event: HelpArticleEvent) {
        when (event) {
            is HelpArticleEvent.Query -> ui.update { it.copy(query = event.text) }
            HelpArticleEvent.Search -> search()
            HelpArticleEvent.ClearSearch -> ui.update { it.copy(query = "", results = null) }
            is HelpArticleEvent.OpenArticle -> {
                currentId = event.articleId
                // Setting Loading here matters because load leaves a Ready article alone, so
                // without it the previous article would stay visible while the next one loads.
                ui.update { it.copy(article = Loadable.Loading, results = null, helpful = null, failure = null) }
                load()
            }
            is HelpArticleEvent.Helpful -> feedback(event.yes)
            is HelpArticleEvent.Cta -> when (event.code) {
                HelpCtaCode.ContactSupport -> chat()
                HelpCtaCode.FindPaymentToRefund -> open(ScreenId.TXN_LIST)
                HelpCtaCode.OpenSettlements -> open(ScreenId.STL_HOME)
                // An unrecognised action code does nothing.
                HelpCtaCode.Unknown -> Unit
            }
            HelpArticleEvent.Chat -> chat()
            HelpArticleEvent.Complaint -> open(ScreenId.COMPLAINT_NEW)
            HelpArticleEvent.Back -> open(ScreenId.SET_HELP)
            // Order matters: with a failure from feedback or chat, that call repeats; otherwise
            // search reruns if results exist; otherwise the article reloads.
            HelpArticleEvent.Retry -> when {
                ui.value.failure != null && again != null -> again?.invoke()
                ui.value.results != null -> search()
                else -> load()
            }
            HelpArticleEvent.SignIn -> signInAgain()
        }
    }

    private fun search() {
        val query = ui.value.query.trim()
        // A query of only spaces, such as "  ", trims to empty and leaves the earlier results as
        // they were.
        if (query.isEmpty()) return
        ui.update { it.copy(results = Loadable.Loading, failure = null) }
        viewModelScope.launch {
            val results = graph.container.help.searchArticles(q = query, lang = searchLang)
                .toLoadable(ScreenId.HELP_ARTICLE)
            ui.update { it.copy(results = results) }
        }
    }

    private fun feedback(yes: Boolean) {
        // Stops a second vote while one is in flight. The helpful flag changes only when the
        // server accepts the vote.
        if (ui.value.sendingFeedback) return
        again = { feedback(yes) }
        ui.update { it.copy(sendingFeedback = true, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.help.submitArticleFeedback(currentId, HelpFeedbackRequest(yes))) {
                is ApiResult.Ok -> ui.update { it.copy(helpful = yes, sendingFeedback = false) }
                else -> ui.update {
                    it.copy(sendingFeedback = false, failure = j10FailureOf(r, ScreenId.HELP_ARTICLE))
                }
            }
        }
    }

    fun chat() {
        if (ui.value.startingChat) return
        again = { chat() }
        ui.update { it.copy(startingChat = true, failure = null) }
        // The key is taken for the current article before the request, so a retry reuses it.
        val key = chatKey.forIntent(currentId)
        viewModelScope.launch {
            val started = graph.container.support.startConversation(
                idempotencyKey = key,
                body = SupportStartRequest(
                    language = graph.apiLanguage,
                    topic = SupportTopic.General,
                ),
            )
            when (started) {
                is ApiResult.Ok -> {
                    // A successful start and a Problem reply both call done on the key.
                    chatKey.done()
                    // The returned conversation is stored in drafts before the app moves to the
                    // chat screen, which opens with its conversationId.
                    graph.drafts.put(started.value)
                    ui.update { it.copy(startingChat = false) }
                    open(ScreenId.SUPPORT_CHAT, started.value.conversationId)
                }
                is ApiResult.Problem -> {
                    chatKey.done()
                    ui.update { it.copy(startingChat = false, failure = j10FailureOf(started, ScreenId.HELP_ARTICLE)) }
                }
                // Other failures keep the key, so a retry is the same request.
                else -> ui.update {
                    it.copy(startingChat = false, failure = j10FailureOf(started, ScreenId.HELP_ARTICLE))
                }
            }
        }
    }
}
