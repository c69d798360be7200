package com.ixnevel.merchant.feature.system.not_found

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.feature.system.kit.SysTone

/**
 * Shared content lambda for [NotFoundScreen]. Captures no locals, so a single instance is reused.
 */
object ComposableSingletonsNotFoundScreenKt {

    /**
     * The 404 hero — link icon with title and body.
     */
    internal val notFoundHero: @Composable (ColumnScope.() -> Unit) = {
        SysHero(
            SysTone.Neutral,
            SysIcons.link,
            stringResource(R.string.system_not_found_title),
            stringResource(R.string.system_not_found_body),
        )
    }
}
