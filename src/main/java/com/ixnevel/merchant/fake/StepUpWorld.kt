package com.ixnevel.merchant.fake

import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.JsonObject

/**
 * The step-up-authentication aggregate of the fake. All state is mutable + un-synchronised.
 */
class StepUpWorld(
  /** The starting passcode every principal shares; it is changed by overwriting [PasscodeRecord.value]. */
  private val seedPasscode: String,
  /** Passcode attempts before lockout. */
  val maxTries: Int,
) {
  class Pending(
    val id: String,
    val principalId: String,
    val tenantId: String,
    val purpose: String,
    val digest: JsonObject,
    /** The digest's binding discriminator. */
    val digestKey: String,
    val expiresAtMs: Long,
    var state: String = "pending",
    var token: String? = null,
  )

  class Token(
    val purpose: String,
    val digestKey: String,
    val principalId: String,
    val tenantId: String,
    val expiresAtMs: Long,
    var used: Boolean = false,
  )

  class Challenge(
    val id: String,
    val nonce: String,
    val principalId: String?,
    val tenantId: String?,
    val deviceId: String,
    val purpose: String,
    val expiresAtMs: Long,
    var used: Boolean = false,
  )

  class PasscodeRecord(
    var value: String,
    val maxTries: Int,
    var triesLeft: Int = maxTries,
    var lockedUntilMs: Long? = null,
  )

  val pending: MutableMap<String, Pending> = mutableMapOf()
  val tokens: MutableMap<String, Token> = mutableMapOf()
  val challenges: MutableMap<String, Challenge> = mutableMapOf()
  private val passcodes: MutableMap<String, PasscodeRecord> = mutableMapOf()
  var counter = 0

  /**
   * The enrolled device public signing keys (base64 X.509 EC keys), by `tenantId|principalId`.
   */
  private val deviceKeys: MutableMap<String, String> = mutableMapOf()

  /** Record (or clear, when [publicKey] is null) a principal's enrolled device public key. */
  fun enrolKey(tenantId: String, principalId: String, publicKey: String?) {
    val key = "$tenantId|$principalId"
    if (publicKey == null) deviceKeys.remove(key) else deviceKeys[key] = publicKey
  }

  /** Whether [signature] proves possession of the enrolled key for the principal ([challenge]); the placeholder shared-secret signature the simulator stands in with always verifies. Any other signature verifies against the enrolled EC key with SHA256withECDSA — a malformed key or signature never throws. */
  fun proves(
    challenge: Challenge,
    tenantId: String,
    principalId: String,
    signature: String,
  ): Boolean {
    if (signature == signature(challenge.deviceId, challenge.nonce)) return true
    val enrolled = deviceKeys["$tenantId|$principalId"] ?: return false
    return try {
      val publicKey =
        java.security.KeyFactory.getInstance("EC")
          .generatePublic(
            java.security.spec.X509EncodedKeySpec(Base64.getDecoder().decode(enrolled)))
      java.security.Signature.getInstance("SHA256withECDSA").run {
        initVerify(publicKey)
        update(challenge.nonce.toByteArray())
        verify(Base64.getDecoder().decode(signature))
      }
    } catch (e: java.security.GeneralSecurityException) {
      false
    } catch (e: IllegalArgumentException) {
      false
    }
  }

  fun passcodeOf(tenantId: String, principalId: String): PasscodeRecord =
    passcodes.getOrPut("$tenantId|$principalId") { PasscodeRecord(seedPasscode, maxTries) }

  fun issueChallenge(
    principalId: String?,
    tenantId: String?,
    deviceId: String,
    purpose: String,
    nowMs: Long,
  ): Challenge {
    counter += 1
    val id = "CH-$counter"
    Challenge(
      id,
      UUID.nameUUIDFromBytes("nonce|$id|$principalId|$tenantId|$deviceId|$purpose|$nowMs".toByteArray())
        .toString(),
      principalId,
      tenantId,
      deviceId,
      purpose,
      nowMs + CHALLENGE_TTL_MS,
    ).also { challenges[id] = it }
    return challenges.getValue(id)
  }

  companion object {
    const val TOKEN_TTL_MS: Long = 5 * 60_000L
    const val CHALLENGE_TTL_MS: Long = 60_000L
    const val LOCK_MS: Long = 30 * 60_000L

    /** The simulator's deterministic "signature" the device signs a challenge nonce with — knowing it is the same as having the enrolled device key. */
    fun signature(deviceId: String, nonce: String): String = "device-key:$deviceId:$nonce"
  }
}
