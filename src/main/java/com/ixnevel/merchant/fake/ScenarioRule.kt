/*
 * Rule criteria with nullable kind, operation and nth, plus a JSON action.
 */
package com.ixnevel.merchant.fake

import kotlinx.serialization.json.JsonObject

data class ScenarioRule(val any: Boolean, val kind: String?, val operation: String?,
                        val authenticated: Boolean, val nth: Int?, val action: JsonObject)
