package com.ixnevel.merchant.feature.exports.export_preparing

import com.ixnevel.merchant.core.net.gen.ExportJob
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * The single screen's display state: the export job being watched, Loading until
 * the first answer arrives.
 */
data class ExportPreparingUi(
    val job: Loadable<ExportJob> = Loadable.Loading,
)
