package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** One entry of the in-app notification feed. */
@Serializable
data class NotificationsItem(
  val body: String,
  val createdAt: String,
  val notificationId: String,
  val params: NotificationsParams? = null,
  val readAt: String? = null,
  val target: NotificationsTarget,
  val title: String,
  val tone: NotificationsTone,
  val type: NotificationsType,
)
