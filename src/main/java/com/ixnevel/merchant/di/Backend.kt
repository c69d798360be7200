/*
 * Bundles what one backend hands the graph: the repository container, the operation sender over
 * the same transport, the demo controls (fake backends only) and the clock the backend keeps.
 */
package com.ixnevel.merchant.di

import com.ixnevel.merchant.core.demo.DemoControls
import com.ixnevel.merchant.core.net.OperationSender
import java.time.Instant

/**
 * One backend's parts. [demo] is null for the live backend; [now] is wall time unless the backend
 * runs its own clock, as the fake world does.
 */
class Backend(
    val container: AppContainer,
    val sender: OperationSender,
    val demo: DemoControls?,
    val now: () -> Instant = { Instant.now() },
)
