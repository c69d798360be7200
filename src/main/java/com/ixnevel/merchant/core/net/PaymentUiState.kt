/*
 * Enumerates the rendered payment states that PaymentUi produces from wire and reconciliation
 * statuses.
 */
package com.ixnevel.merchant.core.net

/**
 * The states of a payment the merchant app must be able to express.
 */
enum class PaymentUiState {
  IN_PROGRESS,
  SUCCESS,
  FAILED,
  NOT_CHARGED,
  REVERSED,
  VOIDED,

  /** Not yet knowable. Never a failure state. */
  CHECKING,
}
