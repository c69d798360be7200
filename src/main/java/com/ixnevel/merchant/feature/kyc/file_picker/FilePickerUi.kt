package com.ixnevel.merchant.feature.kyc.file_picker

import com.ixnevel.merchant.core.net.gen.KycOptionsFileRules
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * State for the file picker. [problem] explains a rejected pick; [failure] is an error shown
 * alongside the options.
 */
data class FilePickerUi(
    val rules: Loadable<KycOptionsFileRules>,
    val busy: Boolean = false,
    val problem: FileProblem? = null,
    val failure: ScreenState? = null,
)
