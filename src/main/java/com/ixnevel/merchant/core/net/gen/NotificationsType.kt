/*
 * Notification kinds as an enum whose constants each carry their wire string. WireEnumSerializer
 * handles conversion over every entry, with Unknown passed as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Closed set of notification kinds the backend emits.
 */
@Serializable(with = NotificationsType.Serializer::class)
public enum class NotificationsType(public val wire: String) {
  PaymentReceived("payment_received"),
  PaymentFailed("payment_failed"),
  SettlementPaid("settlement_paid"),
  RefundRequest("refund_request"),
  SecurityNewSignin("security_new_signin"),
  Maintenance("maintenance"),
  Limit80("limit_80"),
  KycApproved("kyc_approved"),
  TermsUpdate("terms_update"),
  PeriodicReview("periodic_review"),
  ComplaintUpdate("complaint_update"),
  PayoutHeld("payout_held"),
  Unknown("");

  /**
   * New constants join entries automatically, so the serializer picks them up without further
   * changes here.
   */
  public object Serializer : WireEnumSerializer<NotificationsType>(
    "NotificationsType",
    NotificationsType.entries,
    { it.wire },
    unknown = NotificationsType.Unknown,
  )
}
