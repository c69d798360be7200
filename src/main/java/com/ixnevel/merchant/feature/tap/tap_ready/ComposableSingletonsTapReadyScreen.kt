/*
 * Keeps two composable lambdas that serve as slot content on the tap ready screen. One is a white
 * 48 dp progress spinner over a starting line drawn through LineOnNavy. The other is a flowing row
 * of scheme pills, one for each PaymentsCardScheme entry in declaration order with Unknown
 * skipped, so a newly added scheme gets its pill with no change here.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentsCardScheme

/**
 * Each val is one stored lambda, so screens reuse the same instance wherever they place it.
 */
internal object ComposableSingletonsTapReadyScreen {

    /** Spinner and "starting" line shown while the reader starts up. */
    val starting: @Composable ColumnScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = Color.White,
        )
        LineOnNavy(stringResource(R.string.tap_tap_ready_starting))
    }

    /** One pill per known card scheme. */
    val schemePills: @Composable FlowRowScope.() -> Unit = {
        for (scheme in PaymentsCardScheme.entries) {
            // Unknown gets no pill.
            if (scheme != PaymentsCardScheme.Unknown) SchemePill(stringResource(scheme.label()))
        }
    }
}
