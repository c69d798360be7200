package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.Session

/** The caller's world, injected into the runner. */
internal class PathContext(
    val intent: IntentLike,
    val session: Session,
    val catalogue: Map<String, OpInfo>,
    val reviewed: Map<String, ResolverEntry>,
    /** The injected transport. */
    val send: suspend (PathRequest) -> Answer,
    val ledger: InquiryLedger,
    val newKey: () -> String,
    /** The caller's verdict on whether this intent is past retention. */
    val pastRetention: Boolean = false
)
