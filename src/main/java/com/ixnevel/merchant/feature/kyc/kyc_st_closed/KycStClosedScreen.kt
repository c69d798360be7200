/*
 * Renders the closed-KYC status screen from the loaded application and turns every user action
 * into a StClosedEvent for onEvent. Ek3Screen gets the loadable state, the back, retry and sign-in
 * callbacks, and a footer with send and message buttons. Its trailing lambda receives the
 * application as app. Inside, a hero names the first outstanding info request, and a card shows
 * the closed date and the reopen note. docName maps each document type to its label resource.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_closed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycDocType
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Day
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

@Composable
fun KycStClosedScreen(state: StClosedUi, onEvent: (StClosedEvent) -> Unit) {
    // Read once per composition and passed to ek3Day, so both dates follow the app language.
    val lang = appLanguage()
    Ek3Screen(title = "", onBack = { onEvent(StClosedEvent.Back) }, loaded = state.loaded,
        onRetry = { onEvent(StClosedEvent.Retry) }, onSignIn = { onEvent(StClosedEvent.SignIn) },
        footer = {
            CasePrimary(stringResource(R.string.kyc_kyc_st_closed_send), { onEvent(StClosedEvent.SendDocument) })
            CaseGhost(stringResource(R.string.kyc_kyc_st_closed_message)) { onEvent(StClosedEvent.Message) }
        },
    ) { app ->
        // The first outstanding info request, if any, is named in the hero body.
        val nextRequest = app.infoRequests?.firstOrNull()
        CaseHero(
            tone = CaseTone.Info,
            icon = IxnevelIcons.receipt,
            title = stringResource(R.string.kyc_kyc_st_closed_title),
            body = if (nextRequest != null)
                stringResource(R.string.kyc_kyc_st_closed_body,
                    stringResource(docName(nextRequest.docType)),
                    ltr(ek3Day(nextRequest.dueBy, lang)))
            else stringResource(R.string.kyc_kyc_st_closed_body_plain),
        )
        Ek3Card {
            // This row is skipped when closedAt is null; the reopen row below gets isLast = true
            // only when this row was drawn.
            app.closedAt?.let { Ek3Kv(stringResource(R.string.kyc_kyc_st_closed_closed_on), ltr(ek3Day(it, lang)), divider = false) }
            Ek3Kv(stringResource(R.string.kyc_kyc_st_closed_reopen), stringResource(R.string.kyc_kyc_st_closed_reopen_v), divider = app.closedAt != null)
        }
    }
}

/**
 * The when has no else branch, so a new KycDocType case stops compilation here until it is given a
 * label.
 */
private fun docName(type: KycDocType): Int = when (type) {
    KycDocType.NtnCertificate -> R.string.kyc_kyc_st_closed_doc_ntn
    KycDocType.UtilityBill -> R.string.kyc_kyc_st_closed_doc_utility
    KycDocType.SecpIncorporation -> R.string.kyc_kyc_st_closed_doc_secp
    KycDocType.ShopOwnership -> R.string.kyc_kyc_st_closed_doc_ownership
    KycDocType.AuthorityLetter -> R.string.kyc_kyc_st_closed_doc_authority
    // Storefront and counter photos share one label.
    KycDocType.ShopStorefront, KycDocType.ShopCounter -> R.string.kyc_kyc_st_closed_doc_shop_photo
    KycDocType.CnicImages -> R.string.kyc_kyc_st_closed_doc_cnic
    KycDocType.Unknown -> R.string.kyc_kyc_st_closed_doc_other
}
