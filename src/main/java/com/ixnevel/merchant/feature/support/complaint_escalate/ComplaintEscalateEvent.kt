/*
 * Closed set of user actions the escalation screen reports to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.support.complaint_escalate

sealed interface ComplaintEscalateEvent {
  data object Escalate : ComplaintEscalateEvent
  data object NotNow : ComplaintEscalateEvent
  data object SignIn : ComplaintEscalateEvent
  data object Retry : ComplaintEscalateEvent
  data object Back : ComplaintEscalateEvent
}
