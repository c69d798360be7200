/*
 * Holds the screen state of the consent screen, which the ViewModel exposes as state.
 */
package com.ixnevel.merchant.feature.launch.consent

import com.ixnevel.merchant.core.net.gen.LegalDocumentRow

/**
 * documents has no default and must be supplied. All flags start false.
 */
data class ConsentUi(
    val documents: List<LegalDocumentRow>,
    val agreement: Boolean = false,
    val nadra: Boolean = false,
    val news: Boolean = false,
    val showRequired: Boolean = false,
)
