/*
 * Validates a response body against the contract schema for its operation and status. The bundled
 * schema text is parsed once on first use. Its ops map supplies a body schema per status, and its
 * defs feed the SchemaValidator, whose non-null finding becomes a ContractViolation.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.ResponseSchemaData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Live checking of the wire contract's response bodies against the schemas bundled in
 * [com.ixnevel.merchant.core.net.gen.ResponseSchemaData].
 *
 * A field the contract does not declare, a wrong type, a missing required field, or an enum value
 * outside its set breaks the contract, so the client must not absorb it.
 */
internal object ResponseSchemas {

    /**
     * Parsed on first access and then kept. If the bundled text is not a JSON object, the cast
     * throws at that first access.
     */
    private val root: JsonObject by lazy {
        Json.parseToJsonElement(ResponseSchemaData.json) as JsonObject
    }

    private val validator: SchemaValidator by lazy {
        SchemaValidator(root.getValue("defs") as JsonObject)
    }

    /**
     * The contract schema of [operationId]'s [status] body, or null when the contract declares no
     * body for it.
     */
    fun schemaOf(operationId: String, status: Int): JsonObject? {
        val bodies = (root.getValue("ops") as JsonObject)[operationId] as? JsonObject ?: return null
        return bodies[status.toString()] as? JsonObject
    }

    /**
     * Validates [body] — the bytes the server answered — against the contract of [op]'s [status].
     * Throws [ContractViolation] on any finding.
     */
    fun check(op: OperationInfo, status: Int, body: String) {
        // An operation or status absent from ops returns here without any check, so any body is
        // accepted for it.
        val schema = schemaOf(op.id, status) ?: return
        if (body.isBlank()) {
            throw ContractViolation("${op.id} declares a response body and the answer has none")
        }
        val finding = validator.check(schema, Json.parseToJsonElement(body))
            ?: return
        throw ContractViolation("${op.id} answered a body that breaks the contract at $finding")
    }
}
