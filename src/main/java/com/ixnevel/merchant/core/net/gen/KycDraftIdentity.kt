/*
 * Identity section of a KYC draft, pairing an ID document with a selfie, both required when
 * decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycDraftIdentity(
  public val idDocument: KycDraftIdentityIdDocument,
  public val selfie: KycDraftIdentitySelfie,
)
