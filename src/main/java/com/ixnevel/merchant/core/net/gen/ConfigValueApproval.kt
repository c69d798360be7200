/*
 * Lists config approval modes, each paired with its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ConfigValueApproval.Serializer::class)
public enum class ConfigValueApproval(public val wire: String) {
  MakerChecker("maker_checker"),
  MakerCheckerPartnerSignoff("maker_checker+partner_signoff"),
  Engineering("engineering"),
  Unknown(""),
  ;

  /**
   * Serializes by each constant's wire string; Unknown is handed over as the fallback entry.
   */
  public object Serializer : WireEnumSerializer<ConfigValueApproval>(
      "ConfigValueApproval",
      ConfigValueApproval.entries,
      { it.wire },
      ConfigValueApproval.Unknown,
  )
}
