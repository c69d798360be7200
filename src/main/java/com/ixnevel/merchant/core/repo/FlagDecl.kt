package com.ixnevel.merchant.core.repo

/** One declared flag. */
data class FlagDecl(
    val key: String,
    val oq: String,
    val variants: List<String>,
    val default: String,
    val irreversible: Boolean,
    val consumers: List<String>,
)
