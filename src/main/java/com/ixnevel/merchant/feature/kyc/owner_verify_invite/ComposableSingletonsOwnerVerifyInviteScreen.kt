package com.ixnevel.merchant.feature.kyc.owner_verify_invite

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv

/** The verified / review rows shown inside the owner-verify invite card. */
internal val `ownerVerifyInviteLambda`: @Composable ColumnScope.() -> Unit = {
    Ek3Kv(
        stringResource(R.string.kyc_owner_verify_invite_verified),
        stringResource(R.string.kyc_owner_verify_invite_verified_v),
        divider = false,
    )
    Ek3Kv(
        stringResource(R.string.kyc_owner_verify_invite_review),
        stringResource(R.string.kyc_owner_verify_invite_review_v),
    )
}
