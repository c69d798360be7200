/*
 * Decodes one reward row with its code, title, kind, done flag and optional extras.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent from input; cashRewardMinor and rewardKind use their own
 * serializers.
 */
@Serializable
public data class RewardsEarnRow(
  @Serializable(with = AmountMinorSerializer::class)
  val cashRewardMinor: Long? = null,
  public val code: String,
  public val detail: String? = null,
  public val done: Boolean,
  public val points: Int? = null,
  public val progress: RewardsEarnRowProgress? = null,
  @Serializable(with = RewardsEarnKind.Serializer::class)
  public val rewardKind: RewardsEarnKind,
  public val title: String,
)
