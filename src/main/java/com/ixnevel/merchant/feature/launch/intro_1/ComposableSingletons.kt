/*
 * Draws a static illustration: a small rounded card shape beside a taller rounded phone shape with
 * an NFC icon centred in it. The single composable lambda lays them out in a row with a 20 dp gap.
 * Its colours come from the enclosing theme.
 */
package com.ixnevel.merchant.feature.launch.intro_1

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.onNavyLabel

object ComposableSingletons {
    /**
     * Created once when the object initialises, so every caller shares the same lambda instance.
     * It must be invoked from composition because it reads MaterialTheme and IxnevelTheme values.
     */
    internal val cardArt: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Card visual
            Column(
                modifier = Modifier
                    .width(118.dp)
                    .height(74.dp)
                    .background(
                        MaterialTheme.colorScheme.primary,
                        RoundedCornerShape(10.dp)
                    )
                    .padding(12.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween pins this bar to the top and the next to the bottom. The inner
                // height is 74 - 2×12 = 50 dp, and 50 - (16 + 6) leaves 28 dp of space between the
                // two bars.
                Box(
                    modifier = Modifier
                        .width(22.dp)
                        .height(16.dp)
                        .background(IxnevelTheme.colors.accent.container, RoundedCornerShape(3.dp))
                )
                // Shares the accent container colour and 3 dp corners with the bar above, so both
                // read as details printed on the card.
                Box(
                    modifier = Modifier
                        .width(60.dp)
                        .height(6.dp)
                        .background(IxnevelTheme.colors.accent.container, RoundedCornerShape(3.dp))
                )
            }

            // NFC phone visual
            Box(
                modifier = Modifier
                    .width(110.dp)
                    .height(214.dp)
                    .background(IxnevelTheme.colors.navy, RoundedCornerShape(20.dp))
                    .border(2.dp, onNavyLabel, RoundedCornerShape(20.dp)),
                contentAlignment = Alignment.Center
            ) {
                // A null description keeps accessibility services from announcing the icon. The
                // white tint stays fixed whatever theme colours surround it.
                Icon(
                    imageVector = IxnevelIcons.nfc,
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                    tint = Color.White
                )
            }
        }
    }
}
