/*
 * Draws the shop-photo KYC step from a ShopPhotoUi value and holds no state of its own. Every user
 * action goes out as a ShopPhotoEvent through onEvent, except the capture button, which calls
 * onTake directly. Ek3Screen passes its content lambda a photos value. Its storefront and counter
 * documents each feed a Slot card, and its next field decides whether capture is offered. The
 * bottom area shows any failure above a Continue button that is disabled while busy.
 */
package com.ixnevel.merchant.feature.kyc.kyc_shop_photo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycDocument
import com.ixnevel.merchant.core.net.gen.KycDocumentStatus
import com.ixnevel.merchant.core.net.gen.KycFileFailReason
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** KYC — shop photo. The two capture slots with per-photo status (checking / added / failed)
 *  and a take-the-next CTA. Stateless UI. */
@Composable
fun KycShopPhotoScreen(state: ShopPhotoUi, onEvent: (ShopPhotoEvent) -> Unit, onTake: () -> Unit) {
    // Both retry paths send Retry, onSignOut sends Back and onSessionGone sends SignIn. Each
    // lambda is remembered against onEvent, so it is rebuilt only when onEvent changes.
    Ek3Screen(
        title = stringResource(R.string.kyc_kyc_shop_photo_top),
        onBack = remember(onEvent) { { onEvent(ShopPhotoEvent.Back) } },
        loaded = state.loaded,
        onRetry = remember(onEvent) { { onEvent(ShopPhotoEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(ShopPhotoEvent.SignIn) } },
        footer = {
            Ek3Failure(
                failure = state.failure,
                onRetry = remember(onEvent) { { onEvent(ShopPhotoEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(ShopPhotoEvent.SignIn) } },
            )
            CasePrimary(
                label = stringResource(R.string.kyc_kyc_shop_photo_continue),
                onClick = remember(onEvent) { { onEvent(ShopPhotoEvent.Continue) } },
                enabled = !state.busy,
            )
        },
    ) { photos ->
        Ek3Title(stringResource(R.string.kyc_kyc_shop_photo_title))
        Ek3Lead(stringResource(R.string.kyc_kyc_shop_photo_body))

        // Each slot has weight 1f, so the two cards split the width left after the 10dp gap
        // equally. Top alignment keeps them level when their captions wrap to different heights.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            Slot(stringResource(R.string.kyc_kyc_shop_photo_storefront), photos.storefront, Modifier.weight(1f))
            Slot(stringResource(R.string.kyc_kyc_shop_photo_counter), photos.counter, Modifier.weight(1f))
        }

        // The capture button appears only while photos.next is non-null. While busy it shows the
        // uploading label and ignores clicks. The remember key includes state, so the click lambda
        // is rebuilt when state changes and its busy check uses the current value.
        if (photos.next != null) {
            CaseGhost(
                label = stringResource(if (state.busy) R.string.kyc_kyc_shop_photo_uploading else R.string.kyc_kyc_shop_photo_take),
                onClick = remember(state, onTake) { { if (!state.busy) onTake() } },
            )
        }

        Text(stringResource(R.string.kyc_kyc_shop_photo_only), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Slot sorts a document into three cases: Uploaded is added, Failed is failed, and anything else,
 * null included, is pending with a clock icon in muted tint. The caption also tells null (missing)
 * apart from a non-null pending document (checking). For example, a Failed document with
 * failReason TooLarge shows the alert icon in bad tint with the too-large caption.
 */
@Composable
private fun Slot(label: String, document: KycDocument?, modifier: Modifier) {
    val c = IxnevelTheme.colors
    // With a null document both comparisons are false, so it falls through to the pending case.
    val added = document?.status == KycDocumentStatus.Uploaded
    val failed = document?.status == KycDocumentStatus.Failed
    Ek3Card(modifier) {
        Text(label, color = c.muted, style = MaterialTheme.typography.labelMedium)
        Icon(
            imageVector = when {
                added -> IxnevelIcons.check
                failed -> IxnevelIcons.alert
                else -> IxnevelIcons.clock
            },
            contentDescription = null,
            modifier = Modifier.size(40.dp).align(Alignment.CenterHorizontally),
            tint = when {
                added -> c.ok.content
                failed -> c.bad.content
                else -> c.muted
            },
        )
        Text(
            text = stringResource(
                when {
                    // This branch must stay first. Otherwise a missing photo would reach the else
                    // branch and read as checking. Later branches may read document.failReason
                    // because document is non-null there.
                    document == null -> R.string.kyc_kyc_shop_photo_missing
                    added -> R.string.kyc_kyc_shop_photo_added
                    failed -> if (document.failReason == KycFileFailReason.TooLarge) R.string.kyc_kyc_shop_photo_too_large else R.string.kyc_kyc_shop_photo_failed
                    else -> R.string.kyc_kyc_shop_photo_checking
                },
            ),
            modifier = Modifier.fillMaxWidth(),
            color = if (failed) c.bad.content else c.muted,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
        )
    }
}
