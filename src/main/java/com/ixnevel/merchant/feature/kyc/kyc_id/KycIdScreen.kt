/*
 * Renders the identity-document step of the KYC flow, where the merchant picks a document type and
 * then scans it or reports a camera problem. KycIdScreen holds no state of its own: it reads
 * everything from KycIdUi and reports every tap as a KycIdEvent through onEvent, leaving state
 * changes to the caller. The type list arrives through LoadableContent, which handles the loading,
 * retry and sign-in cases, so the list and hint are drawn only from loaded options. Example and
 * Card draw a small sample card with a good or bad badge beside its caption.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycIdType
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycRadioCard
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The scan button follows state.canScan, while the camera-problem button has no enabled flag and
 * so is always tappable; KycPage receives a fixed step 4 of 9.
 */
@Composable
fun KycIdScreen(state: KycIdUi, onEvent: (KycIdEvent) -> Unit) {
    KycPage(
        title = stringResource(R.string.kyc_kyc_id_title),
        onBack = { onEvent(KycIdEvent.Back) },
        onSaveExit = { onEvent(KycIdEvent.SaveExit) },
        step = 4,
        total = 9,
        footer = {
            KycButton(
                text = stringResource(R.string.kyc_kyc_id_scan),
                onClick = { onEvent(KycIdEvent.Scan) },
                icon = KycIcons.camera,
                enabled = state.canScan,
            )
            KycButton(
                text = stringResource(R.string.kyc_kyc_id_camera_problem),
                onClick = { onEvent(KycIdEvent.CameraProblem) },
                style = KycButtonStyle.Ghost,
            )
        },
    ) {
        LoadableContent(
            state = state.options,
            onRetry = { onEvent(KycIdEvent.Retry) },
            onSignIn = { onEvent(KycIdEvent.SignIn) },
        ) { options ->
            KycH1(stringResource(R.string.kyc_kyc_id_heading))
            // If nothing is selected, or the selected id is not among the loaded types,
            // selectedType is null and the validity row is skipped; the row is also skipped when
            // the selected type has no minValidityDays.
            val selectedType = options.idTypes.firstOrNull { it.id == state.selected }
            selectedType?.minValidityDays?.let { days ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // days passes through ltr before it is formatted into the string; weight(1f)
                    // gives the text the remaining width so the chip sits at the row's end.
                    Text(
                        text = stringResource(R.string.kyc_kyc_id_validity, ltr(days.toString())),
                        style = MaterialTheme.typography.bodyMedium,
                        color = IxnevelTheme.colors.muted,
                        modifier = Modifier.weight(1f),
                    )
                    // The sample chip lives inside the validity row, so it never shows when that
                    // row is skipped, even if state.sample is true.
                    if (state.sample) SampleChip()
                }
            }
            // One card per loaded type, in list order; a card is highlighted when its id equals
            // state.selected, so duplicate ids in the list would highlight together.
            options.idTypes.forEach { type ->
                val sub = when (type.id) {
                    // Only Cnic and NicopPoc get a subtitle; every other type gets null.
                    KycIdType.Cnic -> stringResource(R.string.kyc_kyc_id_cnic_sub)
                    KycIdType.NicopPoc -> stringResource(R.string.kyc_kyc_id_nicop_sub)
                    else -> null
                }
                // Cnic gets the ID-card icon and every other type the file icon.
                KycRadioCard(
                    title = type.label,
                    sub = sub,
                    selected = state.selected == type.id,
                    onClick = { onEvent(KycIdEvent.Pick(type.id)) },
                    icon = if (type.id == KycIdType.Cnic) KycIcons.idCard else KycIcons.file,
                )
            }

            // the good/bad examples card
            KycCard {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                ) {
                    // Both examples draw the same card art; the bad one differs only by being
                    // faded.
                    Example(R.string.kyc_kyc_id_good, good = true) { Card(Modifier, faded = false) }
                    Example(R.string.kyc_kyc_id_bad, good = false) { Card(Modifier, faded = true) }
                }
            }
        }
    }
}

/**
 * Draws a 72 by 46 dp navy tile holding the art, a round badge and a caption; because Box stacks
 * its children in order, content() is drawn first and the badge lands on top of it.
 */
@Composable
internal fun Example(label: Int, good: Boolean, content: @Composable () -> Unit) {
    val c = IxnevelTheme.colors
    val text = stringResource(label)
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Box(
            modifier = Modifier.size(width = 72.dp, height = 46.dp).clip(RoundedCornerShape(8.dp)).background(c.navy),
        ) {
            content()
            // good/bad badge in the bottom-right corner
            Box(
                modifier = Modifier.align(Alignment.BottomEnd).offset(x = (-4).dp, y = (-4).dp).size(16.dp)
                    .background((if (good) c.ok else c.bad).content, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The icon's content description reuses the same good or bad string shown in the
                // caption below.
                Icon(
                    imageVector = if (good) IxnevelIcons.check else KycIcons.close,
                    contentDescription = stringResource(if (good) R.string.kyc_kyc_id_good else R.string.kyc_kyc_id_bad),
                    modifier = Modifier.size(11.dp),
                    tint = Color.White,
                )
            }
        }
        Text(text, style = MaterialTheme.typography.labelSmall, color = c.muted)
    }
}

/**
 * Draws a 52 by 30 dp card; faded lowers only the background's alpha to 0.6, and the inner shapes
 * keep their full colour.
 */
@Composable
internal fun Card(modifier: Modifier, faded: Boolean = false) {
    Box(
        modifier = modifier.size(width = 52.dp, height = 30.dp).background(
            color = Color(0xFFF5F7FC).copy(alpha = if (faded) 0.6f else 1f),
            shape = RoundedCornerShape(4.dp),
        ),
    ) {
        // Box stacks children at its top-start, so each shape is placed by offset; for example the
        // bottom bar at (4, 23) with size 44 by 3 ends at x 48 and y 26, inside the 52 by 30 card.
        Box(modifier = Modifier.offset(4.dp, 4.dp).size(12.dp, 15.dp).background(Color(0xFFC9D3EE), RoundedCornerShape(2.dp)))
        Box(modifier = Modifier.offset(20.dp, 5.dp).size(width = 26.dp, height = 3.dp).background(Color(0xFFA9AEBB), RoundedCornerShape(2.dp)))
        Box(modifier = Modifier.offset(20.dp, 11.dp).size(width = 20.dp, height = 3.dp).background(Color(0xFFA9AEBB), RoundedCornerShape(2.dp)))
        Box(modifier = Modifier.offset(4.dp, 23.dp).size(width = 44.dp, height = 3.dp).background(Color(0xFF7BC8A4), RoundedCornerShape(2.dp)))
    }
}
