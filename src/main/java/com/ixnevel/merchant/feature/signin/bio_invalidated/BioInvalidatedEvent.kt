/*
 * Defines the user actions the bio-invalidated screen passes to its view model's onEvent handler.
 */
package com.ixnevel.merchant.feature.signin.bio_invalidated

sealed interface BioInvalidatedEvent {

  /** Continue with the returning-user sign-in. */
  data object EnterPasscode : BioInvalidatedEvent
  /** The user doesn't recognise the change; opens help. */
  data object NotMe : BioInvalidatedEvent
  data object Retry : BioInvalidatedEvent
}
