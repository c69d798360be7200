/*
 * Every event is a payload-free data object, so instances of the same event compare equal.
 */
package com.ixnevel.merchant.feature.team.team_joined

/** The merchant's intents on the joined-confirmation screen. */
internal sealed interface TeamJoinedEvent {
  data object Start : TeamJoinedEvent

  data object Retry : TeamJoinedEvent

  data object SignIn : TeamJoinedEvent
}
