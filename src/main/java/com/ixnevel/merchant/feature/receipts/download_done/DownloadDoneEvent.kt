/*
 * Lists the actions the download-done screen can send to its view model.
 */
package com.ixnevel.merchant.feature.receipts.download_done

sealed interface DownloadDoneEvent {
    data object Done : DownloadDoneEvent
    data object Retry : DownloadDoneEvent
    data object SignIn : DownloadDoneEvent
}
