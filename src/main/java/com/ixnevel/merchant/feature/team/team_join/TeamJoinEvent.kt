/*
 * Lists the user actions the team-join screen sends to the view model's onEvent handler.
 */
package com.ixnevel.merchant.feature.team.team_join

public sealed interface TeamJoinEvent {
  public data object Welcome : TeamJoinEvent

  /**
   * Carries the invite code text as entered.
   */
  public data class Code(
    val text: String,
  ) : TeamJoinEvent

  public data object UseCode : TeamJoinEvent

  /** user accepts the invite */
  public data object Accept : TeamJoinEvent

  /** user declines the invite */
  public data object Decline : TeamJoinEvent

  public data object SignIn : TeamJoinEvent

  public data object Retry : TeamJoinEvent
}
