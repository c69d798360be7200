/*
 * Test helpers for the fake backend: its own data under src/main/assets/fixtures, the world's
 * session tokens by role, and requests built from an operation id the way FakeCall builds them.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.gen.Operations
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/** Shared by the fake's tests; the data is parsed once per test class run. */
object FakeTestKit {
    /** The authored fixtures, read straight off the source tree (Maven runs tests in the module root). */
    val fixtures: FixtureSource = DirFixtures(File("src/main/assets/fixtures"))

    val data: FakeData by lazy { FakeData(fixtures) }

    /** The world's session tokens by role, the first session holding a role winning. */
    val sessions: Map<String, String> by lazy {
        data.world["testCredentials"]!!.jsonObject["sessions"]!!.jsonArray.map { it.jsonObject }.reversed()
            .flatMap { s -> s["roles"]!!.jsonArray.map { str(it)!! to str(s["token"])!! } }.toMap()
    }

    /** The world's session token for [role]. */
    fun token(role: String): String = sessions.getValue(role)

    /** Sends [opId] with its path template filled from [params], as FakeCall would. */
    fun send(
        world: FakeWorld,
        opId: String,
        token: String? = null,
        params: Map<String, String> = emptyMap(),
        body: JsonObject? = null,
        headers: Map<String, String> = emptyMap(),
    ): FakeReply {
        val op = Operations.byId.getValue(opId)
        val path = Regex("\\{([^}]+)\\}").replace(op.path) { params.getValue(it.groupValues[1]) }
        val all = headers + listOfNotNull(token?.let { "authorization" to "Bearer $it" })
        return runBlocking { world.send(FakeRequest(op.method, path, emptyMap(), all, body?.toString())) }
    }

    /** The reply's body as a JSON object. */
    fun json(reply: FakeReply): JsonObject = Json.parseToJsonElement(reply.body!!).jsonObject
}
