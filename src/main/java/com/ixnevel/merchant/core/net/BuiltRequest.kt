/*
 * Holds one prepared request; query values are lists, so a parameter can repeat.
 */
package com.ixnevel.merchant.core.net

class BuiltRequest(
    val op: OperationInfo,
    val path: String,
    val query: Map<String, List<String>>,
    val headers: Map<String, String>,
    val body: String?,
)
