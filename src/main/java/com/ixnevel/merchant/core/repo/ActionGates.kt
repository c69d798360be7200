/*
 * Maps each action name the repository layer drives to the server operation it calls and the roles
 * listed for it, so UI or repository code can look up a hint before invoking an operation.
 */
package com.ixnevel.merchant.core.repo

/**
 * Client-side permission hints for the flows this layer drives, keyed by action.
 */
object ActionGates {
    /**
     * An action that is not a key here yields null on lookup; role names are plain strings that
     * callers compare as written.
     */
    val all: Map<String, ActionGate> = mapOf(
        "payment.charge" to ActionGate("payments.createPayment", listOf("owner", "manager", "cashier")),
        "payment.checkStatus" to ActionGate("payments.resolvePayment", listOf("owner", "manager", "cashier", "system")),
        "export.create" to ActionGate("exports.createExport", listOf("owner", "manager")),
        "passcode.change" to ActionGate("auth.changePasscode", listOf("owner", "manager")),
        "session.revoke" to ActionGate("auth.revokeSession", listOf("owner", "manager")),
        "outcome.checkMerchantKey" to ActionGate("idempotency.resolveMerchantOutcome", listOf("owner", "manager", "cashier")),
    )
}
