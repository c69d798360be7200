/*
 * Renders a hosted screen with a title, one row per field error taken from the hosted arguments,
 * and a button that reports a "fix" action back through those arguments. Known field keys get a
 * translated label; any other key leaves the row with only its message.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_errors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_form_errors.Ek3FieldErrorRow
import com.ixnevel.merchant.feature.kyc.kyc_form_errors.ek3FieldErrorsOf
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

object KycOwnerErrorsHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Ek3Title(stringResource(R.string.kyc_kyc_owner_errors_title))

            // Rows keep the order ek3FieldErrorsOf returns; an empty result leaves just the title
            // and button.
            ek3FieldErrorsOf(args).forEach { fe ->
                Ek3FieldErrorRow(
                    label = fe.field.fieldLabelRes()?.let { stringResource(it) },
                    message = fe.message,
                )
            }

            CasePrimary(
                label = stringResource(R.string.kyc_kyc_owner_errors_fix),
                onClick = { args.onAction("fix") },
            )
        }
    }

    /**
     * Keys must match fe.field exactly and differ from OwnerField names ("fullName" versus Name),
     * so a renamed key needs a matching change here.
     */
    private fun String.fieldLabelRes(): Int? = when (this) {
        "fullName" -> R.string.kyc_kyc_owner_errors_f_name
        "cnic" -> R.string.kyc_kyc_owner_errors_f_cnic
        "mobile" -> R.string.kyc_kyc_owner_errors_f_mobile
        "sharePercent" -> R.string.kyc_kyc_owner_errors_f_share
        "role" -> R.string.kyc_kyc_owner_errors_f_role
        else -> null
    }
}
