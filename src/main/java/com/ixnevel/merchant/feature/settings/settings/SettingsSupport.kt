/*
 * Turns raw feed values into Settings display text and decisions. Failed requests become an
 * StFailure, ISO strings become localized left-to-right text (null when absent or unparseable),
 * and screen access is checked through RouteGate against the session role. The composable helpers
 * read the app language, so they must run inside composition.
 */
package com.ixnevel.merchant.feature.settings.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthRole
import com.ixnevel.merchant.core.net.gen.DevicesFee
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.appLanguage

import java.time.Instant
import java.time.LocalDate
import java.util.Locale

/** Classify a failed request. */
internal fun failureOf(result: ApiResult<*>, here: ScreenId): StFailure =
  when (result) {
    is ApiResult.Offline,
    is ApiResult.Unknown -> StFailure.Interrupted
    else -> {
      // Offline and unknown results never reach here, and the Rejected test below needs this
      // shared state to be an Error.
      val shared = ScreenStates.of(result, here.wireframeId)
      // A 4xx with a readable title is rejected data.
      if (result is ApiResult.Problem && shared is ScreenState.Error &&
        result.status < 500 && result.problem.title.isNotBlank()
      ) {
        StFailure.Rejected(result)
      } else {
        // Statuses of 500 or more, blank titles and non-Error states all land here, so a 503
        // Problem stays Shared.
        StFailure.Shared(shared)
      }
    }
  }

/** A nullable instant → LTR moment, or null when absent or unparseable. */
@Composable
internal fun stMoment(iso: String?): String? {
  val locale = appLanguage()
  return iso?.let {
    // Instant.parse needs a full instant ending in Z or an offset, and any exception becomes null.
    runCatching { ltr(KarachiTime.dateTime(Instant.parse(it), locale)) }.getOrNull()
  }
}

/** ISO calendar date → LTR "date year", or null when absent or unparseable.
 * The date is parsed as a plain calendar date, with no time-zone shift. */
@Composable
internal fun stDate(iso: String?): String? {
  val locale = appLanguage()
  return iso?.let {
    runCatching {
      // LocalDate.parse takes only yyyy-MM-dd, so a full timestamp throws and yields null.
      val date = LocalDate.parse(it)
      ltr("${KarachiTime.date(date, locale)} ${date.year}")
    }.getOrNull()
  }
}

@Composable
internal fun roleLabel(role: AuthRole): String =
  stringResource(
    when (role) {
      AuthRole.Owner -> R.string.settings_settings_role_owner
      AuthRole.Manager -> R.string.settings_settings_role_manager
      // Unknown is labelled as the least-privileged role.
      AuthRole.Cashier,
      AuthRole.Unknown -> R.string.settings_settings_role_cashier
    }
  )

/** PKR goes through the shared formatter; other currencies read "CUR major.minor". */
internal fun feeText(amountMinor: Long, currency: String): String =
  if (currency == "PKR") {
    // Other currencies split on 100, so 12345 with USD reads "USD 123.45" and 5 reads "USD 0.05".
    formatMinor(amountMinor)
  } else {
    "$currency ${amountMinor / 100}.${(amountMinor % 100).toString().padStart(2, '0')}"
  }

internal fun DevicesFee.text(): String = feeText(amountMinor, currency)

/** First letters of the first and last name words, upper-cased. */
internal fun initialsOf(name: String): String {
  // Trimming, splitting on whitespace runs and filtering leave only real words, so "  ab  cd ef "
  // gives "AE" and a blank name gives "".
  val words = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
  return when {
    words.isEmpty() -> ""
    words.size == 1 -> words[0].take(1)
    else -> words.first().take(1) + words.last().take(1)
  }.uppercase(Locale.ROOT)
}

/**
 * Exact negation of may, for the current session role.
 */
internal fun refuses(graph: AppGraph, here: ScreenId): Boolean =
  !RouteGate.allowed(here.wireframeId, graph.session.role)

internal fun may(graph: AppGraph, screen: ScreenId): Boolean =
  RouteGate.allowed(screen.wireframeId, graph.session.role)

internal val Role.isOwner: Boolean get() = this == Role.OWNER
