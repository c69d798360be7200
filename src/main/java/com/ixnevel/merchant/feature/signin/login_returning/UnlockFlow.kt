/*
 * Runs the steps after an unlock in a fixed order: store the session, reset the fingerprint
 * failure count, refresh the profile if possible, then build the list of screens to open.
 */
package com.ixnevel.merchant.feature.signin.login_returning

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthSession
import com.ixnevel.merchant.core.net.gen.AuthSessionAccountStatus
import com.ixnevel.merchant.core.net.gen.MeResponse
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Finishes a successful unlock and decides which screens come next: HOME, followed by
 * TERMS_UPDATE when the session reports pending legal changes; a terminated account goes to its
 * own board instead.
 */
object UnlockFlow {
  /**
   * Hand the issued [answer] to the session, clear the fingerprint failure counter, refresh
   * the profile, and return the list of screens to show next.
   */
  suspend fun complete(
    graph: AppGraph,
    binding: DeviceBinding,
    answer: AuthSession,
  ): List<ScreenId> {
    graph.session.signIn(answer)
    // The counter is reset on every successful unlock, whether or not a fingerprint was used.
    binding.clearBiometricFailures()
    // Remember the profile only if the fetch succeeded; a failure here doesn't stop the unlock.
    val me = graph.container.me.getMe()
    if (me is ApiResult.Ok) {
      val snapshot = (me.value as MeResponse)
      binding.remember(snapshot)
    }
    if (answer.accountStatus == AuthSessionAccountStatus.Terminated) return listOf(ScreenId.ACCOUNT_TERMINATED)
    return buildList {
      add(ScreenId.HOME)
      // For example, pendingLegalChanges of 2 yields [HOME, TERMS_UPDATE], while zero or a
      // negative count yields [HOME] alone.
      if (answer.pendingLegalChanges > 0) add(ScreenId.TERMS_UPDATE)
    }
  }
}
