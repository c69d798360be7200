/*
 * An enum wire value this build does not know decodes to Unknown, and Unknown is never sent.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.ReceiptsChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class WireEnumSerializerTest {

    @Test
    fun anUnknownWireValueDecodesToUnknownAndCannotBeSent() {
        assertEquals(ReceiptsChannel.Whatsapp, apiJson.decodeFromString(ReceiptsChannel.serializer(), "\"whatsapp\""))
        assertEquals(ReceiptsChannel.Unknown, apiJson.decodeFromString(ReceiptsChannel.serializer(), "\"pigeon\""))
        assertThrows(ContractViolation::class.java) {
            apiJson.encodeToString(ReceiptsChannel.serializer(), ReceiptsChannel.Unknown)
        }
    }
}
