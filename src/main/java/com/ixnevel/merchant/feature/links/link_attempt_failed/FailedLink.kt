package com.ixnevel.merchant.feature.links.link_attempt_failed

import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import java.time.Instant

/**
 * A payment link whose attempt failed, paired with the instant it is
 * shown against.
 */
data class FailedLink(
    val detail: PaymentLinksDetail,
    val now: Instant,
)
