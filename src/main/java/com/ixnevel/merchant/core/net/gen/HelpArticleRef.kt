package com.ixnevel.merchant.core.net.gen

/**
 * Embeddable reference to a help article.
 */
@kotlinx.serialization.Serializable
            
data class HelpArticleRef(
            val articleId: String,
            val summary: String,
            val title: String,
            val url: String? = null
    
    
    )
