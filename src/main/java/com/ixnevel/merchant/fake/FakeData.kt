/*
 * Parses the fake backend's authored JSON from a FixtureSource. The world and config documents and
 * the scenario and flag lists are read during construction, so a missing or malformed required
 * file throws at once. Response fixtures are found lazily instead: the manifest supplies file
 * paths, fixturesOf filters them per operation directory and caches the result, and response reads
 * one named fixture directly without using the manifest.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.OperationInfo
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/** Loads and indexes the authored content; world, config, scenarios and flags are parsed up front, fail-fast. */
class FakeData(
    private val source: FixtureSource,
) {
    /** Raw world.json. */
    val world: JsonObject = json("world.json")

    /** Raw config/sample.json. */
    val config: JsonObject = json("config/sample.json")

    /**
     * Assigned in the init block, which runs after world and config are parsed, so a missing
     * world.json or config/sample.json fails before scenarios.json is read.
     */
    val scenarios: List<Scenario>

    /** Flags declared in config/flags.json, in declaration order. */
    val flags: List<FlagDecl>

    // In-memory indexes, built lazily on first use.
    private val fixtureIndex = HashMap<String, Map<String, Pair<Int, JsonElement>>>()
    /**
     * Read on first access only, so construction never touches manifest.json; a missing manifest
     * yields an empty list, and fixturesOf then finds nothing.
     */
    private val fixtureFiles: List<String> by lazy {
        val prefix = "app/src/fake/assets/fixtures/responses/"
        val manifest = source.read("manifest.json")
        val paths = manifest?.let {
            // Paths are the keys of the manifest's "files" object; if that member is absent or not
            // an object the set is empty, but a manifest whose root is not an object throws.
            obj(Json.parseToJsonElement(it).jsonObject["files"])?.keys ?: emptySet()
        }.orEmpty()
        // only response fixtures, as paths relative to the fixtures root
        paths.filter { it.startsWith(prefix) }.map { it.removePrefix("app/src/fake/assets/fixtures/") }.sorted()
    }

    init {
        // Every scenario needs an id, and every rule needs "when" and "do" objects; absent any or
        // authenticated read as false, and absent kind, operation or nth read as null.
        scenarios = json("scenarios.json")["scenarios"]!!.jsonArray.map { el ->
            val s = el.jsonObject
            val id = str(s["id"])!!
            val rules = (arr(s["rules"]) ?: emptyList()).map { r ->
                val w = r.jsonObject["when"]!!.jsonObject
                ScenarioRule(
                    any = bool(w["any"]) == true,
                    kind = str(w["kind"]),
                    operation = str(w["operation"]),
                    authenticated = bool(w["authenticated"]) == true,
                    nth = int(w["nth"]),
                    action = r.jsonObject["do"]!!.jsonObject,
                )
            }
            // Seed payments are optional but each entry must be an object; absent effects become
            // an empty object.
            val payments = (arr(obj(s["seed"])?.get("payments")) ?: emptyList()).map { it.jsonObject }
            Scenario(id, rules, payments, obj(s["effects"]) ?: JsonObject(emptyMap()))
        }
        // key, variants and default are required strings, and every variant must be a string;
        // locked defaults to false.
        flags = json("config/flags.json")["flags"]!!.jsonArray.map {
            val o = it.jsonObject
            FlagDecl(
                key = str(o["key"])!!,
                variants = o["variants"]!!.jsonArray.map { v -> str(v)!! },
                default = str(o["default"])!!,
                locked = bool(o["locked"]) == true,
            )
        }
    }

    // ---- typed document helpers --------------------------------------------------------

    private fun json(path: String): JsonObject =
        Json.parseToJsonElement(source.read(path) ?: error("fixture $path is missing")).jsonObject

    // ---- fixture lookup ----------------------------------------------------------------

    /** All fixtures for [op]: name → (status, body), by scanning the manifest index. */
    fun fixturesOf(op: OperationInfo): Map<String, Pair<Int, JsonElement>> = synchronized(fixtureIndex) {
        // The cache is keyed by op.id while the scan uses op.fixtureDir; the whole build runs
        // under the lock, so each operation is scanned and parsed once.
        fixtureIndex.getOrPut(op.id) {
            val prefix = "responses/${op.fixtureDir}/"
            buildMap {
                for (path in fixtureFiles) {
                    if (!path.startsWith(prefix)) continue
                    // For example, refund.404.json gives name refund with status 404; a file
                    // without a three-digit status is skipped, and a nested path such as
                    // a/b.200.json yields name a/b.
                    val m = FIXTURE_NAME.matchEntire(path.removePrefix(prefix)) ?: continue
                    val name = m.groupValues[1]
                    if (name in this) continue // first wins, in sorted path order
                    put(
                        name,
                        m.groupValues[2].toInt() to
                            Json.parseToJsonElement(
                                source.read(path) ?: error("fixture $path is listed in the manifest but missing"),
                            ),
                    )
                }
            }
        }
    }

    /** Looks up `<op>/<name>.<status>` directly. */
    fun response(op: OperationInfo, status: Int, name: String = "default"): JsonElement? =
        source.read("responses/${op.fixtureDir}/$name.$status.json")?.let(Json::parseToJsonElement)
}
