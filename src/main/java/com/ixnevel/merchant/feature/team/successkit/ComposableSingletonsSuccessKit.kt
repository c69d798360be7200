package com.ixnevel.merchant.feature.team.successkit

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelIcons

/**
 * Home icon, described by the nav-home string. Kept as a single val so the same
 * lambda instance is reused across recompositions.
 */
internal val ComposableSingletonsSuccessKit: @Composable () -> Unit = {
    Icon(IxnevelIcons.home, stringResource(R.string.nav_home))
}
