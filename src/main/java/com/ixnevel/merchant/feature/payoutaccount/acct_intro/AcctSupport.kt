/*
 * Shared helpers for the payout-account screens. They map account status to a screen, sort failed
 * API calls into failure kinds, and format times, labels and mobile numbers. They also work out
 * which verification check is current. The functions do not depend on each other: stepsOf produces
 * the steps that acctStepTitle labels, and refuses wraps the route-gate check that screen models
 * run before loading.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_intro

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCheck
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCheckName
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCheckState
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.core.repo.Durations
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.appLanguage
import java.time.Duration
import java.time.Instant

/** Number of verification steps. */
private const val STEPS = 4

/** The screen that shows this account status. */
fun toScreen(status: PayoutAccountsStatus): ScreenId = when (status) {
	// Unknown is grouped with Verifying, so an unrecognised status shows the in-progress screen.
	PayoutAccountsStatus.Verifying, PayoutAccountsStatus.Unknown -> ScreenId.ACCT_VERIFYING
	PayoutAccountsStatus.Verified -> ScreenId.ACCT_VERIFIED
	PayoutAccountsStatus.Pending -> ScreenId.ACCT_PENDING
	PayoutAccountsStatus.Mismatch -> ScreenId.ACCT_MISMATCH
	PayoutAccountsStatus.Failed -> ScreenId.ACCT_FAILED
	PayoutAccountsStatus.NotFound -> ScreenId.ACCT_NOT_FOUND
	PayoutAccountsStatus.LetterRejected -> ScreenId.ACCT_LETTER_REJECTED
}

/**
 * Interrupted for unknown or offline results; a client-side problem with a title is Rejected;
 * anything else falls back to the shared screen state.
 */
fun failureOf(result: ApiResult<*>, here: ScreenId): AcctFailure = when {
	// Unknown and offline results never reach ScreenStates.
	result is ApiResult.Unknown || result is ApiResult.Offline -> AcctFailure.Interrupted
	else -> {
		val shared = ScreenStates.of(result, here.wireframeId)
		// Example: a Problem with status 422, a non-blank title and a shared Error becomes
		// Rejected; the same Problem with status 503 or a blank title stays Shared.
		if (result is ApiResult.Problem && shared is ScreenState.Error &&
			result.status < 500 && result.problem.title.isNotBlank()
		) {
			AcctFailure.Rejected(result)
		} else {
			AcctFailure.Shared(shared)
		}
	}
}

/**
 * A moment in Karachi time for the app language, or null when the string can't be parsed.
 */
@Composable
fun acctMoment(iso: String?): String? {
	val loc = appLanguage()
	// A null string returns null at once, and an Instant.parse failure is caught by runCatching
	// and also gives null.
	return iso?.let {
		runCatching { ltr(KarachiTime.dateTime(Instant.parse(it), loc)) }.getOrNull()
	}
}

/**
 * Label for the account kind; Unknown is labelled as IBAN.
 */
@Composable
fun acctKindLabel(kind: PayoutAccountsKind): String = when (kind) {
	PayoutAccountsKind.Iban, PayoutAccountsKind.Unknown ->
		stringResource(R.string.payoutaccount_acct_intro_kind_iban)
	PayoutAccountsKind.Wallet -> stringResource(R.string.payoutaccount_acct_intro_kind_wallet)
	PayoutAccountsKind.RaastId -> stringResource(R.string.payoutaccount_acct_intro_kind_raast)
}

/**
 * The checks in order. A pending check is "now" only while every check before it is done.
 */
fun stepsOf(checks: List<PayoutAccountsCheck>): List<AcctStep> {
	// reached stays true only while every check seen so far is Done.
	var reached = true
	return checks.map {
		// Example: the states Done, Pending, Pending give now values false, true, false, because
		// the first Pending clears reached for the rest of the list.
		val now = reached && it.state == PayoutAccountsCheckState.Pending
		if (it.state != PayoutAccountsCheckState.Done) reached = false
		AcctStep(it.name, it.state, now)
	}
}

@Composable
fun acctStepTitle(step: AcctStep, institution: String?): String = when (step.name) {
	PayoutAccountsCheckName.Format, PayoutAccountsCheckName.Unknown ->
		stringResource(R.string.payoutaccount_acct_intro_check_format)
	// A null or blank institution falls back to the generic title.
	PayoutAccountsCheckName.AccountFound ->
		if (institution.isNullOrBlank()) stringResource(R.string.payoutaccount_acct_intro_check_found)
		else stringResource(R.string.payoutaccount_acct_intro_check_found_at, institution)
	PayoutAccountsCheckName.NameMatch -> stringResource(R.string.payoutaccount_acct_intro_check_name)
}

/**
 * The typed number in +92 mobile form, or null when it isn't a Pakistani mobile number.
 */
fun wireMobile(typed: String): String? {
	// Every non-digit is dropped, so spaces, dashes and a leading plus are ignored.
	val digits = typed.filter(Char::isDigit)
	// Strip a 92 country code or a leading 0 down to the local number.
	val local = when {
		// Example: "+92 300 1234567" gives the 12 digits 923001234567 and the local number
		// 3001234567; "0300-1234567" reaches the same local number.
		digits.length == 12 && digits.startsWith("92") -> digits.drop(2)
		digits.length == 11 && digits.startsWith("0") -> digits.drop(1)
		else -> digits
	}
	// Only a ten-digit local number starting with 3 passes; landlines and short inputs return
	// null.
	return if (local.length == 10 && local.startsWith("3")) "+92$local" else null
}

fun secondsOf(iso: String?): Long? = iso?.let {
	// A failure from Durations.ms is caught. The seconds are truncated, so 1500 ms gives 1, and
	// 999 ms gives 0, which becomes null.
	runCatching { Duration.ofMillis(Durations.ms(it)).seconds }.getOrNull()?.takeIf { it > 0 }
}

@Composable
fun acctStep(n: Int): String =
	stringResource(R.string.payoutaccount_acct_intro_step, ltr(n.toString()), ltr(STEPS.toString()))

/**
 * True when the route gate disallows this screen's wireframe for the session's role.
 */
fun AppGraph.refuses(here: ScreenId): Boolean =
	!RouteGate.allowed(here.wireframeId, session.role)
