/*
 * Models one serializable summary, bundling shop, viewer, alerts, recent payments and optional
 * cards into a single immutable value.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Properties defaulting to null may be absent from decoded input, while every other property is
 * required and its absence makes decoding fail.
 */
@Serializable
data class HomeSummary(
  val acceptGate: HomeAcceptGate,
  val alerts: HomeAlerts,
  val asOf: String,
  val balance: HomeBalance? = null,
  val blockCard: HomeBlockCard? = null,
  val cashierToday: HomeCashierToday? = null,
  val maintenance: HomeMaintenance? = null,
  val moneyCard: HomeMoneyCard? = null,
  val recent: List<HomeRecentPayment>,
  val shop: HomeShop,
  val statusLine: HomeStatusLine,
  val unreadNotifications: Int,
  val verbs: List<HomeVerb>,
  val viewer: HomeViewer,
)
