/*
 * Wraps the complaint to escalate; null means none qualifies.
 */
package com.ixnevel.merchant.feature.support.complaint_escalate

import com.ixnevel.merchant.core.net.gen.ComplaintsDetail

data class EscalateView(val complaint: ComplaintsDetail?)
