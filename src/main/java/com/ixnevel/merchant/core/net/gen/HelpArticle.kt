package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Full help article content.
 */
@kotlinx.serialization.Serializable
            
data class HelpArticle(
            val articleId: String,
            val bodyBlocks: List<HelpBodyBlock>,
            val cta: HelpCta? = null,
            @Serializable(with = com.ixnevel.merchant.core.net.gen.Language.Serializer::class) val lang: Language,
            val title: String,
            val version: String
    
    
    )
