/*
 * Holds two shared composable lambdas for the KYC kit. emptyColumnContent draws nothing inside a
 * ColumnScope, and backIcon draws chevronBack at 22 dp with the localized action_back string as
 * its content description.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.chevronBack

internal object ComposableSingletonsKycKit {

    /** KycKit.kt: empty column content */
    val emptyColumnContent: @Composable ColumnScope.() -> Unit = {}

    /** KycKit.kt:backIcon */
    val backIcon: @Composable () -> Unit = {
        Icon(
            chevronBack,
            stringResource(R.string.action_back),
            Modifier.size(22.dp)
        )
    }
}
