/*
 * Groups a scenario id with its rules, seed payments, and JSON effects.
 */
package com.ixnevel.merchant.fake

import kotlinx.serialization.json.JsonObject

data class Scenario(
    val id: String,
    val rules: List<ScenarioRule>,
    val seedPayments: List<JsonObject>,
    val effects: JsonObject,
)
