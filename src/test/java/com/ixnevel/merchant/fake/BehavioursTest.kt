/*
 * The payments the fake answers in code: one created is then read back and listed, newest first.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.fake.FakeTestKit.json
import com.ixnevel.merchant.fake.FakeTestKit.send
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Runs a payment through a FakeWorld built from the test kit's data: create, read by id, then
 * list.
 */
class BehavioursTest {
    @Test
    fun aCreatedPaymentIsReadBackAndListedFirst() {
        // Each test builds its own world, so a payment created here cannot leak into another test.
        val world = FakeWorld(FakeTestKit.data)
        val owner = FakeTestKit.token("owner")
        // The create carries an idempotency key and an x-config-version equal to the world store's
        // current version.
        val created = send(
            world, "payments.createPayment", owner,
            body = obj("amountMinor" to 125_000, "currency" to "PKR", "description" to "Two bags of rice"),
            headers = mapOf(
                "idempotency-key" to "4e5f6071-8293-4a41-9dce-3f4a5b6c7d8e",
                "x-config-version" to world.store.configVersion.toString(),
            ),
        )
        assertEquals(201, created.status)
        // The fake assigns the id, which is read from the nested payment object of the reply.
        val id = str(json(created)["payment"]!!.jsonObject["paymentId"])!!

        // The id goes in as the paymentId path parameter.
        val read = send(world, "payments.getPayment", owner, params = mapOf("paymentId" to id))
        assertEquals(200, read.status)
        val detail = json(read)
        assertEquals(id, str(detail["paymentId"]))
        assertEquals(125_000L, long(detail["amountMinor"]))
        // A newly created payment reads back with status open.
        assertEquals("open", str(detail["status"]))

        val list = send(world, "payments.listPayments", owner)
        assertEquals(200, list.status)
        // The new payment is the first item in the list.
        assertEquals(id, str(json(list)["items"]!!.jsonArray[0].jsonObject["paymentId"]))
    }
}
