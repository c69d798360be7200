/*
 * Lists every input the New Complaint view model receives: resume, retry and sign-in requests,
 * category and description edits, adding an attachment or removing one by file id, submission and
 * back navigation.
 */
package com.ixnevel.merchant.feature.support.complaint_new

import com.ixnevel.merchant.core.net.gen.ComplaintsCategory

/** User events for the New Complaint screen. */
sealed interface ComplaintNewEvent {
    data object Resumed : ComplaintNewEvent
    data object Retry : ComplaintNewEvent
    data object SignIn : ComplaintNewEvent
    data class Category(val category: ComplaintsCategory) : ComplaintNewEvent
    data class Description(val text: String) : ComplaintNewEvent
    data object AddFile : ComplaintNewEvent
    data class RemoveFile(val fileId: String) : ComplaintNewEvent
    data object Submit : ComplaintNewEvent
    data object Back : ComplaintNewEvent
}
