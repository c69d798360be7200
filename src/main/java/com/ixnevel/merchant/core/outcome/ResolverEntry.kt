package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.json.JsonObject

/**
 * A reviewed write, as parsed by [Reviewed]: [steps] is the inline form,
 * [dispatch] the branching form.
 */
data class ResolverEntry(
    val surface: String,
    val kind: String,
    val steps: List<Call>,
    /** Calls keyed by op, from the entry's `dispatch.ops`; null when absent. */
    val dispatch: Map<String, Call>?,
    val afterRetention: AfterRetention?,
    /** The `type` of the entry's `result_ref`, if any. */
    val resultRefType: String?,
    /** The entry's JSON verbatim. */
    val raw: JsonObject,
)
