/*
 * Supplies the composable content of the KYC intro screen as shared lambdas. introContent draws a
 * heading, a lead paragraph, a card filled by cardContent, and an info banner whose title embeds
 * u.options.estimatedMinutes wrapped by ltr. The banner gets sampleChip only when u.sample is
 * true; otherwise its chip is null. cardContent lists five required items, each a KycListRow with
 * an icon, a title and a subtitle string.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Each value is created once, when the object is first touched, so every call reuses the same
 * lambda instance. introContent reads cardContent and sampleChip only when it runs, after all
 * three are set, so their order here does not matter.
 */
internal object ComposableSingletonsKycIntroScreen {

    /** KycIntroScreen.kt:introContent */
    val introContent: @Composable (KycIntroUi) -> Unit = { u: KycIntroUi ->
        KycH1(stringResource(R.string.kyc_kyc_intro_heading))
        KycBody(stringResource(R.string.kyc_kyc_intro_lead))
        KycCard(content = cardContent)
        KycBanner(
            tint = IxnevelTheme.colors.info,
            icon = IxnevelIcons.clock,
            title = stringResource(R.string.kyc_kyc_intro_minutes, ltr(u.options.estimatedMinutes.toString())),
            body = stringResource(R.string.kyc_kyc_intro_saves),
            chip = if (u.sample) sampleChip else null,
        )
    }

    /** KycIntroScreen.kt:cardContent */
    val cardContent: @Composable ColumnScope.() -> Unit = {
        KycListRow(KycIcons.idCard, stringResource(R.string.kyc_kyc_intro_cnic), stringResource(R.string.kyc_kyc_intro_cnic_sub))
        KycListRow(KycIcons.file, stringResource(R.string.kyc_kyc_intro_ntn), stringResource(R.string.kyc_kyc_intro_ntn_sub))
        KycListRow(KycIcons.face, stringResource(R.string.kyc_kyc_intro_selfie), stringResource(R.string.kyc_kyc_intro_selfie_sub))
        KycListRow(IxnevelIcons.bank, stringResource(R.string.kyc_kyc_intro_payout), stringResource(R.string.kyc_kyc_intro_payout_sub))
        KycListRow(KycIcons.file, stringResource(R.string.kyc_kyc_intro_letter), stringResource(R.string.kyc_kyc_intro_letter_sub))
    }

    /** KycIntroScreen.kt:sampleChip */
    val sampleChip: @Composable () -> Unit = {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, content = { SampleChip() })
    }
}
