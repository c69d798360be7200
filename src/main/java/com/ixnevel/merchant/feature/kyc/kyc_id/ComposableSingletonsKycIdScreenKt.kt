/*
 * Builds the content for a KYC ID capture guide screen: a heading, a row of four example ID
 * pictures and a tips paragraph. Each picture is a composable lambda that positions a card with
 * offsets. The body lambda passes the pictures to Example, paired with a caption resource and a
 * good flag.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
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
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBody
import com.ixnevel.merchant.ui.theme.IxnevelTheme

object ComposableSingletonsKycIdScreenKt {
    /**
     * Moves the card further right and down (30, 14) than the clear sample (10, 8); shown with the
     * cut caption.
     */
    internal val cutExample: @Composable () -> Unit = {
        Card(Modifier.offset(30.dp, 14.dp))
    }

    internal val clearExample: @Composable () -> Unit = {
        Card(Modifier.offset(10.dp, 8.dp))
    }

    /**
     * Two cards drawn 2 dp apart horizontally and 1 dp vertically, each passed blurred = true;
     * shown with the blur caption.
     */
    internal val blurExample: @Composable () -> Unit = {
        Card(Modifier.offset(12.dp, 9.dp), faded = true)
        Card(Modifier.offset(10.dp, 8.dp), faded = true)
    }

    /**
     * Uses the clear sample's card offset so the only difference is the white oval, which is drawn
     * after the card to sit on top of it.
     */
    internal val glareExample: @Composable () -> Unit = {
        Card(Modifier.offset(10.dp, 8.dp))
        // Glare highlight drawn over the card
        Box(
            modifier = Modifier
                .offset(26.dp, 12.dp)
                .size(30.dp, 14.dp)
                .background(Color.White.copy(alpha = 0.9f), CircleShape),
        )
    }

    /**
     * Runs in a ColumnScope, so the title, example row and tips stack vertically.
     */
    internal val beforeYouStart: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.kyc_kyc_id_before),
            style = MaterialTheme.typography.titleSmall,
            color = IxnevelTheme.colors.ink,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Only the first example is marked good; the other three pass good = false.
            Example(R.string.kyc_kyc_id_ex_clear, good = true, content = clearExample)
            Example(R.string.kyc_kyc_id_ex_cut, good = false, content = cutExample)
            Example(R.string.kyc_kyc_id_ex_glare, good = false, content = glareExample)
            Example(R.string.kyc_kyc_id_ex_blur, good = false, content = blurExample)
        }
        KycBody(text = stringResource(R.string.kyc_kyc_id_tips))
    }
}
