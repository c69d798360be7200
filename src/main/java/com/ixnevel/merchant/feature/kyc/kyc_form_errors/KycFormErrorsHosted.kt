/*
 * Renders a KYC form-error summary from the host's arguments: a title, one row per field error,
 * then a primary button. The error list comes from ek3FieldErrorsOf(args), and label turns each
 * field key into a string resource. The button hands the "fix" action back to the host through
 * args.onAction.
 */
package com.ixnevel.merchant.feature.kyc.kyc_form_errors

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/**
 * KYC form errors. Host-rendered field summary (field → message).
 */
object KycFormErrorsHosted : HostedContent {

    @Composable
    override fun Content(args: HostedArgs) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Ek3Title(stringResource(R.string.kyc_kyc_form_errors_title))

            // Each row's field text is resolved from label(e.field); keys without a mapping give
            // null. For example, "legalName" gets its label resource, while "iban" passes field =
            // null with the message unchanged.
            ek3FieldErrorsOf(args).forEach { e ->
                Ek3FieldErrorRow(label = label(e.field)?.let { stringResource(it) }, message = e.message)
            }

            // remember(args) keeps one click lambda across recompositions while args stays the
            // same. It rebuilds the lambda when args changes, so "fix" always reaches the current
            // host callback.
            CasePrimary(
                label = stringResource(R.string.kyc_kyc_form_errors_fix),
                onClick = remember(args) { { args.onAction("fix") } },
            )
        }
    }

    /** Maps a host field key to its label resource; unknown keys have no label. */
    @StringRes
    private fun label(field: String): Int? = when (field) {
        "legalName" -> R.string.kyc_kyc_form_errors_f_legal
        "tradingName" -> R.string.kyc_kyc_form_errors_f_trading
        "businessPhone" -> R.string.kyc_kyc_form_errors_f_phone
        "registrationType" -> R.string.kyc_kyc_form_errors_f_registration
        "ntn" -> R.string.kyc_kyc_form_errors_f_ntn
        "category" -> R.string.kyc_kyc_form_errors_f_category
        "expectedMonthlyVolumeBand" -> R.string.kyc_kyc_form_errors_f_volume
        else -> null
    }
}
