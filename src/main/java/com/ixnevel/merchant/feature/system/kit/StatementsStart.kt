/*
 * The two outcomes of StatementsExport.create: the created export job, or a screen state
 * describing the failure.
 */
package com.ixnevel.merchant.feature.system.kit

import com.ixnevel.merchant.core.net.gen.ExportJob
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * The outcome of starting a statements export.
 */
interface StatementsStart {
    data class Created(val export: ExportJob) : StatementsStart

    data class Failed(val state: ScreenState) : StatementsStart
}
