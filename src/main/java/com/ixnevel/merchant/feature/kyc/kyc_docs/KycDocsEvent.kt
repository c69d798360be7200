package com.ixnevel.merchant.feature.kyc.kyc_docs

import com.ixnevel.merchant.feature.kyc.kyc_intro.PickedFile

/**
 * What the merchant can do on the shop documents step.
 */
sealed interface KycDocsEvent {
    /** The back action was triggered. */
    data object Back : KycDocsEvent

    /** Pick a document type to add a file for. */
    data class Add(val target: DocTarget) : KycDocsEvent

    /** Pick the next missing document. */
    data object AddNext : KycDocsEvent

    /** A file was chosen for the document the user picked. */
    class Picked(val target: DocTarget, val file: PickedFile) : KycDocsEvent

    /** Go on from this step. */
    data object Continue : KycDocsEvent

    /** Save and leave the step. */
    data object SaveExit : KycDocsEvent

    /** Sign in again. */
    data object SignIn : KycDocsEvent

    /** Try again after a failure. */
    data object Retry : KycDocsEvent
}
