/*
 * User actions for the hold-upload wizard: adding or removing a document's file, picking a
 * question option, editing the note, sending, signing in, retrying, going back, resuming.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_upload

sealed interface StlHoldUploadEvent {
    data class Add(val itemId: String) : StlHoldUploadEvent
    data class Remove(val itemId: String, val fileId: String) : StlHoldUploadEvent
    /**
     * The index selects one option of the question item named by itemId.
     */
    data class Pick(val itemId: String, val index: Int) : StlHoldUploadEvent
    data class Note(val text: String) : StlHoldUploadEvent
    data object Send : StlHoldUploadEvent
    data object SignIn : StlHoldUploadEvent
    data object Retry : StlHoldUploadEvent
    data object Back : StlHoldUploadEvent
    data object Resumed : StlHoldUploadEvent
}
