/*
 * One-shot actions the Settings screen emits: open a destination or the KYC status, retry loading,
 * or sign in.
 */
package com.ixnevel.merchant.feature.settings.settings

import com.ixnevel.merchant.ui.navigation.ScreenId

/** One-shot side effect. */
sealed interface SettingsEvent {
  data class Open(val screen: ScreenId) : SettingsEvent

  data object OpenKycStatus : SettingsEvent

  data object Retry : SettingsEvent

  data object SignIn : SettingsEvent
}
