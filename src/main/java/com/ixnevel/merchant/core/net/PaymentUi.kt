/*
 * Translates both live payment statuses and reconciliation outcomes into the single PaymentUiState
 * vocabulary the app renders, so screens never switch on wire enums themselves.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.PaymentResolutionStatus
import com.ixnevel.merchant.core.net.gen.PaymentStatus

/**
 * Maps the wire [PaymentStatus] vocabulary onto [PaymentUiState].
 *
 * Exhaustive on both sides, so it cannot silently drift.
 */
object PaymentUi {
  fun of(status: PaymentStatus): PaymentUiState =
    when (status) {
      // Both pre-outcome statuses share IN_PROGRESS.
      PaymentStatus.Open,
      PaymentStatus.Processing,
      -> PaymentUiState.IN_PROGRESS
      PaymentStatus.Succeeded -> PaymentUiState.SUCCESS
      PaymentStatus.Declined,
      PaymentStatus.Failed,
      -> PaymentUiState.FAILED
      // Cancelled is kept apart from Declined and Failed: it renders as NOT_CHARGED, never FAILED.
      PaymentStatus.Cancelled -> PaymentUiState.NOT_CHARGED
      PaymentStatus.Reversed -> PaymentUiState.REVERSED
      PaymentStatus.Voided -> PaymentUiState.VOIDED
      PaymentStatus.UnknownValue,
      // An unmodelled value must never be styled as a failure: it is still
      // being checked.
      PaymentStatus.Unknown,
      -> PaymentUiState.CHECKING
    }

  /**
   * Reconciliation outcome onto the same vocabulary. [PaymentResolutionStatus.StillUnknown]
   * is "still checking", not a failure.
   */
  fun resolution(status: PaymentResolutionStatus): PaymentUiState =
    when (status) {
      PaymentResolutionStatus.Succeeded -> PaymentUiState.SUCCESS
      PaymentResolutionStatus.NotCharged -> PaymentUiState.NOT_CHARGED
      // Reported as its own state — not folded into a generic failure.
      PaymentResolutionStatus.Reversed -> PaymentUiState.REVERSED
      // Every outcome not yet settled, including a pending or failed reversal, stays CHECKING;
      // only Succeeded, NotCharged and Reversed give a final state, so ReversalFailed, for
      // example, maps to CHECKING rather than FAILED.
      PaymentResolutionStatus.StillUnknown,
      PaymentResolutionStatus.ReversalPending,
      PaymentResolutionStatus.ReversalFailed,
      PaymentResolutionStatus.Unknown,
      -> PaymentUiState.CHECKING
    }
}
