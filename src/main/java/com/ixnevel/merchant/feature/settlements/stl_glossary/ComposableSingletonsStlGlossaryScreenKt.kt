/*
 * Holds one shared composable that splits a help article's body blocks into groups through
 * StlGlossaryViewModel.groups and renders one Term per group, in list order.
 */
package com.ixnevel.merchant.feature.settlements.stl_glossary

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.net.gen.HelpArticle

internal object ComposableSingletonsStlGlossaryScreenKt {

    val glossaryTerms: @Composable (HelpArticle) -> Unit = { article ->
        val groups = StlGlossaryViewModel.groups(article.bodyBlocks)
        groups.forEach { group -> Term(group) }
    }
}
