/*
 * Holds the download-done screen state, which is the saved file wrapped as a Loadable.
 */
package com.ixnevel.merchant.feature.receipts.download_done

import com.ixnevel.merchant.ui.screen.Loadable

data class DownloadDoneUi(val loaded: Loadable<SavedFile?>)
