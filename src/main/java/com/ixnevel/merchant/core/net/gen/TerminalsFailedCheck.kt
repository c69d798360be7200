/*
 * Names the check that stopped a terminal from tapping, pairing each constant with the string it
 * takes on the wire; a shared serializer maps between the two.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = TerminalsFailedCheck.Serializer::class)
enum class TerminalsFailedCheck(val wire: String) {
  NfcOff("nfc_off"),
  LocationOff("location_off"),
  OutsidePakistan("outside_pakistan"),
  AttestationFailed("attestation_failed"),
  IntegrityFailed("integrity_failed"),
  UpdateRequired("update_required"),
  // Forward-compat: unknown wire served by Unknown sentinel.
  Unknown("");

  /**
   * Because entries is passed whole, any constant added above is covered without changing this
   * object.
   */
  object Serializer : WireEnumSerializer<TerminalsFailedCheck>(
      name = "TerminalsFailedCheck",
      values = TerminalsFailedCheck.entries,
      wireOf = { it.wire }, unknown = Unknown,
  )
}
