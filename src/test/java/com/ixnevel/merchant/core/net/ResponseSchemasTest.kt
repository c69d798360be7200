/*
 * The contract check of response bodies against the bundled schemas: a conforming body passes,
 * each kind of breach is refused.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.Operations
import org.junit.Assert.assertThrows
import org.junit.Test

class ResponseSchemasTest {

    private val op = Operations.raastQrCheckReference

    @Test
    fun aConformingBodyPasses() {
        ResponseSchemas.check(op, 200, """{"payment":{"paymentId":"T-1"},"result":"in_flight","creditedAt":null}""")
    }

    @Test
    fun eachBreachIsRefused() {
        listOf(
            """{"payment":{"paymentId":"T-1"},"result":"in_flight","note":"x"}""",
            """{"payment":{"paymentId":7},"result":"in_flight"}""",
            """{"result":"in_flight"}""",
            """{"payment":{"paymentId":"T-1"},"result":"lost"}""",
        ).forEach { body ->
            assertThrows(body, ContractViolation::class.java) { ResponseSchemas.check(op, 200, body) }
        }
    }
}
