package com.ixnevel.merchant.feature.kyc.kyc_cnic_confirm

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * [loaded] is the loading state of the data; [confirming] is true while confirming; [failure] is
 * the last failure, if any. loaded reflects the latest load, while confirming and failure belong
 * only to the confirm call; Retry reads failure to choose which one to rerun.
 */
data class CnicConfirmUi(
    val loaded: Loadable<CnicConfirmData> = Loadable.Loading,
    val confirming: Boolean = false,
    val failure: ScreenState? = null,
)
