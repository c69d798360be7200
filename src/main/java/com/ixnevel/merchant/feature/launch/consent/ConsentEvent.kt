/*
 * Lists the user actions that ConsentScreen sends to ConsentViewModel.onEvent.
 */
package com.ixnevel.merchant.feature.launch.consent

import com.ixnevel.merchant.core.net.gen.LegalDocumentType

sealed interface ConsentEvent {
    data object Back : ConsentEvent
    /**
     * Carries the checkbox to flip.
     */
    data class Toggle(val box: ConsentBox) : ConsentEvent
    /**
     * Carries which legal document to open.
     */
    data class Open(val type: LegalDocumentType) : ConsentEvent
    data object Accept : ConsentEvent
    data object Retry : ConsentEvent
    data object SignIn : ConsentEvent
}
