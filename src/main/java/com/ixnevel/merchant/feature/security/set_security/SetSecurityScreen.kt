/*
 * Draws the security settings screen from an already loaded SetSecurityUi and reports every user
 * action as a SetSecurityEvent through a single onEvent callback. SetSecurityScreen wraps the
 * page, and the content lambda of LoadableContent, which receives the SetSecurityUi, draws Board.
 * Board stacks its parts top to bottom in a fixed order: banners, biometric toggle, passcode and
 * policy rows, devices, web sessions, the sign-out-all link and a failure view. Device and session
 * rows read generated network types directly and choose their subtitle and trailing pill or link
 * from each item's state. Nothing here keeps state, so every change on screen comes from a new
 * state value.
 */
package com.ixnevel.merchant.feature.security.set_security

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthRole
import com.ixnevel.merchant.core.net.gen.AuthSessionItem
import com.ixnevel.merchant.core.net.gen.DevicesDevice
import com.ixnevel.merchant.core.net.gen.DevicesRole
import com.ixnevel.merchant.core.net.gen.DevicesState
import com.ixnevel.merchant.core.net.gen.DevicesStateReason
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethodType
import com.ixnevel.merchant.feature.settings.settings.StBanner
import com.ixnevel.merchant.feature.settings.settings.StCard
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StLabel
import com.ixnevel.merchant.feature.settings.settings.StLink
import com.ixnevel.merchant.feature.settings.settings.StListRow
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.settings.settings.StPill
import com.ixnevel.merchant.feature.settings.settings.StToggleRow
import com.ixnevel.merchant.feature.settings.settings.neutral
import com.ixnevel.merchant.feature.settings.settings.roleLabel
import com.ixnevel.merchant.feature.settings.settings.stMoment
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Back, retry and sign-in are only reported as events and never handled here, so navigation and
 * reloading stay with whoever collects onEvent.
 */
@Composable
fun SetSecurityScreen(
    state: Loadable<SetSecurityUi>,
    onEvent: (SetSecurityEvent) -> Unit,
) {
    StPage(
        title = stringResource(R.string.security_set_security_title),
        onBack = { onEvent(SetSecurityEvent.Back) },
    ) {
        // The Retry and SignIn events sent here are the same ones StFailureView sends at the end
        // of Board, so a failed load and a failure on loaded data reach the same handling.
        LoadableContent(
            state = state,
            onRetry = { onEvent(SetSecurityEvent.Retry) },
            onSignIn = { onEvent(SetSecurityEvent.SignIn) },
        ) { ui -> Board(ui, onEvent) }
    }
}

@Composable
private fun Board(ui: SetSecurityUi, onEvent: (SetSecurityEvent) -> Unit) {
    // Banners, the toggle and the policy rows read this overview, while lists and flags such as
    // owner, activityRow and the phone lists come straight from ui.
    val s = ui.overview
    val c = IxnevelTheme.colors

    /* A secured account shows an alert banner, an active payout hold a
     * clock banner. */
    s.accountSecured?.takeIf { it.active }?.let { status ->
        StBanner(
            tone = c.bad,
            title = stringResource(R.string.security_set_security_secured_title),
            body = stringResource(
                R.string.security_set_security_secured_body,
                ltr(status.caseRef ?: ""),
            ),
            icon = IxnevelIcons.alert,
        )
    }
    // Like the secured banner above, which wraps its case reference in ltr and uses empty text
    // when it is null, this banner appears only when the hold exists and is active, and its end
    // time becomes empty text when stMoment gives null.
    s.payoutHold?.takeIf { it.active }?.let { hold ->
        StBanner(
            tone = c.warn,
            title = stringResource(R.string.security_set_security_hold_title),
            body = stringResource(
                R.string.security_set_security_hold_body,
                stMoment(hold.endsAt).orEmpty(),
            ),
            icon = IxnevelIcons.clock,
        )
    }

    // One word per connected method, in list order, so two methods of the same type give the word
    // twice and an Unknown type gives the mobile word.
    val methods = ui.connectedMethods.map { methodWord(it.type) }
    StCard {
        // The checked value comes only from s.biometricEnabled and onToggle only emits Biometric
        // with the requested value, so the switch shows a new position once a new state carries
        // it.
        StToggleRow(
            title = stringResource(R.string.security_set_security_bio),
            subtitle = stringResource(R.string.security_set_security_bio_sub),
            checked = s.biometricEnabled,
            onToggle = { onEvent(SetSecurityEvent.Biometric(it)) },
            busy = ui.bioBusy,
        )
    }
    StCard {
        // When a last change time exists the subtitle is the changed string with the formatted
        // moment, which is empty if stMoment gives null; with no time the generic passcode
        // subtitle is used.
        StListRow(
            icon = IxnevelIcons.shield,
            title = stringResource(R.string.security_set_security_passcode),
            sub = s.lastPasscodeChangeAt
                ?.let { stringResource(R.string.security_set_security_passcode_changed, stMoment(it).orEmpty()) }
                ?: stringResource(R.string.security_set_security_passcode_sub),
            onClick = { onEvent(SetSecurityEvent.ChangePasscode) },
        )
        // Read-only row, since onClick is null; it shows the on or off word from
        // requirePasscodeForRefunds.
        StListRow(
            icon = IxnevelIcons.receipt,
            title = stringResource(R.string.security_set_security_refund_passcode),
            sub = stringResource(
                if (s.policies.requirePasscodeForRefunds) {
                    R.string.security_set_security_on
                } else {
                    R.string.security_set_security_off
                },
            ),
            onClick = null,
        )
        // The minutes are turned into text and wrapped in ltr before going into the string, so a
        // policy of 5 inserts 5 into the autolock subtitle.
        StListRow(
            icon = IxnevelIcons.clock,
            title = stringResource(R.string.security_set_security_autolock),
            sub = stringResource(
                R.string.security_set_security_autolock_sub,
                ltr(s.policies.autoLockMinutes.toString()),
            ),
            onClick = null,
        )
        // An empty list gives a null subtitle rather than empty text; Mobile and Email connected
        // give their two words joined by the separator string.
        val methodsSubtitle = if (methods.isEmpty()) null
        else methods.joinToString(stringResource(R.string.security_set_security_sep))
        StListRow(
            icon = IxnevelIcons.user,
            title = stringResource(R.string.security_set_security_methods),
            sub = methodsSubtitle,
            onClick = { onEvent(SetSecurityEvent.LoginMethods) },
        )
        // The activity row is left out entirely unless ui.activityRow is true.
        if (ui.activityRow) {
            StListRow(
                icon = IxnevelIcons.list,
                title = stringResource(R.string.security_set_security_activity),
                sub = stringResource(R.string.security_set_security_activity_sub),
                onClick = { onEvent(SetSecurityEvent.Activity) },
            )
        }
    }

    // The devices card is always drawn, even with no phones, while the web sessions card is
    // skipped when the list is empty.
    Devices(ui, onEvent)

    if (ui.webSessions.isNotEmpty()) {
        WebSessions(ui.webSessions, onEvent)
    }

    // The sign-out-all link and its note need both an owner and at least one other signed-in
    // device.
    if (ui.owner && ui.othersSignedIn) {
        StLink(
            text = stringResource(R.string.security_set_security_signout_all),
            onClick = { onEvent(SetSecurityEvent.SignOutOthers) },
            modifier = Modifier.fillMaxWidth(),
        )
        StPara(stringResource(R.string.security_set_security_signout_all_note))
    }

    // Drawn after all other content, so a failure carried by loaded data shows below the screen
    // instead of replacing it.
    StFailureView(
        failure = ui.failure,
        onRetry = { onEvent(SetSecurityEvent.Retry) },
        onSignIn = { onEvent(SetSecurityEvent.SignIn) },
    )
}

/**
 * Composable because stringResource needs composition; the when is used as a value and must cover
 * every enum constant, so a new constant will not compile until it gets a word.
 */
@Composable
private fun methodWord(type: SecurityLoginMethodType): String = stringResource(
    when (type) {
        SecurityLoginMethodType.Mobile -> R.string.security_set_security_m_mobile
        SecurityLoginMethodType.Email -> R.string.security_set_security_m_email
        SecurityLoginMethodType.Google -> R.string.security_set_security_m_google
        SecurityLoginMethodType.Facebook -> R.string.security_set_security_m_facebook
        SecurityLoginMethodType.Apple -> R.string.security_set_security_m_apple
        /* An unknown type falls back to the mobile word. */
        SecurityLoginMethodType.Unknown -> R.string.security_set_security_m_mobile
    },
)

/**
 * Sections come in a fixed order: this phone only when present, other phones with a none paragraph
 * when the list is empty, and removed phones only when there are some.
 */
@Composable
private fun Devices(ui: SetSecurityUi, onEvent: (SetSecurityEvent) -> Unit) {
    StCard {
        Text(
            text = stringResource(R.string.security_set_security_devices),
            style = MaterialTheme.typography.titleMedium,
        )
        ui.thisPhone?.let { phone ->
            StLabel(stringResource(R.string.security_set_security_this_phone))
            // The current phone never gets a sign-out action.
            PhoneRow(phone = phone, onSignOut = null)
        }
        StLabel(stringResource(R.string.security_set_security_other_phones))
        if (ui.otherPhones.isEmpty()) {
            StPara(stringResource(R.string.security_set_security_none))
        }
        ui.otherPhones.forEach { phone ->
            PhoneRow(
                phone = phone,
                /* Only the owner gets a sign-out button, and only for an
                 * active phone. */
                onSignOut = if (ui.owner && phone.state == DevicesState.Active) {
                    { onEvent(SetSecurityEvent.SignOutPhone(phone)) }
                } else {
                    null
                },
            )
        }
        if (ui.removedPhones.isNotEmpty()) {
            StLabel(stringResource(R.string.security_set_security_removed))
            // Removed phones are listed without any sign-out action.
            ui.removedPhones.forEach { phone -> PhoneRow(phone = phone, onSignOut = null) }
        }
    }
}

/**
 * Subtitle and trailing element both take the first matching case, and isCurrent is tested before
 * any state, so the current phone shows the here-now text and this-phone pill whatever its state.
 */
@Composable
private fun PhoneRow(phone: DevicesDevice, onSignOut: (() -> Unit)?) {
    val c = IxnevelTheme.colors
    val subtitle = when {
        phone.isCurrent ->
            stringResource(R.string.security_set_security_here_now)

        // An active phone shows its user's role, mapped through roleOf, and its last used moment,
        // which is empty text when stMoment gives null.
        phone.state == DevicesState.Active ->
            stringResource(
                R.string.security_set_security_used,
                roleOf(phone.user.role),
                stMoment(phone.lastUsedAt).orEmpty(),
            )

        // A signed-out phone names who signed it out when the reason is an owner sign-out or a
        // secured account; any other reason, null included, gives the generic signed-out text.
        phone.state == DevicesState.SignedOut ->
            stringResource(
                when (phone.stateReason) {
                    DevicesStateReason.OwnerSignout ->
                        R.string.security_set_security_out_by_you
                    DevicesStateReason.AccountSecured ->
                        R.string.security_set_security_out_secured
                    else -> R.string.security_set_security_out
                },
            )

        phone.state == DevicesState.Deactivated ->
            stringResource(R.string.security_set_security_deactivated_sub)

        else -> stringResource(
            if (phone.stateReason == DevicesStateReason.ReplacedByNewPhone) {
                // The else branch covers Removed and any state not matched above; only a
                // replacement by a new phone gets its own text.
                R.string.security_set_security_removed_new
            } else {
                R.string.security_set_security_removed_sub
            },
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services rely on the label and
        // subtitle texts beside it.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(c.accent.container, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                IxnevelIcons.nfc,
                contentDescription = null,
                tint = c.accent.content,
                modifier = Modifier.size(20.dp),
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(phone.label, style = MaterialTheme.typography.titleSmall)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
        when {
            // Pills for current, signed out, deactivated and removed phones take precedence; the
            // sign-out link appears only when none of these match and onSignOut is set, so an
            // active other phone seen by a non-owner has an empty trailing slot.
            phone.isCurrent -> StPill(
                stringResource(R.string.security_set_security_pill_this),
                tone = c.accent,
            )
            phone.state == DevicesState.SignedOut -> StPill(
                stringResource(R.string.security_set_security_pill_out),
                tone = c.neutral(),
            )
            phone.state == DevicesState.Deactivated -> StPill(
                stringResource(R.string.security_set_security_pill_deactivated),
                tone = c.neutral(),
            )
            phone.state == DevicesState.Removed -> StPill(
                stringResource(R.string.security_set_security_pill_removed),
                tone = c.neutral(),
            )
            onSignOut != null -> StLink(
                text = stringResource(R.string.security_set_security_signout),
                onClick = onSignOut,
            )
        }
    }
}

/**
 * Unlike phones, sessions need no owner check: every session except the current one gets a
 * sign-out link emitting RevokeWeb with its sessionId.
 */
@Composable
private fun WebSessions(
    items: List<AuthSessionItem>,
    onEvent: (SetSecurityEvent) -> Unit,
) {
    StCard {
        Text(
            text = stringResource(R.string.security_set_security_web),
            style = MaterialTheme.typography.titleMedium,
        )
        /* Each session is named by its browser and approximate city. */
        items.forEach { s ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // Null parts are dropped before joining, so a session with only a browser
                    // shows it without a separator, and one with neither shows empty text.
                    Text(
                        listOfNotNull(s.browser, s.approxCity)
                            .joinToString(stringResource(R.string.security_set_security_sep)),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The session role is already an AuthRole, so it goes straight to roleLabel
                    // without roleOf.
                    Text(
                        stringResource(
                            R.string.security_set_security_used,
                            roleLabel(s.user.role),
                            stMoment(s.lastActiveAt).orEmpty(),
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.muted,
                    )
                }
                if (s.current) {
                    StPill(
                        stringResource(R.string.security_set_security_pill_this),
                        tone = IxnevelTheme.colors.accent,
                    )
                } else {
                    StLink(
                        text = stringResource(R.string.security_set_security_signout),
                        onClick = { onEvent(SetSecurityEvent.RevokeWeb(s.sessionId)) },
                    )
                }
            }
        }
    }
}

/**
 * Maps the device role onto AuthRole so the same roleLabel text serves both devices and web
 * sessions; the when must cover every DevicesRole constant.
 */
@Composable
private fun roleOf(role: DevicesRole): String =
    roleLabel(
        when (role) {
            DevicesRole.Owner ->
                AuthRole.Owner
            DevicesRole.Manager ->
                AuthRole.Manager
            /* An unknown role is shown as a cashier. */
            DevicesRole.Cashier, DevicesRole.Unknown -> AuthRole.Cashier
        },
    )
