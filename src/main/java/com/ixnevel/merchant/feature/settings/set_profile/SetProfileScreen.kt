/*
 * Renders a profile as a page of read-only fields. SetProfileScreen passes the Loadable state and
 * Retry and SignIn callbacks to LoadableContent, and Details renders the loaded profile. Every
 * user action leaves only as a SetProfileEvent through onEvent, so the caller owns navigation and
 * reloading.
 */
package com.ixnevel.merchant.feature.settings.set_profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.MeProfile
import com.ixnevel.merchant.feature.settings.settings.StField
import com.ixnevel.merchant.feature.settings.settings.StLink
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.stDate
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

/** Read-only profile. */
@Composable
fun SetProfileScreen(state: Loadable<MeProfile>, onEvent: (SetProfileEvent) -> Unit) {
    // Back is not handled here; tapping back only emits SetProfileEvent.Back.
    StPage(
        title = stringResource(R.string.settings_set_profile_title),
        onBack = { onEvent(SetProfileEvent.Back) },
    ) {
        // The arguments are positional: the first lambda sends Retry, the second sends SignIn, and
        // the trailing one receives the loaded profile.
        LoadableContent(state, { onEvent(SetProfileEvent.Retry) }, { onEvent(SetProfileEvent.SignIn) }) { p ->
            Details(p, onEvent)
        }
    }
}

@Composable
private fun Details(p: MeProfile, onEvent: (SetProfileEvent) -> Unit) {
    // The empty onValueChange together with enabled = false keeps every field display-only, and
    // the same pair repeats below.
    StField(stringResource(R.string.settings_set_profile_name), p.fullName, onValueChange = {}, enabled = false)
    StField(
        stringResource(R.string.settings_set_profile_dob), stDate(p.dateOfBirth).orEmpty(),
        onValueChange = {}, enabled = false,
    )
    // stDate yields a nullable string, so orEmpty turns a missing expiry into an empty argument
    // for the hint text.
    StField(
        stringResource(R.string.settings_set_profile_cnic), p.cnicMasked.ltr(),
        helper = stringResource(R.string.settings_set_profile_cnic_hint, stDate(p.cnicExpiresAt).orEmpty()),
        onValueChange = {},
        enabled = false,
    )
    // The helper text is chosen from mobileVerified, and the email field below follows the same
    // rule.
    StField(
        stringResource(R.string.settings_set_profile_mobile), p.mobileMasked.ltr(),
        helper = stringResource(
            if (p.mobileVerified) R.string.settings_set_profile_verified else R.string.settings_set_profile_not_verified,
        ),
        onValueChange = {},
        enabled = false,
    )
    // The field cannot be edited, so changing the mobile number is reached only through this
    // event.
    StLink(stringResource(R.string.settings_set_profile_change_mobile), { onEvent(SetProfileEvent.ChangeMobile) })
    StField(
        stringResource(R.string.settings_set_profile_email), p.emailMasked.ltr(),
        helper = stringResource(
            if (p.emailVerified) R.string.settings_set_profile_verified else R.string.settings_set_profile_not_verified,
        ),
        onValueChange = {},
        enabled = false,
    )
    StLink(stringResource(R.string.settings_set_profile_change_email), { onEvent(SetProfileEvent.ChangeEmail) })
}
