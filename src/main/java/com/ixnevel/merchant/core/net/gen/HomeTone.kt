/*
 * Maps tone values to and from wire strings through WireEnumSerializer, which receives every
 * entry, each entry's wire string and Unknown as its final argument.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Suppress("EnumEntryName")
@Serializable(with = HomeTone.Serializer::class)
public enum class HomeTone(
  public val wire: String,
) {
  Neutral("neutral"),
  Ok("ok"),
  Warn("warn"),
  Bad("bad"),
  Unknown(""),
  ;

  public object Serializer :
    WireEnumSerializer<HomeTone>("HomeTone", HomeTone.entries, { it.wire }, Unknown)
}
