/*
 * Lists every user action the NADRA failure screen sends to its view model through onEvent, each a
 * stateless singleton.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_fail

public sealed interface KycNadraFailEvent {
  public data object Retry : KycNadraFailEvent

  public data object Rescan : KycNadraFailEvent

  public data object Other : KycNadraFailEvent

  public data object NadraCentre : KycNadraFailEvent

  public data object SignIn : KycNadraFailEvent

  public data object Back : KycNadraFailEvent
}
