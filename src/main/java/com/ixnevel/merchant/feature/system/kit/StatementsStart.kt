/*
 * The two outcomes of StatementsExport.create: the created export job, or a screen state
 * describing the failure; and the screen a created export leads to.
 */
package com.ixnevel.merchant.feature.system.kit

import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportJob
import com.ixnevel.merchant.core.net.gen.ExportStatus
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * The outcome of starting a statements export.
 */
interface StatementsStart {
    data class Created(val export: ExportJob) : StatementsStart

    data class Failed(val state: ScreenState) : StatementsStart
}

/**
 * Where a created export leads: a file that is already there goes straight to Download Done (its
 * envelope is in the drafts), anything still being made to the preparing screen that follows it.
 */
fun next(export: ExportJob): Pair<ScreenId, String?> =
    if (export.status == ExportStatus.Ready && export.delivery == ExportDelivery.Download) {
        ScreenId.DOWNLOAD_DONE to null
    } else {
        ScreenId.EXPORT_PREPARING to export.exportId
    }
