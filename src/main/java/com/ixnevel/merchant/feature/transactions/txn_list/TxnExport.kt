/*
 * Each value names one state of the export action; Done carries the file name and status, and
 * Failed carries a ScreenState.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import com.ixnevel.merchant.core.net.gen.ExportStatus
import com.ixnevel.merchant.core.repo.ScreenState

sealed interface TxnExport {
    /**
     * No export is running and none has finished.
     */
    data object Idle : TxnExport

    /** An export in progress. */
    data object Working : TxnExport

    /** The export finished. */
    data class Done(val fileName: String, val status: ExportStatus) : TxnExport

    /** The export failed. */
    data class Failed(val state: ScreenState) : TxnExport
}
