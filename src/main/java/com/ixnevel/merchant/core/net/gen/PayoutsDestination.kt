/*
 * Describes one payout destination for kotlinx.serialization; its kind field uses the dedicated
 * PayoutsDestinationKind serializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutsDestination(
	val displayName: String,
	@Serializable(with = PayoutsDestinationKind.Serializer::class)
	val kind: PayoutsDestinationKind,
	val mask: String,
)
