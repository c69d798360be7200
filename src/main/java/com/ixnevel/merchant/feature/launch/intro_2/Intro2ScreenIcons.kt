/*
 * Draws one row of three icon-and-label entries (tap, QR, link), each built by Method from a
 * IxnevelIcons icon and a localized string, spaced 12 dp apart and centered vertically.
 */
package com.ixnevel.merchant.feature.launch.intro_2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelIcons

@Composable
fun Intro2ScreenIcons(
    
){
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Call order sets the on-screen order: tap first, then QR, then link (mirrored in
        // right-to-left layouts).
        Method(icon = IxnevelIcons.nfc, label = stringResource(R.string.launch_intro_2_tap))
        Method(icon = IxnevelIcons.qr, label = stringResource(R.string.launch_intro_2_qr))
        Method(icon = IxnevelIcons.link, label = stringResource(R.string.launch_intro_2_link))
    }
}
