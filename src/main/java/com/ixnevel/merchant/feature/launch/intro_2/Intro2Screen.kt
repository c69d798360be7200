/*
 * Draws the second launch intro slide by passing its title and body strings, two false flags, the
 * event callback and a trailing content lambda to the shared IntroSlide. The content is one row of
 * three tiles built by Method, each an icon over a localized label. Events are not handled here;
 * they only pass through onEvent.
 */
package com.ixnevel.merchant.feature.launch.intro_2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.launch.intro_1.IntroEvent
import com.ixnevel.merchant.feature.launch.intro_1.IntroSlide
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.onNavyLabel

@Composable
fun Intro2Screen(onEvent: (IntroEvent) -> Unit) {
    // The arguments are positional, so they must follow IntroSlide's parameter order; swapping the
    // strings or the two flags would still compile.
    IntroSlide(
        2,
        stringResource(R.string.launch_intro_2_title),
        stringResource(R.string.launch_intro_2_body),
        false,
        false,
        onEvent,
    ) {
        // Three 92 dp tiles and two 14 dp gaps need 92*3 + 14*2 = 304 dp, and nothing here wraps
        // or scrolls the row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Method(IxnevelIcons.send, stringResource(R.string.launch_intro_2_m1))
            Method(IxnevelIcons.search, stringResource(R.string.launch_intro_2_m2))
            Method(IxnevelIcons.wallet, stringResource(R.string.launch_intro_2_m3))
        }
    }
}

@Composable
internal fun Method(icon: ImageVector, label: String) {
    // Background comes before padding, so the rounded fill covers the padded area; the 0.6 alpha
    // copy keeps the theme navy but lets the backdrop show.
    Column(
        modifier = Modifier
            .width(92.dp)
            .background(IxnevelTheme.colors.navy.copy(alpha = 0.6f), RoundedCornerShape(20.dp))
            .padding(horizontal = 6.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description leaves the icon out of accessibility, so the label below is
        // what gets announced.
        Icon(icon, null, Modifier.size(40.dp), tint = Color.White)
        Text(
            label,
            color = onNavyLabel,
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.Center,
        )
    }
}
