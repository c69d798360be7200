/*
 * Holds the back chevron as one stored composable lambda. It draws at 22 dp with the localized
 * back label as its content description, so the tap top bar can pass it as a slot.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.chevronBack

/** The back chevron drawn in the tap top bar. */
internal object ComposableSingletonsTapKit {
    /**
     * Being a stored lambda, every caller gets the same instance.
     */
    val backChevron: @Composable () -> Unit = {
        Icon(
            imageVector = chevronBack,
            contentDescription = stringResource(R.string.action_back),
            modifier = Modifier.size(22.dp),
        )
    }
}
