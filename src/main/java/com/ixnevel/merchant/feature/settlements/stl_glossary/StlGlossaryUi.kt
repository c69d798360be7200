package com.ixnevel.merchant.feature.settlements.stl_glossary

import com.ixnevel.merchant.core.net.gen.HelpArticle
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Settlement-terms glossary presentation state. The glossary body is the
 * `help-settlement-terms` help article.
 */
data class StlGlossaryUi(val article: Loadable<HelpArticle> = Loadable.Loading)
