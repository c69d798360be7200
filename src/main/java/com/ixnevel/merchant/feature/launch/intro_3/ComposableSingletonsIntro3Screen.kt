/*
 * Holds one prebuilt composable lambda, placesRow, for the third launch intro slide: a Place tile,
 * a pill-shaped badge and a second Place tile, centered vertically with 14 dp gaps.
 */
package com.ixnevel.merchant.feature.launch.intro_3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelIcons

/**
 * Because this is an object, the lambda is created once and every use of placesRow shares that
 * same instance.
 */
internal object ComposableSingletonsIntro3Screen {

    // Sales place, next-day badge and bank, side by side.
    val placesRow: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Place(IxnevelIcons.home, stringResource(R.string.launch_intro_3_sales))
            // CircleShape on wide text draws a pill, and because background comes before padding,
            // the 16 dp side padding sits inside the primary-colored fill.
            Text(
                stringResource(R.string.launch_intro_3_next_day),
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.primary, CircleShape)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                color = Color.White,
                style = MaterialTheme.typography.titleSmall,
            )
            Place(IxnevelIcons.bank, stringResource(R.string.launch_intro_3_bank))
        }
    }
}
