package com.ixnevel.merchant.feature.support.complaint_detail

/**
 * Actions the complaint detail screen sends to its ViewModel through onEvent.
 */
sealed interface ComplaintDetailEvent {
    data object Retry : ComplaintDetailEvent
    data object SignIn : ComplaintDetailEvent
    data object CloseIt : ComplaintDetailEvent
    data object Escalate : ComplaintDetailEvent
    data object Back : ComplaintDetailEvent
}
