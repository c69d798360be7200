package com.ixnevel.merchant.feature.disputes.disp_review

import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceItem
import com.ixnevel.merchant.core.net.gen.DisputesResponseRequest

/** The read-only review payload (resolved dispute + the drafted head + its cited files). */
data class ResponseView(
  val dispute: DisputesDispute,
  val response: DisputesResponseRequest,
  val files: List<DisputesEvidenceItem>,
)
