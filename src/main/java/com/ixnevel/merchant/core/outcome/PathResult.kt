package com.ixnevel.merchant.core.outcome

/** The outcome plus the diagnostic log. */
internal class PathResult(
    val outcome: PathOutcome,
    val log: List<LogEntry>
)
