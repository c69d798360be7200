/*
 * Walks every operation of the contract once through the fake, the way the app's generic sender
 * calls it, and checks that each answer passes the contract check and decodes into its model.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.OperationInfo
import com.ixnevel.merchant.core.net.gen.Codecs
import com.ixnevel.merchant.core.net.gen.Operations
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertTrue
import org.junit.Test

class FakeOperationsWalkTest {
    private val principal = "U-2205-OWN"
    private val tenant = "M-2205"
    private val passcode = "246810"
    private val paymentId = "T-260923-000185"

    private class Walk(val world: FakeWorld, role: String?) {
        private val token = role?.let(FakeTestKit::token)
        val sender = FakeOperationSender(world, { token })

        fun send(opId: String, path: Map<String, String> = emptyMap(), body: JsonObject? = null,
                 key: String? = null, headers: Map<String, String> = emptyMap()): ApiResult<*> =
            runBlocking { sender.send(OperationCall(opId, path, emptyMap(), body, key, headers)) }

        /** A step-up token for [purpose] on [principal] (the caller's own passcode unless told), minted with the passcode. */
        fun passcodeToken(principal: String, passcode: String, purpose: String = "passcode_change"): String {
            val r = send("auth.createStepUp", body = obj(
                "purpose" to purpose, "actionDigest" to obj("targetIds" to listOf(principal)), "passcode" to passcode,
            ), key = UUID.randomUUID().toString())
            return str(((r as ApiResult.Ok<*>).value as JsonObject)["stepUpToken"])!!
        }
    }

    /** The role that may call [op]: the first staff role it admits, or none for a public-only operation. */
    private fun roleFor(op: OperationInfo): String? =
        listOf("owner", "manager", "cashier").firstOrNull { it in op.roles } ?: op.roles.firstOrNull { it != "public" }

    /** Sets up what [op] needs, sends it once and names the failure, or null when it decoded. */
    private fun walk(op: OperationInfo): String? {
        val role = roleFor(op)
        if (role != null && FakeTestKit.sessions[role] == null) return "world.json has no $role session"
        val w = Walk(FakeWorld(FakeTestKit.data), role)
        val path = Regex("\\{([^}]+)\\}").findAll(op.path).map { it.groupValues[1] }
            .associateWith { if (it == "paymentId") paymentId else "X-1" }.toMutableMap()
        val key = if (op.keyed) UUID.randomUUID().toString() else null
        val headers = mutableMapOf<String, String>()
        if ("X-Step-Up-Token" in op.requiredHeaders) headers["X-Step-Up-Token"] = "tok-walk"
        if ("If-Match" in op.requiredHeaders) headers["If-Match"] = "\"1\""
        if ("X-Config-Version" in op.requiredHeaders) headers["X-Config-Version"] = w.world.store.configVersion.toString()
        var body: JsonObject? = if (Codecs.request[op.id] != null) JsonObject(emptyMap()) else null
        when (op.id) {
            "payments.createPayment" -> body = obj("amountMinor" to 50_000, "currency" to "PKR")
            "auth.createStepUp" -> body = obj(
                "purpose" to "passcode_change", "actionDigest" to obj("targetIds" to listOf(principal)), "passcode" to passcode,
            )
            "auth.respondToStepUp" -> {
                val opened = w.send("auth.createStepUp", body = obj(
                    "purpose" to "passcode_change", "actionDigest" to obj("targetIds" to listOf(principal)),
                ), key = UUID.randomUUID().toString())
                path["stepUpId"] = str(((opened as ApiResult.Ok<*>).value as JsonObject)["stepUpId"])!!
                body = obj("decision" to "approve", "passcode" to passcode)
            }
            // A void goes through only with a void token, minted with the passcode for this payment.
            "voids.createVoid" -> headers["X-Step-Up-Token"] = w.passcodeToken(paymentId, passcode, purpose = "void")
            "auth.changePasscode" -> {
                headers["X-Step-Up-Token"] = w.passcodeToken(principal, passcode)
                body = obj("newPasscode" to "135790")
            }
            "auth.createBiometricChallenge" -> body = obj("deviceId" to "D-2205-1", "purpose" to "unlock")
            "devices.setBiometric" -> body = obj("enabled" to false)
            // Only a code the world knows validates; any other answers unknown-code.
            "referrals.validateReferralCode" -> path["referralCode"] = "SIDDIQUI25"
            // A request must ask for more than the current limit.
            "limits.createLimitRequest" -> body = obj(
                "currency" to "PKR", "limitType" to "per_payment", "reason" to "seasonal_peak", "requestedLimitMinor" to 100_000_000,
            )
            // A contact change needs a well-formed new contact, and an unlock the code the flows accept.
            "me.startContactChange" -> body = obj("channel" to "mobile", "newValue" to "+923127654321")
            "security.verifyUnlockCode" -> body = obj("caseRef" to "SEC-1", "unlockCode" to "482913")
            "idempotency.resolveMerchantOutcome" -> {
                val earlier = UUID.randomUUID().toString()
                w.send("payments.createPayment", body = obj("amountMinor" to 50_000, "currency" to "PKR"), key = earlier,
                    headers = mapOf("X-Config-Version" to w.world.store.configVersion.toString()))
                path["idempotencyKey"] = earlier
                body = obj("sender" to obj("principalId" to principal, "tenantId" to tenant), "operation" to "payments.createPayment")
            }
        }
        return when (val r = w.send(op.id, path, body, key, headers)) {
            is ApiResult.Ok<*> -> null
            is ApiResult.Problem -> "${r.status} ${r.code}"
            else -> r.toString()
        }
    }

    @Test
    fun everyOperationAnswersWithItsModel() {
        val failures = Operations.all.mapNotNull { op -> walk(op)?.let { "${op.id}: $it" } }
        assertTrue("${failures.size} of ${Operations.all.size} failed:\n" + failures.joinToString("\n"), failures.isEmpty())
    }
}
