/*
 * Fetches the settlement-terms help article in Urdu or English and exposes the result through a
 * state flow that starts in Loading. load() picks the language, launches the fetch on the view
 * model scope and replaces the whole UI state with the converted result. onEvent maps retry,
 * sign-in and done actions onto load(), the shared sign-in flow and navigation. The companion's
 * groups() splits the article body into heading-led sections.
 */
package com.ixnevel.merchant.feature.settlements.stl_glossary

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.HelpBlockType
import com.ixnevel.merchant.core.net.gen.HelpBodyBlock
import com.ixnevel.merchant.core.net.gen.HelpGetArticleLang
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Settlement-terms glossary.
 *
 * Fetches the glossary help article in the active app language
 * (`graph.language`).
 */
class StlGlossaryViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(StlGlossaryUi())
    val state: StateFlow<StlGlossaryUi> = ui.asStateFlow()

    override fun load() {
        // Only the first load shows the loading state; once an article is
        // ready, a new load() refetches in place and swaps in one update.
        if (ui.value.article !is Loadable.Ready) ui.value = StlGlossaryUi(Loadable.Loading)
        // Only URDU selects the Urdu article; every other app language falls back to English.
        val lang = if (graph.language == AppLanguage.URDU) HelpGetArticleLang.Ur else HelpGetArticleLang.En
        viewModelScope.launch {
            val article = graph.container.help.getArticle(ARTICLE_ID, lang)
            ui.value = StlGlossaryUi(article.toLoadable(ScreenId.STL_GLOSSARY))
        }
    }

    fun onEvent(e: StlGlossaryEvent) {
        when (e) {
            // Retry goes through the same load(), so if an article is already shown it refetches
            // without flashing the loading state.
            StlGlossaryEvent.Retry -> load()
            StlGlossaryEvent.SignIn -> signInAgain()
            StlGlossaryEvent.Done -> open(ScreenId.STL_HOME)
        }
    }

    companion object {
        const val ARTICLE_ID = "help-settlement-terms"

        /**
         * Split the structured body into one group per subsection:
         * a group starts at each heading block and runs until the next.
         * Blocks before the first heading form their own leading group.
         */
        fun groups(blocks: List<HelpBodyBlock>): List<List<HelpBodyBlock>> {
            val out = mutableListOf<MutableList<HelpBodyBlock>>()
            for (b in blocks) {
                // A new group opens at every heading, or at the very first block. For example,
                // [para, heading, para, heading] gives [[para], [heading, para], [heading]]. An
                // empty list gives no groups.
                if (b.type == HelpBlockType.Heading || out.isEmpty()) out += mutableListOf(b) else out.last() += b
            }
            return out
        }
    }
}
